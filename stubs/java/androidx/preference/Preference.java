// Stand-in for AndroidX Preference: a platform android.preference.Preference (so the platform
// inflates, stores and shows it) with the AndroidX method names.
package androidx.preference;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;

import b.p.m;

@SuppressWarnings("deprecation")
public class Preference extends android.preference.Preference {
    /** Click listener; returns true when it handled the click. */
    public interface e {
        boolean onPreferenceClick(Preference preference);
    }

    /** Change listener; returns true to store the new value. */
    public interface d {
        boolean onPreferenceChange(Preference preference, Object newValue);
    }

    /** Summary provider: makes the summary from the preference. */
    public interface g<T extends Preference> {
        CharSequence a(T preference);
    }

    private g<? extends Preference> summaryProvider;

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

    public Context b() {
        return getContext();
    }

    /** Sets the summary. */
    public void a(CharSequence summary) {
        setSummary(summary);
    }

    /** The stored string, or def when none is stored. */
    public String b(String def) {
        return getPersistedString(def);
    }

    /** Stores the string; true if it was stored. */
    public boolean c(String value) {
        return persistString(value);
    }

    /** The default value given in XML at index; none here. */
    public Object a(TypedArray typedArray, int index) {
        return null;
    }

    /** Sets the initial value: defaultValue, or null when a stored value exists. */
    public void b(Object defaultValue) {
    }

    /** Binds the row's view to this preference (title, summary, enabled state). */
    public void a(m holder) {
        super.onBindView(holder.itemView);
    }

    public void a(e listener) {
        setOnPreferenceClickListener(listener == null ? null
                : preference -> listener.onPreferenceClick(this));
    }

    public void a(d listener) {
        setOnPreferenceChangeListener(listener == null ? null
                : (preference, newValue) -> listener.onPreferenceChange(this, newValue));
    }

    /** Sets the summary provider; the summary is asked from it each time the row is shown. */
    public void a(g<? extends Preference> provider) {
        summaryProvider = provider;
        notifyChanged();
    }

    public void f(boolean enabled) {
        setEnabled(enabled);
    }

    public void g(boolean enabled) {
        setEnabled(enabled);
    }

    public boolean x() {
        return isEnabled();
    }

    /** The preference itself. */
    public Preference k() {
        return this;
    }

    /** Asks for this preference's row to be shown again. */
    public void E() {
        notifyChanged();
    }

    @Override
    @SuppressWarnings("unchecked")
    public CharSequence getSummary() {
        if (summaryProvider != null) {
            return ((g<Preference>) summaryProvider).a(this);
        }
        return super.getSummary();
    }

    @Override
    protected Object onGetDefaultValue(TypedArray typedArray, int index) {
        return a(typedArray, index);
    }

    @Override
    protected void onSetInitialValue(boolean restorePersistedValue, Object defaultValue) {
        Object initial = restorePersistedValue ? null : defaultValue;
        b(initial);
    }

    @Override
    protected void onBindView(View view) {
        a(new m(view));
    }
}
