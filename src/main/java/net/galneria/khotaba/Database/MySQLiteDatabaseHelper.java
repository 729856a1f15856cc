/*
 * Supplies the SQLite schema. On first creation of the database file it makes the FAVORITE table,
 * and a version change runs no migration.
 */
package net.galneria.khotaba.Database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Creates the FAVORITE table that DB reads and writes.
 */
public class MySQLiteDatabaseHelper extends SQLiteOpenHelper {

    public MySQLiteDatabaseHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Runs only when the file is new, so altering this statement does not change existing
        // installs.
        db.execSQL("create table FAVORITE (FAVORITE_Id integer primary key, FAVORITE_Title text, FAVORITE_Details text, FAVORITE_Date text)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Only version 1 exists.
    }
}
