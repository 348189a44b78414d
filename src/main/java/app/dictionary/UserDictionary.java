/*
 * Stores learned words with a usage count in user.db. There is one table per file in the
 * dictionaries asset folder, each with the columns word and freq. The constructor queues a task
 * that opens an existing user.db directly, or has the helper create it, which runs onCreate to
 * build the tables. Queries and updates then use that handle, with the table named by the
 * dictionary name the caller passes in.
 */
package app.dictionary;

import android.content.ContentValues;
import android.content.Context;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import app.text.StringHelper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.concurrent.ExecutorService;

public class UserDictionary extends DictionaryDatabase {

    public final Context context;

    public UserDictionary(Context context, ExecutorService executor) {
        super(context, getDatabaseFileName(), 1);
        this.context = context;
        this.executor = executor;
        this.executor.execute(new Runnable() {
            @Override
            public void run() {
                database = databaseExists(getDatabaseFileName()) ? openDatabase(getDatabaseFileName())
                        : getWritableDatabase();
            }
        });
    }

    public static String getDatabaseFileName() {
        return "user.db";
    }

    public ArrayList<String> getSuggestions(String likeColumn, String database, int maxNumber) {
        String[] whereArgs = {StringHelper.concat(likeColumn, "_%")};

        ArrayList<String> suggestions = new ArrayList<>();
        // The table name is joined into the SQL text, since table names cannot be bound
        // parameters. Results come most-used first and stop after maxNumber rows, with the same
        // prefix pattern and cap as the bundled lookup.
        Cursor cursor = this.database.rawQuery(StringHelper.concatThreeStrings(
                "SELECT * FROM ", database, " WHERE word LIKE ? ORDER BY freq DESC"), whereArgs);
        try {
            if (cursor.moveToFirst()) {
                do {
                    suggestions.add(cursor.getString(0));
                } while (cursor.moveToNext() && cursor.getPosition() < maxNumber);
            }
        } catch (Throwable th) {
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Throwable th2) {
                }
            }
            throw th;
        }
        cursor.close();

        return suggestions;
    }

    public void addWord(String database, String word) {
        // Words shorter than four characters are never stored or counted.
        if (word.length() < 4)
            return;

        ContentValues contentValues = new ContentValues();
        String[] s = {word};
        Cursor cursor = this.database.query(database, null, "word = ?", s, null, null, null);
        // Column 1 is freq under the layout built in onCreate. A new word starts at 0 and each
        // later addWord adds 1, so 'house' learned three times ends at 2.
        if (cursor.moveToFirst()) {
            contentValues.put("freq", cursor.getInt(1) + 1);
            this.database.update(database, contentValues, "word = ?", s);
        } else {
            contentValues.put("word", word);
            contentValues.put("freq", 0);
            this.database.insert(database, null, contentValues);
        }
        cursor.close();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        AssetManager am = this.context.getAssets();
        String[] assets;
        try {
            assets = am.list("dictionaries/");
            if (assets != null) {
                for (String s : assets) {
                    // The part before the first dot names the table, so an asset 'en.db' gives
                    // table 'en'. A listing failure is only printed, and the tables not yet made
                    // are left uncreated.
                    String dictName = s.split("\\.")[0];
                    db.execSQL("CREATE TABLE " + dictName + "(word TEXT PRIMARY KEY,freq INTEGER) WITHOUT ROWID;");
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
