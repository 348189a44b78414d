package com.gmail.in2horizon.quicktype;

import android.app.Application;

import com.google.android.gms.ads.AdView;

/**
 * Holds one AdView settings object for the whole process. It stays null until setSettings is called.
 */
public class QAppllication extends Application {
	public AdView settings;

	public AdView getSettings() {
		return settings;
	}

	public void setSettings(AdView keyPressSettings) {
		this.settings = keyPressSettings;
	}
}
