/*
 * Abstracts where a loaded image goes: callers read its size and scale type, then hand it a
 * drawable or bitmap, and each setter reports success as a boolean.
 */
package app.image.target;

import app.image.loader.core.model.ScaleType;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;

public interface ImageTarget {
	public int getWidth();

	public int getHeight();

	public ScaleType getScaleType();

	public boolean setDrawable(Drawable drawable);

	public boolean setBitmap(Bitmap bitmap);

	public boolean isReferenceCleared();

	public int getTargetId();

	/**
	 * 获取该ImageTarget中对应的View对象
	 */
	public View getView();
}
