/*
 * Holds the app's shared drawing paints as static fields, built once by InitPaints, which
 * MainActivity calls in onCreate with the screen density. The isInitialized flag makes later calls
 * do nothing, so every view reading these fields sees the same Paint objects. Puzzle reads
 * boardPaint to draw the board, and each paint is anti-aliased and dithered.
 */
package com.telvevo.blockpuzzlegame;

import android.graphics.Color;
import android.graphics.Paint;

public class Paints
{
    static Paint blackPaint, blackPaintLine, hintTextPaint, yellowPaint,
                 redPaint, bluePaint, greenPaint, orangePaint, pinkPaint,
                 boardPaint;

    /**
     * Set only after every paint has been created, so a true value means no field is still null.
     */
    static boolean isInitialized = false;

    /**
     * Density is applied once, at first call; a later call with a different density changes
     * nothing because of the guard.
     */
    public static void InitPaints(float density)
    {
        if (!isInitialized)
        {
            blackPaint = new Paint(0);
            blackPaint.setAntiAlias(true);
            blackPaint.setDither(true);
            blackPaint.setColor(Color.argb(255, 61, 76, 83));

            blackPaintLine = new Paint(0);
            blackPaintLine.setStyle(Paint.Style.STROKE);
            // A stroke width of 0 draws a hairline, one pixel wide whatever the canvas scale.
            blackPaintLine.setStrokeWidth(0);
            blackPaintLine.setAntiAlias(true);
            blackPaintLine.setDither(true);
            blackPaintLine.setColor(Color.argb(255, 61, 76, 83));

            hintTextPaint = new Paint(0);
            hintTextPaint.setStyle(Paint.Style.STROKE);
            // Text size is scaled to pixels, for example 40 pixels on a density of 2.0.
            hintTextPaint.setTextSize(20 * density);
            hintTextPaint.setAntiAlias(true);
            hintTextPaint.setDither(true);
            hintTextPaint.setColor(Color.argb(255, 255, 179, 0));

            yellowPaint = new Paint(0);
            yellowPaint.setAntiAlias(true);
            yellowPaint.setDither(true);
            yellowPaint.setColor(Color.argb(255, 253, 182, 50));

            boardPaint = new Paint (0);
            boardPaint.setAntiAlias(true);
            boardPaint.setDither(true);
            // White at alpha 75 of 255, a translucent overlay; Puzzle uses it for the board.
            boardPaint.setColor(Color.argb(75, 255, 255, 255));

            redPaint = new Paint(0);
            redPaint.setAntiAlias(true);
            redPaint.setDither(true);
            redPaint.setColor(Color.argb(255, 230, 74, 69));

            bluePaint = new Paint(0);
            bluePaint.setAntiAlias(true);
            bluePaint.setDither(true);
            bluePaint.setColor(Color.argb(255, 77, 179, 179));

            greenPaint = new Paint(0);
            greenPaint.setAntiAlias(true);
            greenPaint.setDither(true);
            greenPaint.setColor(Color.argb(255, 123, 179, 26));

            orangePaint = new Paint(0);
            orangePaint.setAntiAlias(true);
            orangePaint.setDither(true);
            orangePaint.setColor(Color.argb(255, 255, 140, 0));

            pinkPaint = new Paint(0);
            pinkPaint.setAntiAlias(true);
            pinkPaint.setDither(true);
            pinkPaint.setColor(Color.argb(255, 176, 48, 96));

            isInitialized = true;
        }
    }
}
