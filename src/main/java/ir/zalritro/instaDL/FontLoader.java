/*
 * Builds Typefaces from .ttf files in the app's assets, using the Context given at construction.
 */
package ir.zalritro.instaDL;

import android.content.Context;
import android.graphics.Typeface;

public class FontLoader {
	Context context;
	public FontLoader(Context context) {
		this.context = context;
	}

	/**
	 * Loads a font from the Assets directory from the "fonts/" directory.
	 */
	public Typeface loadFont(String fontName) {
		// Appends the extension itself, so loadFont("x") opens "fonts/x.ttf".
		return Typeface.createFromAsset(this.context.getAssets(), "fonts/" + fontName + ".ttf");
	}
}
