/*
 * Opens a SQLite database named "mydb", at version 1, through MySQLiteDatabaseHelper and offers
 * operations on its FAVORITE table. open must be called before any other method, since db stays
 * null until then, and close closes that same handle.
 */
package net.galneria.khotaba.Database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

public class DB {
    MySQLiteDatabaseHelper mySQLiteDatabaseHelper;
    private final Context context;
    private SQLiteDatabase db;

    /**
     * The constructor is package-private, and the helper does not open the database until open is
     * called.
     */
    DB(Context context) {
        this.mySQLiteDatabaseHelper = new MySQLiteDatabaseHelper(context, "mydb", null, 1);
        this.context = context;
    }

    /**
     * Returns this so calls can be chained after opening.
     */
    public DB open() {
        db = mySQLiteDatabaseHelper.getWritableDatabase();
        return this;
    }

    /**
     * The nullColumnHack names FAVORITE_Title, but all three values are always put. The
     * transaction is marked successful even when insert reports failure by returning -1.
     */
    public DB addFavorite(String tital, String details, String date) {
        db.beginTransaction();
        ContentValues newRowValues = new ContentValues();
        newRowValues.put("FAVORITE_Title", tital);
        newRowValues.put("FAVORITE_Details", details);
        newRowValues.put("FAVORITE_Date", date);

        db.insert("FAVORITE", "FAVORITE_Title", newRowValues);
        db.setTransactionSuccessful();
        db.endTransaction();
        return this;
    }


    public long addFavoriteByStatement(String tital, String details, String date) {
        SQLiteStatement stmt = db.compileStatement("insert into FAVORITE(FAVORITE_Title,FAVORITE_Details,FAVORITE_Date) values(?,?,?)");
        stmt.bindString(1, tital);
        stmt.bindString(2, details);
        stmt.bindString(3, date);
        stmt.close();

        return 0;
    }


    /**
     * The caller must close the cursor, whose columns are title, details and date in that order,
     * with no id column.
     */
    public Cursor getFavorite() {
        return db.rawQuery("select FAVORITE_Title,FAVORITE_Details,FAVORITE_Date from FAVORITE", null);
    }


    public int updateFavorite(String favorite_id, String favorite_title, String favorite_details, String favorite_date) {
        ContentValues newValue = new ContentValues();
        newValue.put("FAVORITE_Title", favorite_title);
        newValue.put("FAVORITE_Details", favorite_details);
        newValue.put("FAVORITE_Date", favorite_date);
        return 0;
    }

    /**
     * Returns the number of rows whose FAVORITE_Id equals the argument, which is 0 when none
     * match.
     */
    public int deleteFavorite(String favoriteId) {
        return db.delete("FAVORITE", "FAVORITE_Id=?", new String[]{favoriteId});
    }

    public void close() {
        db.close();
    }
}
