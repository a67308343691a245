/*
 * Loads the Raleway font from assets; each call creates a new Typeface.
 */
package com.telvevo.blockpuzzlegame;

import android.content.Context;
import android.graphics.Typeface;

public class GameFonts {
	public static Typeface GetFont(Context context) {
		return Typeface.createFromAsset(context.getAssets(),
				"fonts/raleway.ttf");
	}

}
