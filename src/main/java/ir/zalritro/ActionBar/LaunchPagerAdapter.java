/*
 * Supplies the four pages of a first-run pager. Each page is inflated from launch_page, with its
 * image and title picked by position from two parallel arrays. Only the last page shows the
 * newsletter and finish buttons. Their listeners reach back into this adapter's package-visible
 * fields for the context, fonts, preferences and the email field.
 */
package ir.zalritro.ActionBar;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Parcelable;
import android.preference.PreferenceManager;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import ir.zalritro.instaDL.FontLoader;
import ir.zalritro.instaDL.R;
import ir.zalritro.network.JsonFetcher;

public class LaunchPagerAdapter extends PagerAdapter {
	/**
	 * These fields are package-visible so the click listeners can use them; emailField stays null
	 * until the newsletter dialog opens.
	 */
	Context context;
	FontLoader typefaces;
	SharedPreferences preferences;
	ProgressDialog progressDialog;
	EditText emailField;

	private LayoutInflater inflater;
	/**
	 * imageIds and titleIds must have the same length, since getCount uses imageIds while
	 * instantiateItem indexes both arrays by position.
	 */
	private int[] imageIds = {R.drawable.headerhelp, R.drawable.userprivate,
			R.drawable.instadownloadfolder, R.drawable.newicon};
	private int[] titleIds = {R.string.headerhelp, R.string.userprivate,
			R.string.instadlfolder, R.string.newicon};

	JsonFetcher jsonFetcher = new JsonFetcher();


	public LaunchPagerAdapter(Context context) {
		inflater = LayoutInflater.from(context);
		typefaces = new FontLoader(context);
		this.context = context;
		preferences = PreferenceManager.getDefaultSharedPreferences(context);
	}

	/**
	 * Null or empty text fails at once; any other text must match Patterns.EMAIL_ADDRESS as a
	 * whole string.
	 */
	public static final boolean isValidEmail(CharSequence target) {
		if (TextUtils.isEmpty(target)) {
			return false;
		} else {
			return Patterns.EMAIL_ADDRESS.matcher(target)
					.matches();
		}
	}

	@Override
	public int getCount() {

		return imageIds.length;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View imageLayout = inflater.inflate(R.layout.launch_page, container,
				false);
		assert imageLayout != null;
		final ImageView image = (ImageView) imageLayout.findViewById(R.id.lunchImage);
		final TextView title = (TextView) imageLayout.findViewById(R.id.lunchText);
		final LinearLayout newsletterLL = (LinearLayout)imageLayout.findViewById(R.id.btnsLL);

		title.setTypeface(typefaces.loadFont("info[at]mail[dot]example"));

		image.setImageResource(imageIds[position]);
		title.setText(titleIds[position]);
		// Index 3 is the last of the four pages, so changing the number of pages means changing
		// this index too.
		if (position == 3) {
			newsletterLL.setVisibility(View.VISIBLE);
			Button newsletterBtn = (Button) imageLayout
					.findViewById(R.id.registerbtn);
			Button finishBTN = (Button) imageLayout.findViewById(R.id.finishbtn);
			newsletterBtn.setText("عضویت در خبرنامه");
			newsletterBtn.setTypeface(typefaces.loadFont("info[at]mail[dot]example"));
			finishBTN.setText("ممنون,پایان");
			finishBTN.setTypeface(typefaces.loadFont("info[at]mail[dot]example"));
			finishBTN.setOnClickListener(new FirstRunClickListener(this));
			newsletterBtn.setOnClickListener(new EmailDialogListener(this));
		}

		// The inflated root is returned as the page key, and isViewFromObject and destroyItem
		// depend on that.
		container.addView(imageLayout, 0);
		return imageLayout;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view.equals(object);
	}

	@Override
	public Parcelable saveState() {
		// Returning null means the pager saves no adapter state.
		return null;
	}


}
