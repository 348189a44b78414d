/*
 * Blank activity that finishes the first time its window gains focus, so it stays only while
 * another window holds focus above it.
 */
package com.gmail.in2horizon.quicktype.preferences;

import android.app.Activity;
import android.os.Bundle;

public class InputMethodPickerBackgroundActivity extends Activity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        if (hasFocus) {
            finish();
        }
        super.onWindowFocusChanged(hasFocus);
    }
}
