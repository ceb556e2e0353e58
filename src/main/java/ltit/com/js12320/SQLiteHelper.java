/*
 * Keeps daily step counts in an SQLite table, one row per date stored as yyyy-MM-dd text. Access
 * goes through a lazily created singleton. update upserts today's count. querylast and liststep
 * read counts back by date, and updated marks a date's rows by setting ABLE to "1". Every date
 * comparison relies on the same yyyy-MM-dd text form, taken from the device's local clock.
 */
package ltit.com.js12320;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import ltit.com.js12320.step.model.Step;

public class SQLiteHelper extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "Sports";
    private static final int DATABASE_VERSION = 1;
    private static final String TABLE_NAME = "Walk";
    private static SQLiteHelper pedometerDB;

    public SQLiteHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    public static synchronized SQLiteHelper getInstance(Context context) {
        if (pedometerDB == null) {
            pedometerDB = new SQLiteHelper(context);
        }
        return pedometerDB;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        String CREATE_TABLE = "CREATE TABLE " + TABLE_NAME
                + "(_id INTEGER PRIMARY KEY, " +
                "WALKDATE DATE  NOT NULL, WALKNUM VARCHAR(30),   ABLE VARCHAR(2))";
        db.execSQL(CREATE_TABLE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        String DROP_TABLE = "DROP TABLE IF EXISTS " + TABLE_NAME;
        db.execSQL(DROP_TABLE);
        onCreate(db);
    }

    public Cursor select() {
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.query(TABLE_NAME, null, null, null, null, null, null);
        return cursor;
    }

    /**
     * Always stamps the row with today's local date and ABLE "0"; it does not check whether a row
     * for today already exists.
     */
    public long insert(String walknum) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues cv = new ContentValues();
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        Date curDate = new Date(System.currentTimeMillis());
        String str = formatter.format(curDate);
        cv.put("WALKNUM", walknum);
        cv.put("WALKDATE", str);
        cv.put("ABLE", "0");
        long row = db.insert(TABLE_NAME, null, cv);
        return row;
    }

    /**
     * Selects only today's rows. update relies on this to decide between insert and update.
     */
    public Cursor query() {
        SQLiteDatabase db = getReadableDatabase();
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        Date curDate = new Date(System.currentTimeMillis());
        String where = "WALKDATE LIKE ?";
        String[] whereValue = {formatter.format(curDate)};
        Cursor cursor = db.rawQuery("SELECT * FROM " + TABLE_NAME + " WHERE " + where + " ", whereValue);
        return cursor;
    }
    /**
     * lastday must be in yyyy-MM-dd form to match a row. The caller must close the returned
     * cursor.
     */
    public Cursor querylast(String lastday) {
        SQLiteDatabase db = getReadableDatabase();
        String where = "WALKDATE LIKE ?";
        String[] whereValue = {lastday};
        Cursor cursor = db.rawQuery("SELECT * FROM " + TABLE_NAME + " WHERE " + where + " ", whereValue);
        return cursor;
    }
    public Cursor queryall() {
        Cursor cursor = this.getReadableDatabase().rawQuery("select * from Walk order by WALKDATE ", null);
        return cursor;
    }

    /**
     * Upsert for today: with no row for today it inserts one; otherwise it overwrites WALKNUM on
     * today's rows and leaves ABLE unchanged.
     */
    public void update(String walknum) {
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = query();
        int count = cursor.getCount();
        cursor.close();
        if (count == 0) {
            insert(walknum);
        } else {
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
            Date curDate = new Date(System.currentTimeMillis());
            String where = "WALKDATE = ?";
            String[] whereValue = {formatter.format(curDate)};
            ContentValues cv = new ContentValues();
            cv.put("WALKNUM", walknum);
            db.update(TABLE_NAME, cv, where, whereValue);
        }


    }

    /**
     * Sets ABLE to "1" on the rows for the given date; the rows are kept, and nothing changes if
     * no row has that date.
     */
    public void updated(String date) {
        SQLiteDatabase db = this.getWritableDatabase();
        String where = "WALKDATE = ?";
        String[] whereValue = {date};
        ContentValues cv = new ContentValues();
        cv.put("ABLE", "1");
        db.update(TABLE_NAME, cv, where, whereValue);
    }
    /**
     * Overwrites WALKNUM for an existing date only; unlike update, it never inserts when no row
     * matches.
     */
    public void updateup(String dd,String walknum){
        SQLiteDatabase db = this.getWritableDatabase();
        String where = "WALKDATE = ?";
        String[] whereValue = {dd};
        ContentValues cv = new ContentValues();
        cv.put("WALKNUM",walknum);
        db.update(TABLE_NAME, cv, where, whereValue);
    }

    /**
     * Returns exactly eight Step entries, newest first. Each starts at "0", so days without a row
     * read as zero.
     */
    public List<Step> liststep() {
        List<Step> list = new ArrayList<Step>();

        SQLiteDatabase db = getReadableDatabase();
        // i = 0 gives today and i = 7 gives seven days ago, so the list covers today plus the
        // previous seven days.
        for (int i = 0; i < 8; i++) {
            Calendar calendar = Calendar.getInstance();
            calendar.add(Calendar.DATE, -i);
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            String date = sdf.format(calendar.getTime());
            String where = "WALKDATE LIKE ?";
            String[] whereValue = {date};
            Cursor cursor = db.rawQuery("SELECT * FROM " + TABLE_NAME + " WHERE " + where + " ", whereValue);
            Step s = new Step();
            s.setStep_num("0");
            s.setStep_day(date);
            if (cursor.moveToFirst()) {
                do {
                    // If a date has several rows, the last one read overrides the earlier values.
                    s.setStep_num(cursor.getString(cursor.getColumnIndex("WALKNUM")));
                }
                while (cursor.moveToNext());
            }
            cursor.close();
            list.add(s);
        }
        return list;
    }
}
