/*
 * Two ways to fit an image into a target, plus a mapping from an ImageView's own scale type to one
 * of them.
 */
package app.image.loader.core.model;

import android.widget.ImageView;

/**
 * 缩放类型：整图放入目标，或裁剪填满目标
 */
public enum ScaleType {
	FIT_INSIDE, CROP;

	/**
	 * ImageView的缩放类型显示整图时为FIT_INSIDE，其余为CROP
	 */
	public static ScaleType fromImageView(ImageView imageView) {
		switch (imageView.getScaleType()) {
		case FIT_CENTER:
		case FIT_XY:
		case FIT_START:
		case FIT_END:
		case CENTER_INSIDE:
			return FIT_INSIDE;
		// Every other mode, such as CENTER_CROP or CENTER, counts as CROP.
		default:
			return CROP;
		}
	}
}
