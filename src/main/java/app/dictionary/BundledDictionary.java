/*
 * Provides prefix lookups in one table of a bundled word list kept as main.db in the app's
 * database folder. The constructor queues a task on the given executor. That task keeps main.db if
 * it already has the requested table. Otherwise it overwrites main.db with the asset
 * dictionaries/<table>.db and then opens it. Lookups go through the helper's readable database and
 * return the first column of each matching row.
 */
package app.dictionary;

import android.content.Context;
import android.database.Cursor;

import app.text.StringHelper;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.concurrent.ExecutorService;

public class BundledDictionary extends DictionaryDatabase {

    public final Context context;
    public final String tableName;

    public BundledDictionary(Context context, String tableName, ExecutorService executor) {
        super(context, "main.db", 1);
        this.context = context;
        this.tableName = tableName;
        this.executor = executor;
        this.executor.execute(() -> {
            if (databaseExists("main.db")) {
                database = openDatabase("main.db");
                Cursor c = database.rawQuery("SELECT name FROM sqlite_master WHERE type='table' AND name= ?",
                        new String[]{tableName});
                boolean tableMissing = !c.moveToFirst();
                c.close();
                // A main.db without this table is closed before being overwritten, so the open
                // handle does not stay on the file that is replaced.
                if (tableMissing) {
                    String marker = "::" + tableName;
                    close();
                } else {
                    return;
                }
            }
            // Replace the database file with the bundled dictionary that holds the table
            copyFromAssets(tableName);
            database = openDatabase("main.db");
        });
    }

    public ArrayList<String> getSuggestions(String likeColumn, int maxNumber) {
        // The pattern prefix + '_%' needs at least one more character after the prefix, so the
        // typed word itself is not returned: 'hel' matches 'hello' but not 'hel'.
        String[] whereArgs = {StringHelper.concat(likeColumn, "_%")};

        ArrayList<String> suggestions = new ArrayList<>();

        Cursor cursor = getReadableDatabase().rawQuery(StringHelper.startBuilder("SELECT * FROM ")
                .append(tableName).append(" WHERE word LIKE ?").toString(), whereArgs);
        try {
            if (cursor.moveToFirst()) {
                // The cap is checked after moving, so 3 yields rows 0, 1 and 2 and then stops; a
                // maxNumber of 0 still returns the first row.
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

    public final void copyFromAssets(String databaseName) {
        try {
            InputStream is = this.context.getAssets().open("dictionaries/" + databaseName + ".db");
            String outFileName = this.context.getDatabasePath("main.db").getPath();
            OutputStream os = new FileOutputStream(outFileName);

            // Copies in 1024-byte chunks until read reports no more bytes; an IOException is only
            // printed, and the constructor's task still opens main.db afterwards.
            byte[] buffer = new byte[1024];
            int length;
            while ((length = is.read(buffer)) > 0) {
                os.write(buffer, 0, length);
            }

            os.flush();
            os.close();
            is.close();

        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
