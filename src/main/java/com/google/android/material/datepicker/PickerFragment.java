/*
 * Keeps a set of selection-change listeners that callers can add one at a time or clear all at
 * once. Nothing in this class calls them.
 */
package com.google.android.material.datepicker;

import androidx.fragment.app.Fragment;

import java.util.LinkedHashSet;

/**
 * The listener set keeps insertion order and holds no duplicates. addOnSelectionChangedListener
 * returns false for a listener
 * that is already present.
 */
public abstract class PickerFragment<S> extends Fragment {
    public final LinkedHashSet<OnSelectionChangedListener<S>> onSelectionChangedListeners = new LinkedHashSet<>();

    public void clearOnSelectionChangedListeners() {
        // Clearing does not notify the listeners; they are simply dropped.
        this.onSelectionChangedListeners.clear();
    }

    public boolean addOnSelectionChangedListener(OnSelectionChangedListener<S> listener) {
        return this.onSelectionChangedListeners.add(listener);
    }
}
