/*
 * Preference row with a button that, after confirmation in a dialog, deletes the user dictionary
 * database and records the erase as true in the default shared preferences. The dialog is
 * configured by writing the Builder's AlertParams fields directly. When a SuggestionEngine
 * instance exists, its user dictionary is closed before the file is deleted and then replaced with
 * a new one.
 */
package com.gmail.in2horizon.quicktype.preferences;

import android.content.Context;
import android.content.DialogInterface;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.widget.Button;

import androidx.appcompat.app.AlertController;
import androidx.appcompat.app.AlertDialog;
import androidx.preference.Preference;
import androidx.preference.PreferenceViewHolder;

import app.dictionary.SuggestionEngine;
import app.dictionary.UserDictionary;

import com.gmail.in2horizon.quicktype.R;

public class EraseDictButtonPreference extends Preference {
    public EraseDictButtonPreference(Context context) {
        super(context);
    }

    public EraseDictButtonPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EraseDictButtonPreference(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public EraseDictButtonPreference(Context context, AttributeSet attrs,
                                     int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void onBindViewHolder(PreferenceViewHolder holder) {
        super.onBindViewHolder(holder);
        // The bound layout must contain a button with this id; otherwise btn is null and setting
        // the listener throws.
        Button btn = (Button) holder.findViewById(R.id.prefs_erase_dictuser_button);
        btn.setOnClickListener(v -> {
            Preference pref = k();
            pref.notifyChanged();
            AlertDialog.Builder adBuilder = new AlertDialog.Builder(getContext(),
                    R.style.Theme_AppCompat_DayNight_Dialog_MinWidth);
            String title = getContext().getString(R.string.prefs_dictuser_erase_confirm_dialog_title);
            // Title and message go straight into the Builder's AlertParams, which create() reads
            // when building the dialog.
            adBuilder.P.mTitle = title;
            String message = getContext().getString(R.string.prefs_dictuser_erase_confirm_dialog_message);
            adBuilder.P.mMessage = message;
            // "No" only closes the dialog; nothing is deleted.
            DialogInterface.OnClickListener cancelClick = (dialog, which)
                    -> dialog.dismiss();
            AlertController.AlertParams adParams = adBuilder.P;
            adParams.mNegativeButtonText = adParams.mContext.getText(android.R.string.no);
            adParams.mNegativeButtonListener = cancelClick;
            DialogInterface.OnClickListener onOk = (dialog, which) -> {
                Context ctx = getContext();
                SuggestionEngine engine = SuggestionEngine.instance;
                if (engine != null) {
                    // The open database is closed before its file is removed.
                    engine.userDictionary.close();
                    UserDictionary.getDatabaseFileName();
                    // Deletion uses the fixed file name user.db.
                    ctx.deleteDatabase("user.db");

                    engine = SuggestionEngine.instance;
                    // The running engine gets a new UserDictionary, built on its own executor, in
                    // place of the closed one.
                    engine.userDictionary = new UserDictionary(ctx, engine.executor);
                }
                else {
                    // With no engine running, there is nothing to close; only the file is deleted.
                    UserDictionary.getDatabaseFileName();
                    ctx.deleteDatabase("user.db");
                }

                String key = ctx.getResources().getString(R.string.prefs_dictuser_erase_key);
                // Stores true under the erase key; apply() writes asynchronously.
                PreferenceManager.getDefaultSharedPreferences(ctx).edit()
                        .putBoolean(key, true).apply();
            };
            adParams.mPositiveButtonText = adParams.mContext.getText(android.R.string.ok);
            adParams.mPositiveButtonListener = onOk;
            adBuilder.create().show();
        });
        super.onBindViewHolder(holder);
    }
}
