/*
 * Holds the grid and screen geometry shared by the game; block size comes from dividing the
 * screen's pixel size by a fixed 20-row, 12-column grid.
 */
package com.telvevo.blockpuzzlegame;

import android.app.Activity;
import android.util.DisplayMetrics;

public class Config {
	public static int NUM_ROWS = 20;
	public static int NUM_COLUMNS = 12;
	public static float BLOCK_WIDTH;
	public static int MAX_PUZZLE_WIDTH = 12;
	public static int MAX_PUZZLE_HEIGHT = 16;
	public static int MIN_PUZZLE_WIDTH = 4;
	public static int MIN_PUZZLE_HEIGHT = 4;
	public static int MIN_NUM_PIECES = 3;
	public static int MAX_NUM_PIECES = 12;
	public static float BLOCK_HEIGHT;
	public static int MIN_NUM_ROWS = 20;
	public static int MIN_NUM_COLUMNS = 12;
	public static int WIDTH;
	public static int HEIGHT;

	public static void Initialize(Activity activity) {
		DisplayMetrics metrics = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		WIDTH = metrics.widthPixels;
		HEIGHT = metrics.heightPixels;

		// A 720x1280 screen gives BLOCK_WIDTH 60 and BLOCK_HEIGHT 64.
		BLOCK_WIDTH = (float) WIDTH / NUM_COLUMNS;
		BLOCK_HEIGHT = (float) HEIGHT / NUM_ROWS;
	}

}
