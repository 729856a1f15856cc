/*
 * Exercises DB's favourites through open, addFavorite, getFavorite and deleteFavorite on a fresh
 * application database.
 */
package net.galneria.khotaba.Database;

import static org.junit.Assert.assertEquals;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.galneria.khotaba.AppRun;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The FAVORITE table of Database.DB (its constructor is package-private, hence this package). */
@RunWith(RobolectricTestRunner.class)
public class DBTest extends AppRun {

    /**
     * Joins a row's first three columns with '|'; try-with-resources closes the cursor even when
     * an assert fails.
     */
    private static List<String> rows(DB db) {
        List<String> out = new ArrayList<>();
        try (Cursor c = db.getFavorite()) {
            while (c.moveToNext()) {
                out.add(c.getString(0) + "|" + c.getString(1) + "|" + c.getString(2));
            }
        }
        return out;
    }

    @Test
    public void addsReadsInOrderAndDeletesById() {
        DB db = new DB(RuntimeEnvironment.getApplication()).open();
        // addFavorite returns the DB, so calls chain.
        db.addFavorite("الشيخ أحمد", "خطيب", "2024-01-05").addFavorite("المسجد العمري", "مسجد", "2024-01-12");
        assertEquals(Arrays.asList("الشيخ أحمد|خطيب|2024-01-05", "المسجد العمري|مسجد|2024-01-12"), rows(db));

        // On a fresh database the first insert has id 1; deleteFavorite returns the number of rows
        // removed, 0 for an id that is not there.
        assertEquals(1, db.deleteFavorite("1"));
        assertEquals(0, db.deleteFavorite("99"));
        assertEquals(Arrays.asList("المسجد العمري|مسجد|2024-01-12"), rows(db));
        db.close();
    }
}
