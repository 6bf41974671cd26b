package app.image.util;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 流拷贝工具类
 *
 */
public final class StreamUtils {
	
	/**
	 * 安全地关闭Closeable对象，忽略所有抛出的异常
	 * @param closeable 可关闭的对象
	 */
	public static void closeQuietly(Closeable closeable){
		// A null closeable throws NullPointerException here, and that is ignored as well.
		try{
			closeable.close();
		}catch(Exception e){ /*do nothing*/ }
	}
	
	/**
	 * 判断是否应中止拷贝：监听对象要求停止且进度低于75%
	 * @param progressListener 进度监听对象
	 * @param current 当前进度
	 * @param total 总进度
	 * @return 是否中止拷贝
	 */
	private static boolean isBelowThreshold(ProgressListener progressListener,int current,int total){
		// The copy stops only when the listener returns false while progress is under 75%. A total
		// of 0 (length unknown) counts as no progress.
		if(progressListener != null){
			if(progressListener.onProgressUpdate(current, total))
				return false;
			else{
				int progress = total == 0 ? 0 : (current*100)/total;
				return progress <  75;
			}
		}
		return false;
	}
	
	/**
	 * 将输入流拷贝到输出流
	 * @param inputStream 输入流
	 * @param outputStream 输出流
	 * @param progressListener 进度监听对象
	 * @return 布尔类型 是否拷贝成功
	 * @throws IOException 读取IO错误
	 */
	public static boolean copy(InputStream inputStream,OutputStream outputStream, ProgressListener progressListener) throws IOException{
		return copyWithProgress(inputStream,outputStream, progressListener, 32*1024);
	}
	
	/**
	 * 将输入流拷贝到输出流 可设置进度监听和缓存大小
	 * @param inputStream 输入流
	 * @param outputStream 输出流
	 * @param progressListener 进度监听对象
	 * @param bufferSize 缓存大小
	 * @return 布尔类型 是否拷贝成功
	 * @throws IOException 读取IO错误
	 */
	public static boolean copyWithProgress(InputStream inputStream,OutputStream outputStream,ProgressListener progressListener,int bufferSize) throws IOException{
		// available() only estimates the bytes readable without blocking, so total can be below
		// the real length and progress can pass 100.
		int total = inputStream.available();
		int current = 0;
		int count;
		byte[] buffer = new byte[bufferSize];
		// Checked once with current at 0, so the listener can cancel before any byte is copied.
		if(isBelowThreshold(progressListener, current, total))
			return false;
		do{
			count = inputStream.read(buffer, 0, bufferSize);
			if(count == -1)  //判断读取是否完成
				break;
			outputStream.write(buffer, 0, count);
			current+=count;
			if(isBelowThreshold(progressListener, current, total))
				return false;
		}while(true);
		return true; //读取写入完成
	}
}
