// Stand-in for AndroidX SeekBarPreference: a preference row with a SeekBar under its title and
// summary, storing the bar's value as an int under the preference's key.
package androidx.preference;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import com.gmail.in2horizon.quicktype.R;

public class SeekBarPreference extends Preference {
    private final int max;
    private int value;
    /** Whether the change listener is asked while the bar is dragged, not only when released. */
    private boolean continuous;
    private boolean tracking;
    /** The row last bound; refreshed directly while the bar is dragged. */
    private View row;

    private final SeekBar.OnSeekBarChangeListener barListener =
            new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
            if (fromUser && (continuous || !tracking)) {
                offer(bar);
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar bar) {
            tracking = true;
        }

        @Override
        public void onStopTrackingTouch(SeekBar bar) {
            tracking = false;
            if (bar.getProgress() != value) {
                offer(bar);
            }
        }
    };

    public SeekBarPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        // android:max from XML, 100 without it.
        TypedArray a = context.obtainStyledAttributes(attrs, new int[] {android.R.attr.max});
        max = a.getInt(0, 100);
        a.recycle();
    }

    /** The current value. */
    public int getValue() {
        return value;
    }

    /** Whether moving the bar asks the change listener at every step or only on release. */
    public void setUpdatesContinuously(boolean updatesContinuously) {
        continuous = updatesContinuously;
    }

    @Override
    protected Object onGetDefaultValue(TypedArray typedArray, int index) {
        return typedArray.getInt(index, 0);
    }

    @Override
    protected void onSetInitialValue(Object defaultValue) {
        setValue(getPersistedInt(defaultValue == null ? 0 : (Integer) defaultValue));
    }

    @Override
    protected View onCreateView(ViewGroup parent) {
        LinearLayout layout = new LinearLayout(getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(super.onCreateView(parent), new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        SeekBar bar = new SeekBar(getContext());
        bar.setId(R.id.seekbar);
        layout.addView(bar, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        return layout;
    }

    @Override
    public void onBindViewHolder(PreferenceViewHolder holder) {
        super.onBindViewHolder(holder);
        row = holder.itemView;
        SeekBar bar = (SeekBar) holder.findViewById(R.id.seekbar);
        if (bar != null) {
            bar.setOnSeekBarChangeListener(barListener);
            bar.setMax(max);
            bar.setProgress(value);
            bar.setEnabled(isEnabled());
        }
    }

    /** Offers the bar's position to the change listener; the bar goes back if it is refused. */
    private void offer(SeekBar bar) {
        int progress = bar.getProgress();
        if (progress == value) {
            return;
        }
        if (callChangeListener(progress)) {
            setValue(progress);
        }
        if (value != progress) {
            bar.setProgress(value);
        }
    }

    /** Sets, stores and shows the value. */
    public void setValue(int newValue) {
        // The lower bound is always 0 here because this stub reads no minimum, whereas AndroidX
        // clamps to its min attribute.
        newValue = Math.max(0, Math.min(max, newValue));
        if (newValue == value) {
            return;
        }
        value = newValue;
        persistInt(newValue);
        if (tracking && row != null) {
            // Rebinding through the list while a finger is on the bar would re-lay the row out
            // under it, so the row is updated in place.
            onBindViewHolder(new PreferenceViewHolder(row));
        } else {
            notifyChanged();
        }
    }
}
