// Stand-in for Material's DateSelector (date picker): what the user has picked.
package c.c.b.b.x;

import java.util.Collection;

public interface d<S> {
    /** The selected days, as UTC millis at midnight. */
    Collection<Long> d();
}
