// Stand-in for Material's DateSelector (date picker): what the user has picked.
package com.google.android.material.datepicker;

import java.util.Collection;

public interface DateSelector<S> {
    /** The selected days, as UTC millis at midnight. */
    Collection<Long> getSelectedDays();
}
