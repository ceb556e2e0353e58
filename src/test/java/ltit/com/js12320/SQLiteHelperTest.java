/*
 * Tests the Walk table's rules against the singleton database, emptied before each test. update
 * keeps one row per day, updateup changes only days that already exist, and updated flags a single
 * day. queryall sorts by date, and liststep places rows into fixed day slots counting back from
 * today. setUp computes the dates relative to now.
 */
package ltit.com.js12320;

import static org.junit.Assert.assertEquals;

import android.content.ContentValues;
import android.database.Cursor;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

import ltit.com.js12320.step.model.Step;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The rules of the step store. */
@RunWith(RobolectricTestRunner.class)
public class SQLiteHelperTest {

    private SQLiteHelper helper;
    private String yesterday;
    private String twoDaysAgo;

    @Before
    public void setUp() {
        helper = SQLiteHelper.getInstance(RuntimeEnvironment.getApplication());
        // The helper is a process-wide singleton: drop rows that earlier tests left
        helper.getWritableDatabase().delete("Walk", null, null);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DATE, -1);
        yesterday = sdf.format(day.getTime());
        // day is changed in place, so this second add yields two days back; Calendar rolls the
        // month and year where needed.
        day.add(Calendar.DATE, -1);
        twoDaysAgo = sdf.format(day.getTime());
    }

    /**
     * Writes a row directly instead of through the helper's write methods, so each test sets exact
     * dates, counts and the ABLE flag.
     */
    private void insertDay(String date, String walknum) {
        ContentValues cv = new ContentValues();
        cv.put("WALKDATE", date);
        cv.put("WALKNUM", walknum);
        cv.put("ABLE", "0");
        helper.getWritableDatabase().insert("Walk", null, cv);
    }

    private String column(Cursor cursor, String name) {
        // Requiring exactly one row before reading means a duplicate row for a day fails the test
        // instead of being skipped.
        assertEquals(1, cursor.getCount());
        cursor.moveToFirst();
        return cursor.getString(cursor.getColumnIndex(name));
    }

    @Test
    public void secondUpdateOnOneDayOverwritesTheCountAndKeepsOneRow() {
        helper.update("10");
        // Both updates land on today, so the second must overwrite the first.
        helper.update("25");
        assertEquals("25", column(helper.query(), "WALKNUM"));
        assertEquals(1, helper.select().getCount());
    }

    @Test
    public void updateupOverwritesAnExistingDayAndNeverCreatesOne() {
        insertDay(yesterday, "5");
        helper.updateup(yesterday, "50");
        // twoDaysAgo has no row, so this call must change nothing; the total of one row proves no
        // row was created.
        helper.updateup(twoDaysAgo, "60");
        assertEquals("50", column(helper.querylast(yesterday), "WALKNUM"));
        assertEquals(1, helper.select().getCount());
    }

    @Test
    public void updatedMarksThatDayAlone() {
        insertDay(yesterday, "5");
        insertDay(twoDaysAgo, "6");
        // Sets ABLE to "1" for yesterday's row, and two days ago must keep "0".
        helper.updated(yesterday);
        assertEquals("1", column(helper.querylast(yesterday), "ABLE"));
        assertEquals("0", column(helper.querylast(twoDaysAgo), "ABLE"));
    }

    @Test
    public void queryallOrdersByDateAndListstepPutsEachRowInItsDaysPlace() {
        insertDay(yesterday, "300");
        // The rows go in newest first, so the order read back comes from the query's date sort,
        // not from insertion order.
        insertDay(twoDaysAgo, "200");
        Cursor all = helper.queryall();
        all.moveToFirst();
        assertEquals(twoDaysAgo, all.getString(all.getColumnIndex("WALKDATE")));
        all.moveToNext();
        assertEquals(yesterday, all.getString(all.getColumnIndex("WALKDATE")));

        // Index 0 is today with no row, so it reads "0"; index 1 is yesterday with 300, index 2
        // two days back with 200, and index 3 has no row.
        List<Step> list = helper.liststep();
        assertEquals("0", list.get(0).getStep_num());
        assertEquals(yesterday, list.get(1).getStep_day());
        assertEquals("300", list.get(1).getStep_num());
        assertEquals("200", list.get(2).getStep_num());
        assertEquals("0", list.get(3).getStep_num());
    }
}
