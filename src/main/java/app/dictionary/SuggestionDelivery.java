/*
 * Carries a finished suggestion list to the given context when posted to a Handler; the context
 * must implement SuggestionListener, or run throws ClassCastException.
 */
package app.dictionary;

import android.content.Context;

import java.util.ArrayList;

public final class SuggestionDelivery implements Runnable{
    private final Context context;
    private final ArrayList suggestions;
    public SuggestionDelivery(Context context, ArrayList suggestions)
    {
        this.context = context;
        this.suggestions = suggestions;
    }
    @Override
    public final void run() {
        ((SuggestionListener)context).onSuggestions(suggestions);
    }
}
