package app.image.transform;

import android.graphics.Bitmap;

/**
 * 转化接口
 *
 */
public interface Transformation {
	/**
	 * 将源位图变换为新的位图
	 * 
	 * @param source 源位图
	 * @return 返回转换后的新位图对象
	 */
	public Bitmap transform(Bitmap source);
}
