/*
 * Shows a fixed help text in a custom font and loads the about content in the background.
 * AboutLoadTask fetches the XML, stores it in aboutText, and calls setAboutContent, which loads
 * the image into aboutImage and makes it clickable. aboutText and linkUrl are package-visible so
 * other classes in this package can reach them.
 */
package ir.zalritro.ActionBar;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.widget.ImageView;
import android.widget.TextView;

import ir.zalritro.instaDL.CachedImageLoader;
import ir.zalritro.instaDL.R;

public class Help extends Activity {
	
	private TextView helpText;
    private ImageView aboutImage;
	private CachedImageLoader imageLoader;
	String aboutText,linkUrl;
	
	private void showHelpText(){
    	helpText.setText("*1*آدرس عکس یا ویدیو را از اینستاگرام کپی کنید\n" +
    			"میتوانید از آیکون برنامه اینستاگرام که در بالای صفحه قرار دارد برای ورود به برنامه استفاده کنید\n" +
    			"***در برنامه اینستاگرام زیر عکس یا ویدیو علامت ۳ نقطه وجود دارد آنرا کلیک کرده و Copy Share URLرا کلیک کنید***\n\n" +
    			"*2*به اینستادانلود برگشته و لینک را در کادر موجود کپی کنیدو دکمه دانلود رو کلیک کنید" +
    			"برای کپی کردن در کادر کافیست چند ثانیه انگشت خود را بر روی کادر موجود نگه دارید تا گزینه Paste ظاهر شود\n\n" +
    			"*3*تصویر یا ویدیو مورد نظر پس از مدتی(با توجه به سرعت اینترنت شما)دانلود شده و به حافظه گوشی منتقل میشود\n\n" +
    			"*4*کلیه فایلها در حافظه گوشی شما و فولدر *Instadownload* موجود میباشندهمچنین با کلیک بر روی علامت فولدر میتوانید مستقیما وارد پوشه مورد نظر شوید\n\n" +
    			"برنامه نویس: نام نمونه\n" +
    			"Developer:Sample Developer\n" +
    			"Contact: info@mail.example");
	}
	
    /**
     * Called from AboutLoadTask.onPostExecute on the UI thread; url is null if the XML had no main
     * element.
     */
    public void setAboutContent(String url, String linkUrl){
    	this.linkUrl = linkUrl;
    	imageLoader.displayImage(aboutImage, url, null);
		aboutImage.setOnClickListener(new AboutImageClickListener(this));
    }

	@SuppressLint({"InlinedApi", "NewApi"}) @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.help);
		helpText = (TextView)findViewById(R.id.helpContent);
		// The font file is loaded from the assets fonts folder, using this base name plus .ttf.
		final String fontPath = "fonts/" + "info[at]mail[dot]example" + ".ttf";
		Typeface tf = Typeface.createFromAsset(getAssets(), fontPath);
		helpText.setTypeface(tf);
		showHelpText();
		// imageLoader and aboutImage must be assigned before the task starts, because
		// setAboutContent uses both when the task finishes.
		imageLoader = new CachedImageLoader(this);
		aboutImage = (ImageView) findViewById(R.id.aboutAD);
		// From Honeycomb on, plain execute would queue behind other AsyncTasks, so the thread pool
		// executor is chosen; older versions use execute.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            Log.i("NEW",String.valueOf(Build.BRAND));
			new AboutLoadTask(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else{
            Log.i("OLD",String.valueOf(Build.BRAND));
			new AboutLoadTask(this).execute();
		}
	}
}
