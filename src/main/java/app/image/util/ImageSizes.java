/*
 * Computes sizes for decoding images: a whole-number downsampling factor, a float scale factor, a
 * target size resolved from an ImageTarget with per-side defaults, and how many times an image
 * exceeds the texture limit. The limit is queried once, when the class loads, and is never less
 * than 2048 per side.
 */
package app.image.util;

import app.image.loader.core.model.ScaleType;
import app.image.loader.core.model.Size;

import app.image.target.ImageTarget;

import android.opengl.GLES10;

public final class ImageSizes {

	/**
	 * 获取手机OpenGLES的纹理上限值
	 */
	private static Size maxTextureSize;
	
	static {
		int maxTextureSizeInt[] = new int[1];
		GLES10.glGetIntegerv(GLES10.GL_MAX_TEXTURE_SIZE, maxTextureSizeInt, 0);
		int maxBitmapSize = Math.max(maxTextureSizeInt[0], 2048);
		maxTextureSize = new Size(maxBitmapSize, maxBitmapSize);  //产生最大纹理尺寸 
	}

	/**
	 * 计算纹理比例并返回缩小的比例
	 * @param srcSize 纹理尺寸
	 * @return 纹理尺寸与最大纹理尺寸的比例（向上取整）
	 */
	public static int computeTextureRatio(Size srcSize) {
		int width = srcSize.getWidth();
		int height = srcSize.getHeight();
		int maxWidth = maxTextureSize.getWidth();
		int maxHeight = maxTextureSize.getHeight();
		// Rounds each side up, then takes the larger: a 5000x3000 image against a 4096 limit gives
		// max(2, 1) = 2.
		return Math.max((int) Math.ceil((float) width / maxWidth), (int) Math.ceil((float) height / maxHeight));
	}

	/**
	 * 根据ScaleType和目标大小计算出合适的比例系数
	 * @param imageSize 图像尺寸
	 * @param targetSize 目标尺寸
	 * @param scaleType 缩放类型
	 * @param powerOf2Scale 是否缩放为2的次方
	 * @return int 缩放比例
	 */
	public static int computeSampleSize(Size imageSize, Size targetSize,
			ScaleType scaleType, boolean powerOf2Scale) {
		int srcSideWidth = imageSize.getWidth();
		int srcSideHeight = imageSize.getHeight();
		int destSideWidth = targetSize.getWidth();
		int destSideHeight = targetSize.getHeight();

		// Starts at 1, so scale types other than FIT_INSIDE and CROP never downsample.
		int initScale = 1;

		// 计算宽高方向的比例
		int widthScale = srcSideWidth / destSideWidth;
		// Integer division truncates: 4000x3000 into 500x500 gives 8 and 6, so FIT_INSIDE picks 8
		// and CROP picks 6.
		int heightScale = srcSideHeight / destSideHeight;

		switch (scaleType) {
		case FIT_INSIDE:
			if (powerOf2Scale) {
				/**
				 * 缩放最大比例为2的次方
				 */
				final int halfWidth = srcSideWidth / 2;
				final int halfHeight = srcSideHeight / 2;
				// FIT_INSIDE doubles while either half side still reaches the target: for
				// 4000x3000 into 500x500 it goes 1, 2, 4, 8 and stops at 8, where 2000/8 = 250 and
				// 1500/8 = 187.
				while ((halfWidth / initScale) >= destSideWidth
						|| (halfHeight / initScale) >= destSideHeight) {
					initScale *= 2;
				}
			} else {
				/**
				 * 计算较大的比例系数
				 */
				initScale = Math.max(widthScale, heightScale); 
			}
			break;
		case CROP:
			if (powerOf2Scale) {
				/**
				 * 缩放最大比例为2的次方
				 */
				final int halfWidth = srcSideWidth / 2;
				final int halfHeight = srcSideHeight / 2;
				// CROP doubles only while both half sides reach the target, which keeps both
				// decoded sides at least the target size: the same case stops at 4, because 1500/4
				// = 375 is below 500.
				while ((halfWidth / initScale) >= destSideWidth
						&& (halfHeight / initScale) >= destSideHeight) {
					initScale *= 2;
				}
			} else {
				/**
				 * 计算较小的比例系数
				 */
				initScale = Math.min(widthScale, heightScale);
			}
			break;
		default:
			/**
			 * 保证建议最小为1，且为整型变量
			 */
			initScale = 1;
		}

		// Clamps the 0 that results when the image is smaller than the target.
		if (initScale < 1) {
			initScale = 1;
		}

		return initScale;
	}

	/**
	 * 引用ImageTarget的指定的目标尺寸
	 */
	public static Size resolveTargetSize(ImageTarget imageTarget,
			Size defaultSize) {
		// A width or height that is zero or negative, meaning unknown or not yet measured, is
		// replaced by the default for that side.
		int imageTargetWidth = imageTarget.getWidth();
		if (imageTargetWidth <= 0)
			imageTargetWidth = defaultSize.getWidth();
		int imageTargetHeight = imageTarget.getHeight();
		if (imageTargetHeight <= 0)
			imageTargetHeight = defaultSize.getHeight();
		return new Size(imageTargetWidth, imageTargetHeight);
	}

	/**
	 * 计算图片尺寸的缩放系数
	 * @param imageSize 图像尺寸
	 * @param targetSize 目标尺寸
	 * @param scaleType 缩放类型
	 * @param powerOf2Scale 是否缩放为2的次方
	 */
	public static float computeScale(Size imageSize, Size targetSize, ScaleType scaleType,
			boolean powerOf2Scale) {
		int srcSideWidth = imageSize.getWidth();
		int srcSideHeight = imageSize.getHeight();
		int destSideWidth = targetSize.getWidth();
		int destSideHeight = targetSize.getHeight();

		float scale = 1f;
		float widthScale = (float) srcSideWidth / destSideWidth;
		float heightScale = (float) srcSideHeight / destSideHeight;

		// FIT_INSIDE keeps the proportionally larger side at the target and CROP keeps the smaller
		// one; the other side is recomputed from the aspect ratio.
		if (scaleType == ScaleType.FIT_INSIDE && widthScale >= heightScale || scaleType==ScaleType.CROP
				&& widthScale < heightScale) {
			destSideHeight = (int) (srcSideHeight / widthScale);
		} else {
			destSideWidth = (int) (srcSideWidth / heightScale);
		}

		// Without powerOf2Scale the method only shrinks, returning 1 if either side would stay the
		// same or grow; with it, any change on both sides counts. For example, 2000x1000 into
		// 500x500 with FIT_INSIDE gives 500/2000 = 0.25.
		if (!powerOf2Scale && destSideWidth < srcSideWidth
				&& destSideHeight < srcSideHeight || powerOf2Scale
				&& destSideWidth != srcSideWidth && destSideHeight != srcSideHeight) {
			scale = (float) destSideWidth / srcSideWidth;
		}
		return scale;
	}

}
