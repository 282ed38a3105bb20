// Stand-in for the Google Mobile Ads SDK, which no registry serves: the listener that the app
// extends; the stand-ins never call it.
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdClosed() {
    }
}
