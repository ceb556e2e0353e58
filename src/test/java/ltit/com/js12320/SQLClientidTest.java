/*
 * Checks that the client-id table never holds more than one row. The first update inserts that row
 * with ABLE set to "0", and a later update replaces its CID in place.
 */
package ltit.com.js12320;

import static org.junit.Assert.assertEquals;

import android.database.Cursor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The rules of the client-id store. */
@RunWith(RobolectricTestRunner.class)
public class SQLClientidTest {

    @Test
    public void firstUpdateInsertsOneRowAndTheNextOverwritesIt() {
        SQLClientid helper = SQLClientid.getInstance(RuntimeEnvironment.getApplication());
        // The helper is a process-wide singleton: drop rows that earlier tests left
        helper.getWritableDatabase().delete("CLIENTID", null, null);
        helper.update("first");
        Cursor cursor = helper.select();
        assertEquals(1, cursor.getCount());
        cursor.moveToFirst();
        assertEquals("first", cursor.getString(cursor.getColumnIndex("CID")));
        assertEquals("0", cursor.getString(cursor.getColumnIndex("ABLE")));

        helper.update("second");
        cursor = helper.select();
        // A count still of 1 shows the second update overwrote the row rather than adding one.
        assertEquals(1, cursor.getCount());
        cursor.moveToFirst();
        assertEquals("second", cursor.getString(cursor.getColumnIndex("CID")));
    }
}
