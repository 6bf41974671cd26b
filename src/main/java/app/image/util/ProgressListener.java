package app.image.util;

/**
 * 拷贝进度监听
 */
public interface ProgressListener {
	/**
	 * @return true 继续拷贝
	 */
	public boolean onProgressUpdate(int current, int total);
}
