// Stand-in for AndroidX Preference: a platform android.preference.Preference (so the platform
// inflates, stores and shows it), whose own members serve under the AndroidX names.
package androidx.preference;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

@SuppressWarnings("deprecation")
public class Preference extends android.preference.Preference {
    /** Change listener; returns true to store the new value. */
    public interface OnPreferenceChangeListener extends android.preference.Preference.OnPreferenceChangeListener {
        boolean onPreferenceChange(Preference preference, Object newValue);

        @Override
        default boolean onPreferenceChange(android.preference.Preference preference, Object newValue) {
            return onPreferenceChange((Preference) preference, newValue);
        }
    }

    /** Summary provider: makes the summary from the preference. */
    public interface SummaryProvider<T extends Preference> {
        CharSequence provideSummary(T preference);
    }

    private SummaryProvider<? extends Preference> summaryProvider;

    public Preference(Context context) {
        super(context);
    }

    public Preference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Preference(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public Preference(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /** Sets the initial value: defaultValue, or null when a stored value exists. */
    protected void onSetInitialValue(Object defaultValue) {
    }

    /** Binds the row's view to this preference (title, summary, enabled state). */
    public void onBindViewHolder(PreferenceViewHolder holder) {
        super.onBindView(holder.itemView);
    }

    /** Sets the summary provider; the summary is asked from it each time the row is shown. */
    public void setSummaryProvider(SummaryProvider<? extends Preference> provider) {
        // Unlike AndroidX, setSummary does not throw here once a provider is set, though
        // getSummary still returns the provider's text.
        summaryProvider = provider;
        notifyChanged();
    }

    /** The preference itself. */
    public Preference k() {
        return this;
    }

    /** Asks for this preference's row to be shown again. */
    @Override
    public void notifyChanged() {
        super.notifyChanged();
    }

    @Override
    @SuppressWarnings("unchecked")
    public CharSequence getSummary() {
        if (summaryProvider != null) {
            return ((SummaryProvider<Preference>) summaryProvider).provideSummary(this);
        }
        return super.getSummary();
    }

    @Override
    protected void onSetInitialValue(boolean restorePersistedValue, Object defaultValue) {
        Object initial = restorePersistedValue ? null : defaultValue;
        onSetInitialValue(initial);
    }

    @Override
    protected void onBindView(View view) {
        onBindViewHolder(new PreferenceViewHolder(view));
    }
}
