package ir.zalritro.instaDL;

import a.a.a.b.d_2;
import a.a.a.b.f_2;

import android.content.Context;
import android.widget.ImageView;
import android.widget.ProgressBar;

import java.io.File;

public class CachedImageLoader {

	private final String appName = "Instadl[dot]Example";
	private File cacheDir;
	private a.a.a.b.g loader;
	private a.a.a.b.h config;
	private d_2 displayOptions;
	
	public CachedImageLoader(Context context) {

	
		this.cacheDir = a.a.a.c.f.a(context, this.appName + "/Cache");

		loader = a.a.a.b.g.a();
		// Create global configuration and initialize ImageLoader with this
		// configuration
		config = new a.a.a.b.j(context)
				.a(5)
				.b(Thread.NORM_PRIORITY - 2)
				.a()
				.a(new a.a.a.a.b.a.c(50 * 1024 * 1024))
				.a(new a.a.a.a.a.a.c(this.cacheDir))
				.a(new a.a.a.a.a.b.b())
				.a(d_2.t())
				.b();
		loader.a(config);

		// Sets options for displaying images
		displayOptions = new f_2()
				.a(a.a.a.b.a.g.IN_SAMPLE_POWER_OF_2)
				.a();
	}

	public void displayImage(ImageView imageView, String url,
			ProgressBar progressBar) {
		loader.a(url, imageView, this.displayOptions,
				new ProgressImageListener(this, progressBar));
	}

}
