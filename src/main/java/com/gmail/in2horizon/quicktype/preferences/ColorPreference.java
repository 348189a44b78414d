/*
 * Preference that stores the chosen color theme as a string. The default comes from the XML
 * attribute, and onSetInitialValue writes the starting value to storage.
 */
package com.gmail.in2horizon.quicktype.preferences;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.preference.Preference;

import com.gmail.in2horizon.quicktype.R;

public class ColorPreference extends Preference {
    public ColorPreference(Context context) {
        super(context);
    }

    public ColorPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public Object onGetDefaultValue(TypedArray typedArray, int index) {
        // Reads android:defaultValue as a string; when the attribute is missing this is null,
        // which onSetInitialValue handles.
        return typedArray.getString(index);
    }

    @Override
    public void onSetInitialValue(Object defaultValue) {
        // A null default falls back to the color_theme_default_value resource, passed through
        // getPersistedString before the cast.
        if (defaultValue == null) {
            defaultValue = getPersistedString(getContext().getResources()
                    .getString(R.string.color_theme_default_value));
        }
        // Writing the value back puts the key in storage as soon as the preference is set up.
        persistString((String) defaultValue);
    }
}
