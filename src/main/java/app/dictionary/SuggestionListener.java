/*
 * Receives the final, case-adjusted suggestion list posted by SuggestionDelivery.
 */
package app.dictionary;

import java.util.ArrayList;

public interface SuggestionListener {
    void onSuggestions(ArrayList<String> suggestions);
}
