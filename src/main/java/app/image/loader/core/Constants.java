/*
 * Holds the tag under which the image library's log lines are written.
 */
package app.image.loader.core;

public final class Constants {
	/**
	 * Logger的日志标签
	 */
	public static final String LOG_TAG = "AppImage";
}
