/*
 * Stand-in for the Google Mobile Ads SDK, which no registry here serves: a banner is a plain grey
 * box of its AdSize that logs its load. See README.md.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.View;

public class AdView extends View
{
    private String adUnitId;
    private AdSize adSize = AdSize.BANNER;

    public AdView(Context context)
    {
        super(context);
        setBackgroundColor(Color.GRAY);
    }

    public void setAdUnitId(String adUnitId)
    {
        this.adUnitId = adUnitId;
    }

    public void setAdSize(AdSize adSize)
    {
        this.adSize = adSize;
    }

    public void loadAd(AdRequest request)
    {
        // Only logs here; the SDK's AdView requests an ad and shows it.
        Log.i("AdView", "banner " + adUnitId + " loaded");
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        float density = getResources().getDisplayMetrics().density;
        setMeasuredDimension((int) (adSize.widthDp * density), (int) (adSize.heightDp * density));
    }
}
