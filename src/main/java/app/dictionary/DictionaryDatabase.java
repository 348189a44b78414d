/*
 * Base for the dictionary stores: an SQLiteOpenHelper that also holds a database handle opened
 * straight from a file in the app's database folder, plus the executor that subclasses use to open
 * it. close releases both that handle and the helper's own connection.
 */
package app.dictionary;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import app.text.StringHelper;

import java.util.concurrent.ExecutorService;

public abstract class DictionaryDatabase extends SQLiteOpenHelper {

    public final Context context;
    public SQLiteDatabase database;
    public ExecutorService executor;


    public DictionaryDatabase(Context context, String dbName, int version) {
        super(context, dbName, null, version);
        this.context = context;
    }

    public boolean databaseExists(String dbName) {

        // Without a context no path can be resolved, so the file is reported as absent.
        if (this.context == null)
            return false;

        boolean tmp = false;
        try {
            tmp = this.context.getDatabasePath(dbName).exists();
        } catch (SQLiteException e) {
            e.printStackTrace();
        }
        return tmp;
    }

    public SQLiteDatabase openDatabase(String name) {

        if (this.context == null)
            throw new IllegalArgumentException();

        // Opens an existing file read-write; unlike the helper's getters, this does not create the
        // file or run onCreate or onUpgrade.
        return SQLiteDatabase.openDatabase(this.context.getDatabasePath(name).getPath(), null,
                SQLiteDatabase.OPEN_READWRITE);
    }

    @Override
    public synchronized void close() {

        if (this.database != null)
            this.database.close();

        super.close();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // On a version change every table except android_metadata is dropped, then onCreate (empty
        // here) lets a subclass rebuild the schema.
        Cursor c = db.rawQuery("SELECT name FROM sqlite_master WHERE type = 'table' AND name!='android_metadata'", null);
        if (c.moveToFirst()) {
            while (!c.isAfterLast()) {
                db.execSQL(StringHelper.startBuilder("DROP TABLE IF EXISTS ").append(c.getString(0)).toString());
                c.moveToNext();
            }
        }
        c.close();
        onCreate(db);
    }
}
