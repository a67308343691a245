package com.telvevo.blockpuzzlegame;

import android.content.Context;
import android.graphics.Typeface;

public class GameFonts {
	/**
	 * Loads the typeface from assets on each call; nothing is cached.
	 */
	public static Typeface GetFont(Context context) {
		Typeface font = null;
		font = Typeface.createFromAsset(context.getAssets(),
				"fonts/raleway.ttf");
		return font;
	}

}
