/*
 * Preference that shows the enabled subtypes of this app's input method as a comma-separated
 * summary and opens the system subtype settings when tapped. Every constructor installs the click
 * listener, which also fills the first summary. A tap blanks the summary to a single space;
 * refreshSummary recomputes it one second after being called.
 */
package com.gmail.in2horizon.quicktype.preferences;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.provider.Settings;
import android.util.AttributeSet;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;
import android.view.inputmethod.InputMethodSubtype;

import androidx.preference.Preference;

import java.util.List;

public class SubtypePreference extends Preference {
    public SubtypePreference(Context context) {
        super(context);

        setupClickListener();
    }

    public SubtypePreference(Context context, AttributeSet attrs) {
        super(context, attrs);

        setupClickListener();
    }

    public SubtypePreference(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        setupClickListener();
    }

    public SubtypePreference(Context context, AttributeSet attrs,
                             int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);

        setupClickListener();
    }

    public final CharSequence getSubtypeSummary() {
        InputMethodManager imm = (InputMethodManager) getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // A missing input method service or a missing own input method gives an empty summary
        // instead of throwing.
        if (imm == null) {
            return "";
        }
        InputMethodInfo ownIMInfo = findOwnInputMethod(imm);
        if (ownIMInfo == null) {
            return "";
        }
        List<InputMethodSubtype> subtypes =
                imm.getEnabledInputMethodSubtypeList(ownIMInfo, true);
        StringBuilder summaryBuilder = new StringBuilder();
        Context ctx = getContext();
        for (InputMethodSubtype st : subtypes) {
            // A separator goes before every entry but the first; for example, two subtypes give
            // "English (US), German".
            if (summaryBuilder.length() > 0) {
                summaryBuilder.append(", ");
            }
            // Display names are resolved from this package's resources through its
            // ApplicationInfo.
            CharSequence subtypeDisplayName = st.getDisplayName(ctx,
                    ownIMInfo.getPackageName(), ownIMInfo.getServiceInfo().applicationInfo);
            summaryBuilder.append(subtypeDisplayName);
        }
        return summaryBuilder.toString();
    }

    public final void setupClickListener() {
        setOnPreferenceClickListener(preference -> {
            InputMethodManager imm = (InputMethodManager) getContext()
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm == null) {
                return false;
            }

            @SuppressWarnings("deprecation")
            InputMethodInfo ownIMInfo = findOwnInputMethod(imm);
            Intent intent = new Intent(Settings.ACTION_INPUT_METHOD_SUBTYPE_SETTINGS);
            // The extra limits the subtype settings screen to this app's input method.
            intent.putExtra(Settings.EXTRA_INPUT_METHOD_ID, ownIMInfo.getId());
            getContext().startActivity(intent);
            // The summary is blanked to a single space while the user edits subtypes;
            // refreshSummary fills it again.
            setSummary(" ");
            return true;
        });
        setSummary(getSubtypeSummary());
    }

    public void refreshSummary() {
        Handler handler = new Handler();
        // The Handler posts to the looper of the calling thread, so this must run on a thread that
        // has one; the delay is 1000 ms.
        handler.postDelayed(() -> setSummary(getSubtypeSummary()), 1000);
    }

    @SuppressWarnings("deprecation")
    public final InputMethodInfo findOwnInputMethod(InputMethodManager imm) {
        // Returns the first input method whose package matches this app, or null when none does.
        for (InputMethodInfo imi : imm.getInputMethodList()) {
            if (imi.getPackageName().equals(getContext()
                                                    .getPackageName())) {
                return imi;
            }
        }
        return null;
    }
}
