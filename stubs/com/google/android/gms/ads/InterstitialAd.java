/*
 * Stand-in for the Google Mobile Ads SDK, which no registry here serves. An ad is loaded once
 * loadAd is called; show() logs that it was shown and acts as if the user closed it at once.
 * See README.md.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

public class InterstitialAd
{
    private static final String TAG = "InterstitialAd";

    private String adUnitId;
    private AdListener adListener;
    private boolean loaded = false;

    public InterstitialAd(Context context)
    {
    }

    public void setAdUnitId(String adUnitId)
    {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener adListener)
    {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest request)
    {
        loaded = true;
        Log.i(TAG, "loaded " + adUnitId);
    }

    public boolean isLoaded()
    {
        return loaded;
    }

    public void show()
    {
        if (!loaded) return;

        Log.i(TAG, "shown " + adUnitId);
        loaded = false;

        if (adListener != null) adListener.onAdClosed();
    }
}
