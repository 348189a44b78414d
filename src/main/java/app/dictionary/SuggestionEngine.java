/*
 * Combines the user and bundled dictionaries into one suggestion list for a typed prefix. Both
 * dictionaries share one single-thread executor, so their open tasks run one after another in the
 * order they are created. suggest queries both on the calling thread and fits the case of every
 * entry to the typed word. It then posts the result through the handler to the context as a
 * SuggestionListener. learnWord feeds typed words back into the user dictionary.
 */
package app.dictionary;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.preference.PreferenceManager;

import com.gmail.in2horizon.quicktype.R;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class SuggestionEngine {
    public UserDictionary userDictionary;
    public final BundledDictionary bundledDictionary;
    public final String dictionaryName;
    public final Handler handler;
    public final int maxSuggestions;
    public final ExecutorService executor;
    public static SuggestionEngine instance;

    public SuggestionEngine(Context context, Handler handler, String dictionaryName, int maxSuggestions) {
        this.dictionaryName = dictionaryName;
        this.handler = handler;
        this.maxSuggestions = maxSuggestions;
        this.executor = Executors.newSingleThreadExecutor();
        userDictionary = new UserDictionary(context, executor);
        bundledDictionary = new BundledDictionary(context, dictionaryName, executor);
    }

    public void close()
    {
        userDictionary.close();
        bundledDictionary.close();
    }

    public void learnWord(String word, Context context) {
        // Learning is on unless the user-dictionary preference is off; a learned word also turns
        // the erase preference to false if it was still true.
        if (PreferenceManager.getDefaultSharedPreferences(context).getBoolean(context.getResources().getString(R.string.prefs_dictuser_key), true)) {
            String key = context.getResources().getString(R.string.prefs_dictuser_erase_key);
            boolean erase = PreferenceManager.getDefaultSharedPreferences(context).getBoolean(key, true);
            if (erase) {
                SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
                editor.putBoolean(key, false).apply();
            }
            userDictionary.addWord(dictionaryName, word);
        }
    }

    public void suggest(String word, Context context) {

        ArrayList<String> suggestions = userDictionary.getSuggestions(word, dictionaryName, maxSuggestions);
        // User words come first, and the bundled dictionary only fills the free slots. Duplicates
        // are dropped after the fill, whatever their case, so the list can be shorter than
        // maxSuggestions.
        if (suggestions.size() < maxSuggestions) {
            ArrayList<String> secondSuggestions = bundledDictionary.getSuggestions(word, maxSuggestions - suggestions.size());
            secondSuggestions.removeIf(second -> suggestions.stream().anyMatch(second::equalsIgnoreCase));
            suggestions.addAll(secondSuggestions);
        }

        // The first character decides the case, so an empty word throws. 'Hel' turns 'hello' and
        // 'HELP' into 'Hello' and 'Help', while 'hel' gives 'hello' and 'help'.
        if (Character.isUpperCase(word.charAt(0))) {
            for (int i = 0; i < suggestions.size(); i++) {
                String tmp = suggestions.get(i);
                tmp = tmp.substring(0, 1).toUpperCase() + tmp.substring(1).toLowerCase();
                suggestions.set(i, tmp);
            }
        } else {
            for (int i = 0; i < suggestions.size(); i++) {
                String tmp = suggestions.get(i);
                suggestions.set(i, tmp.toLowerCase());
            }
        }
        handler.post(new SuggestionDelivery(context, suggestions));
    }

    @Override
    public void finalize() throws Throwable {
        super.finalize();
        close();
        executor.shutdown();
    }
}
