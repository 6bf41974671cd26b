/*
 * Wraps the Universal Image Loader singleton so screens can show remote images with memory and
 * disk caching. The constructor configures and initialises the shared loader. displayImage then
 * routes each request through it with a ProgressImageListener that toggles an optional progress
 * bar.
 */
package ir.zalritro.instaDL;

import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.HashCodeFileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.utils.StorageUtils;

import android.content.Context;
import android.widget.ImageView;
import android.widget.ProgressBar;

import java.io.File;

public class CachedImageLoader {

	private final String appName = "Instadl[dot]Example";
	private File cacheDir;
	private ImageLoader loader;
	private ImageLoaderConfiguration config;
	private DisplayImageOptions displayOptions;
	
	public CachedImageLoader(Context context) {

	
		// Cache files go under a directory named from appName plus "/Cache", inside storage that
		// StorageUtils picks for this app.
		this.cacheDir = StorageUtils.getOwnCacheDirectory(context, this.appName + "/Cache");

		// getInstance returns one process-wide loader, so every CachedImageLoader shares it, and
		// init is called on each construction.
		loader = ImageLoader.getInstance();
		// Create global configuration and initialize ImageLoader with this
		// configuration
		config = new ImageLoaderConfiguration.Builder(context)
				.threadPoolSize(5)
				.threadPriority(Thread.NORM_PRIORITY - 2)
				.denyCacheImageMultipleSizesInMemory()
				.memoryCache(new LruMemoryCache(50 * 1024 * 1024))
				.diskCache(new UnlimitedDiskCache(this.cacheDir))
				.diskCacheFileNameGenerator(new HashCodeFileNameGenerator())
				.defaultDisplayImageOptions(DisplayImageOptions.createSimple())
				.build();
		// The config just built allows 5 loader threads at NORM_PRIORITY - 2 (that is 3). It sets
		// a 50 * 1024 * 1024 = 52,428,800-byte LRU memory cache that keeps one size per image, and
		// an unbounded disk cache whose file names come from URL hash codes.
		loader.init(config);

		// Sets options for displaying images
		displayOptions = new DisplayImageOptions.Builder()
				.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
				.build();
	}

	/**
	 * Uses the options set in the constructor, which decode at a power-of-two sample size;
	 * progressBar may be null because the listener checks for it.
	 */
	public void displayImage(ImageView imageView, String url,
			ProgressBar progressBar) {
		loader.displayImage(url, imageView, this.displayOptions,
				new ProgressImageListener(this, progressBar));
	}

}
