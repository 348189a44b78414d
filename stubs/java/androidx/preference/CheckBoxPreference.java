// Stand-in for AndroidX CheckBoxPreference: a preference row with a check box, storing whether it
// is checked as a boolean under the preference's key.
package androidx.preference;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

public class CheckBoxPreference extends Preference {
    private boolean checked;
    private boolean checkedSet;

    public CheckBoxPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected Object onGetDefaultValue(TypedArray typedArray, int index) {
        return typedArray.getBoolean(index, false);
    }

    @Override
    protected void onSetInitialValue(Object defaultValue) {
        setChecked(getPersistedBoolean(defaultValue != null && (Boolean) defaultValue));
    }

    /** A click on the row offers the opposite state to the change listener. */
    @Override
    protected void onClick() {
        boolean newValue = !checked;
        if (callChangeListener(newValue)) {
            setChecked(newValue);
        }
    }

    @Override
    public boolean shouldDisableDependents() {
        // Here dependents are always disabled when unchecked, while AndroidX flips this when
        // disableDependentsState is set.
        return !checked || super.shouldDisableDependents();
    }

    @Override
    protected View onCreateView(ViewGroup parent) {
        View row = super.onCreateView(parent);
        ViewGroup widgetFrame = row.findViewById(android.R.id.widget_frame);
        if (widgetFrame != null) {
            CheckBox box = new CheckBox(getContext());
            box.setId(android.R.id.checkbox);
            // The row takes the clicks; the box only shows the state.
            box.setFocusable(false);
            box.setClickable(false);
            widgetFrame.addView(box);
            widgetFrame.setVisibility(View.VISIBLE);
        }
        return row;
    }

    @Override
    public void onBindViewHolder(PreferenceViewHolder holder) {
        super.onBindViewHolder(holder);
        View box = holder.findViewById(android.R.id.checkbox);
        if (box instanceof CheckBox) {
            ((CheckBox) box).setChecked(checked);
        }
    }

    /**
     * This is private here, while AndroidX's setChecked is public.
     */
    private void setChecked(boolean newValue) {
        boolean changed = checked != newValue;
        if (changed || !checkedSet) {
            checked = newValue;
            checkedSet = true;
            persistBoolean(newValue);
            if (changed) {
                notifyDependencyChange(shouldDisableDependents());
                notifyChanged();
            }
        }
    }
}
