package com.gmail.in2horizon.quicktype;

import android.app.Application;

import com.google.android.gms.ads.AdView;

/**
 * Holds one AdView for the whole process. It stays null until setAdView is called.
 */
public class QAppllication extends Application {
	public AdView adView;

	public AdView getAdView() {
		return adView;
	}

	public void setAdView(AdView adView) {
		this.adView = adView;
	}
}
