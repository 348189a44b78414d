/*
 * Shows one page of color theme choices: two rows from the theme arrays, side by side in landscape
 * and stacked otherwise. onAttach must run first, because it loads the preferences, the value and
 * name arrays and the static key that onCreateView and the click handler read. Each row's view id
 * is its index into themeValues, so a click turns the id straight back into the value to store. A
 * click then walks the views of all fragments in the activity and re-marks their rows, so rows on
 * other pages are updated too.
 */
package app.settings;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import androidx.fragment.app.Fragment;

import app.keyboard.ColorTheme;

import com.gmail.in2horizon.quicktype.R;
import com.gmail.in2horizon.quicktype.preferences.ColorThemePreview;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ColorThemeFragment extends Fragment {

    /**
     * Stored preference values. themeNames holds the labels at the same indexes, because a row's
     * id indexes both arrays.
     */
    public String[] themeValues;
    public String[] themeNames;
    /**
     * Static, so every instance shares it, and each onAttach sets it again from resources.
     */
    public static String colorThemeKey;
    public Context context;
    public SharedPreferences preferences;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        String currentTheme = preferences.getString(
                colorThemeKey,
                getResources().getString(R.string.color_theme_default_value)
        );
        // Index of the stored theme in themeValues, or of the default theme when the stored one is
        // no longer listed. A row counts as selected when its view id equals this index.
        int selectedId = (new ArrayList<>(Arrays.asList(themeValues))).indexOf(currentTheme);
        if (selectedId < 0) {
            selectedId = Arrays.asList(themeValues).indexOf(getResources().getString(R.string.color_theme_default_value));
        }
        int pos = 0;
        if (getArguments() != null) {
            // "pos" defaults to 0 when getArguments() is null or holds no value.
            pos = getArguments().getInt("pos", 0);
        }
        LinearLayout viewGroup = new LinearLayout(getContext());
        viewGroup.setLayoutParams(
                new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT
                )
        );

        viewGroup.setBackgroundColor(Color.WHITE);
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            viewGroup.setOrientation(LinearLayout.HORIZONTAL);
        } else {
            viewGroup.setOrientation(LinearLayout.VERTICAL);
        }

        int bttnCount = 2;
        // For example, pos 1 gives rows with ids 2 and 3. themeValues and themeNames must hold at
        // least pos * 2 + 2 entries, or the indexing below throws ArrayIndexOutOfBoundsException.
        int startId = pos * bttnCount;
        for (int i = 0; i < bttnCount; i++) {
            int curId = startId + i;
            // Each row's own theme is applied before that row is inflated. After the loop the last
            // row's theme is still active, which is why the stored theme is applied again at the
            // end.
            ColorTheme.getInstance(context).applyTheme(themeValues[curId], context);
            ViewGroup theme = (ViewGroup) inflater.inflate(
                    R.layout.preferences_theme_list_row, container, false);
            LinearLayout.LayoutParams param;
            // Weight 1 with a zero width or height makes the two rows share the space equally
            // along the orientation.
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                param = new LinearLayout.LayoutParams(
                        0,
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        1.0f);
            } else {
                param = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        0,
                        1.0f);
            }
            theme.setLayoutParams(param);
            RadioButton radio = theme.findViewById(R.id.theme_list_row_radio);
            radio.setText(themeNames[curId]);
            // The id doubles as the theme index, and the click listener reads it back through
            // v.getId().
            theme.setId(curId);
            if (theme.getId() == selectedId) {
                markSelected(theme);
            } else {
                markUnselected(theme);
            }
            theme.setOnClickListener(v -> {
                int bId = v.getId();
                String prefs_entry = themeValues[bId];
                //Apply entry to preferences.
                preferences
                        .edit()
                        .putString(colorThemeKey, prefs_entry)
                        .apply();
                //Mark theme as selected in radio and border.
                List<Fragment> fgs = requireActivity().getSupportFragmentManager().getFragments();
                // A fragment whose view has not been created yet, or has already been destroyed,
                // returns null and is skipped.
                for (Fragment fg : fgs) {
                    ViewGroup group = (ViewGroup) fg.getView();
                    if (group == null) {
                        continue;
                    }
                    for (int childIndex = 0; childIndex < group.getChildCount(); childIndex++) {
                        View viewEntry = group.getChildAt(childIndex);
                        // Matching is by id only, so in every fragment the child whose id equals
                        // the clicked index is marked and all other children are unmarked.
                        if (viewEntry.getId() == v.getId()) {
                            markSelected(viewEntry);
                        } else {
                            markUnselected(viewEntry);
                        }
                    }
                }
            });
            viewGroup.addView(theme);
        }
        //Apply current theme.
        ColorTheme.getInstance(context).applyTheme(themeValues[selectedId], context);
        return viewGroup;
    }

    //Load preferences and theme resources.
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        this.preferences = PreferenceManager.getDefaultSharedPreferences(context);
        this.themeValues = context.getResources().getStringArray(R.array.color_theme_values);
        this.themeNames = context.getResources().getStringArray(R.array.color_theme_names);
        colorThemeKey = this.getResources().getString(R.string.prefs_color_theme_key);
    }

    /**
     * Clears both the preview border and the radio check so the two stay in step. The view must
     * contain both child ids, or the lookups return null.
     */
    public final void markUnselected(View v) {
        ColorThemePreview preview = v.findViewById(R.id.themePreview);
        preview.setSelectedBorder(false);
        RadioButton button = v.findViewById(R.id.theme_list_row_radio);
        button.setChecked(false);
    }

    public final void markSelected(View v) {
        ColorThemePreview preview = v.findViewById(R.id.themePreview);
        preview.setSelectedBorder(true);
        RadioButton button = v.findViewById(R.id.theme_list_row_radio);
        button.setChecked(true);
    }
}
