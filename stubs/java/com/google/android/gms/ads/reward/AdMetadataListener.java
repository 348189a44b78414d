// Stand-in for the Google Mobile Ads metadata listener: told when an ad's metadata changes.
package com.google.android.gms.ads.reward;

public abstract class AdMetadataListener {
    /** The ad's metadata changed. */
    public abstract void onAdMetadataChanged();
}
