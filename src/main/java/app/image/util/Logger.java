package app.image.util;

import app.image.loader.core.Constants;

import android.util.Log;

/**
 * 日志打印类
 *
 */
public final class Logger {
	/**
	 * 禁用标志记录
	 */
	private static volatile boolean disabled = false;
	
	/**
	 * 打印日志函数
	 * @param priority 日志级别 Log.VERBOSE|INFO|DEBUG|WARN|ERROR.......
	 * @param throwable 异常
	 * @param message 信息字符串
	 * @param args 参数
	 */
	private static void printLog(int priority, Throwable throwable, String message, Object... args){
		/*
		 * 若disabled为false，则打印日志
		 */
		if(!disabled){
			// Formats only when arguments are given, so a message containing % with no args prints
			// as it is.
			if(args.length > 0)
				message = String.format(message,args);
			/*
			 * 打印异常
			 */
			if(throwable != null){
				// logException passes a null message, so the throwable's own message is used
				// instead.
				if(message == null)
					message = throwable.getMessage();
				// Appends the stack trace on a new line after the message.
				message = String.format("%1$s\n%2$s",message,Log.getStackTraceString(throwable));
			}
			Log.println(priority, Constants.LOG_TAG, message);
		}
	}
	
	/**
	 * 打印调试信息
	 * @param message 信息字符串
	 * @param args 参数
	 */
	public static void debug(String message,Object... args){
		printLog(Log.DEBUG,null,message,args);
	}
	
	/**
	 * 打印一般信息
	 * @param message 信息字符串
	 * @param args 参数
	 */
	public static void info(String message,Object... args){
		printLog(Log.INFO,null,message,args);
	}
	
	/**
	 * 打印警告信息
	 * @param message 信息字符串
	 * @param args 参数
	 */
	public static void warn(String message,Object... args){
		printLog(Log.WARN,null,message,args);
	}
	
	/**
	 * 打印错误信息
	 * @param message 信息字符串
	 * @param args 参数
	 */
	public static void error(String message,Object... args){
		printLog(Log.ERROR,null,message,args);
	}
	
	/**
	 * 打印异常错误
	 * @param throwable 异常
	 */
	public static void logException(Throwable throwable){
		printLog(Log.ERROR, throwable, null);
	}
}
