/*
 * Stand-in for the Google Mobile Ads SDK, which no registry here serves: it shows no real ads.
 * See README.md.
 */
package com.google.android.gms.ads;

public abstract class AdListener
{
    public void onAdClosed()
    {
    }
}
