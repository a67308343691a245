/*
 * Keeps two drawables, one per side, and always shows the one for the side facing up; each setter
 * redraws only when its side is showing, and toggleFlip swaps sides and shows the other drawable.
 */
package com.telvevo.blockpuzzlegame;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView with two sides, each holding a drawable; it shows the drawable of the side that
 * faces up.
 */
public class FlipImageView extends ImageView
{
    private Drawable drawable, flippedDrawable;
    private boolean isFlipped = false;

    public FlipImageView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public void setDrawable(Drawable drawable)
    {
        this.drawable = drawable;
        if (!isFlipped) setImageDrawable(drawable);
    }

    public void setFlippedDrawable(Drawable flippedDrawable)
    {
        this.flippedDrawable = flippedDrawable;
        if (isFlipped) setImageDrawable(flippedDrawable);
    }

    public boolean isFlipped()
    {
        return isFlipped;
    }

    public void toggleFlip()
    {
        isFlipped = !isFlipped;
        // A side whose drawable was never set holds null, so flipping to it clears the image.
        setImageDrawable(isFlipped ? flippedDrawable : drawable);
    }
}
