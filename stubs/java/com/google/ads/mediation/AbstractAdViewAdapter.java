// Stand-in for the Google Mobile Ads mediation adapter, with no network: holds a mediation
// listener and an ad whose metadata can be read.
package com.google.ads.mediation;

import android.os.Bundle;

import c.c.b.a.e.a.kh;

public class AbstractAdViewAdapter {
    private kh listener;
    private Ad ad;

    public void setListener(kh listener) {
        this.listener = listener;
    }

    public void setAd(Ad ad) {
        this.ad = ad;
    }

    /** The adapter's mediation listener, or null. */
    public static kh zza(AbstractAdViewAdapter adapter) {
        return adapter.listener;
    }

    /** The adapter's ad, or null. */
    public static Ad zzb(AbstractAdViewAdapter adapter) {
        return adapter.ad;
    }

    /** An ad: its metadata is in metadata. */
    public static final class Ad {
        public final Metadata metadata = new Metadata();
    }

    /** An ad's metadata. */
    public static final class Metadata {
        private final Bundle values = new Bundle();

        /** A copy of the metadata. */
        public Bundle getAdMetadata() {
            return new Bundle(values);
        }

        public void put(String key, String value) {
            values.putString(key, value);
        }
    }
}
