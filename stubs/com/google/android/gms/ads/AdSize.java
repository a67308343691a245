/*
 * Stand-in for the Google Mobile Ads SDK, which no registry here serves: a banner's size in dp.
 * See README.md.
 */
package com.google.android.gms.ads;

public class AdSize
{
    public static final AdSize BANNER = new AdSize(320, 50);

    final int widthDp, heightDp;

    AdSize(int widthDp, int heightDp)
    {
        this.widthDp = widthDp;
        this.heightDp = heightDp;
    }
}
