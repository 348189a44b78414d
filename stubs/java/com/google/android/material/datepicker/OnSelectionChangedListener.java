// Stand-in for Material's OnSelectionChangedListener (date picker): told when the selection changes.
package com.google.android.material.datepicker;

public abstract class OnSelectionChangedListener<S> {
    public abstract void onSelectionChanged(S selection);
}
