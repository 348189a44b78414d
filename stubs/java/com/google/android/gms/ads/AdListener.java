// Stand-in for the Google Mobile Ads AdListener: told about an ad view's events.
package com.google.android.gms.ads;

public abstract class AdListener {
    /** The ad has loaded. */
    public void onAdLoaded() {
    }
}
