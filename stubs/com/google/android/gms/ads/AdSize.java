// Stand-in for the Google Mobile Ads SDK, which no registry serves: the banner size constant.
package com.google.android.gms.ads;

public class AdSize {
    /**
     * The SDK's BANNER is 320 by 50 dp, but this one carries no size.
     */
    public static final AdSize BANNER = new AdSize();
}
