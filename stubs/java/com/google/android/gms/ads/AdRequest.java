// Stand-in for the Google Mobile Ads AdRequest: a request to load an ad, made by its builder.
package com.google.android.gms.ads;

public final class AdRequest {

    public AdRequest(Builder builder) {
        if (builder == null) {
            throw new NullPointerException("builder");
        }
    }

    /** The request builder. */
    public static class Builder {
        public Builder() {
        }
    }
}
