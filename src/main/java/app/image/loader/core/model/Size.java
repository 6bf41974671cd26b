/*
 * An immutable width and height pair used for both images and targets; the constructor accepts any
 * values, including zero.
 */
package app.image.loader.core.model;

/**
 * 图像或目标的宽高
 */
public class Size {
	private final int width;
	private final int height;

	public Size(int width, int height) {
		this.width = width;
		this.height = height;
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}
}
