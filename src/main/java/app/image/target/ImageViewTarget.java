/*
 * Adapts an ImageView to ImageTarget while holding it only through a weak reference, so each
 * method first dereferences the view and returns 0, false or null once it has been collected.
 * Width and height each try three sources in turn: the view's current size, then its layout
 * parameter, then its private max-width or max-height field read by reflection. The setters pass
 * the image straight to the ImageView.
 */
package app.image.target;

import app.image.loader.core.model.ScaleType;

import app.image.util.Logger;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.lang.reflect.Field;

/**
 * 针对ImageView的ImageTarget目标
 * @see ImageTarget
 */
public class ImageViewTarget implements ImageTarget {
	/**
	 * 引用类型变量
	 */
	protected Reference viewReference;
	/**
	 * When false, the size lookups skip the view's current size and start from the layout
	 * parameter.
	 */
	protected boolean useLayoutParams;

	public ImageViewTarget(ImageView aView) {
		this(aView, true);
	}

	public ImageViewTarget(ImageView aView, boolean anUseLayoutParams) {
		// The weak reference lets the view be collected while a load is still pending;
		// isReferenceCleared reports when that has happened.
		viewReference = new WeakReference(aView);
		useLayoutParams = anUseLayoutParams;
	}

	/**
	 * 获取最大尺寸
	 */
	private static int readMaxDimension(Object imageView, String fieldName) {
		// Returns the named field only when it lies strictly between 0 and Integer.MAX_VALUE, so
		// an unset maximum gives 0; a missing field or any reflection error is logged and also
		// gives 0.
		try {
			Field field = ImageView.class.getDeclaredField(fieldName);
			field.setAccessible(true);
			int fieldValue = (Integer) field.get(imageView);
			if (fieldValue > 0 && fieldValue < Integer.MAX_VALUE) {
				return fieldValue;
			}
		} catch (Exception e) {
			Logger.logException(e);
		}
		return 0;
	}

	@Override
	public int getWidth() {
		ImageView imageView = (ImageView) viewReference.get();
		int width = 0;

		if (imageView != null) {
			ViewGroup.LayoutParams params = imageView.getLayoutParams();
			int imageViewWidth = 0;
			// The view's current width is read only when layout params exist and are not
			// WRAP_CONTENT; a 0 from a view that has not been laid out falls through to the next
			// step.
			if (useLayoutParams && params != null
					&& params.width != ViewGroup.LayoutParams.WRAP_CONTENT) {
				imageViewWidth = imageView.getWidth(); // Get actual image
														// width
			}
			// Negative layout values such as MATCH_PARENT (-1) or WRAP_CONTENT (-2) fall through
			// to the max-width check, so WRAP_CONTENT with no maxWidth ends at 0.
			if (imageViewWidth <= 0 && params != null)
				imageViewWidth = params.width; // Get layout width parameter
			if (imageViewWidth <= 0)
				imageViewWidth = readMaxDimension(imageView, "mMaxWidth"); // Check
																			// maxWidth
																			// parameter
			width = imageViewWidth;
		}
		return width;
	}

	@Override
	public boolean setBitmap(Bitmap bitmap) {
		ImageView imageView = (ImageView) viewReference.get();
		if (imageView != null) {
			imageView.setImageBitmap(bitmap);
			return true;
		}
		return false;
	}

	@Override
	public boolean setDrawable(Drawable drawable) {
		ImageView imageView = (ImageView) viewReference.get();
		if (imageView != null) {
			imageView.setImageDrawable(drawable);
			return true;
		}
		return false;
	}

	@Override
	public int getHeight() {
		ImageView imageView = (ImageView) viewReference.get();
		int height = 0;
		if (imageView != null) {
			ViewGroup.LayoutParams params = imageView.getLayoutParams();
			int imageViewHeight = 0;
			// Same three-step fallback as getWidth, using the height values and mMaxHeight.
			if (useLayoutParams && params != null
					&& params.height != ViewGroup.LayoutParams.WRAP_CONTENT) {
				imageViewHeight = imageView.getHeight(); // Get actual image
															// height
			}
			if (imageViewHeight <= 0 && params != null)
				imageViewHeight = params.height; // Get layout height parameter
			if (imageViewHeight <= 0)
				imageViewHeight = readMaxDimension(imageView, "mMaxHeight"); // Get
																				// maxHeight
																				// parameter
			height = imageViewHeight;
		}
		return height;
	}

	@Override
	public ScaleType getScaleType() {
		ImageView imageView = (ImageView) viewReference.get();
		// Returns null once the view is collected, so callers must handle a missing scale type.
		if (imageView != null)
			return ScaleType.fromImageView(imageView);
		else
			return null;
	}

	@Override
	public boolean isReferenceCleared() {
		return viewReference.get() == null;
	}

	@Override
	public int getTargetId() {
		ImageView imageView = (ImageView) viewReference.get();
		// Two targets wrapping the same ImageView share an id; after collection the id becomes
		// this wrapper's identity hash.
		return imageView == null ? super.hashCode() : imageView.hashCode(); //ImageView的对象的哈希码
	}

	/**
	 * 获取ImageView对象
	 */
	public ImageView getImageView() {
		return (ImageView) viewReference.get();
	}

	@Override
	public View getView() {
		return getImageView();
	}
}
