package com.gmail.in2horizon.quicktype;

import android.app.Application;

import c.c.b.a.a.g;

/**
 * Holds one g settings object for the whole process. It stays null until setSettings is called.
 */
public class QAppllication extends Application {
	public g settings;

	public g getSettings() {
		return settings;
	}

	public void setSettings(g keyPressSettings) {
		this.settings = keyPressSettings;
	}
}
