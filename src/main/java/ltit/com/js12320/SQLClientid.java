/*
 * Stores the push client id in a one-table SQLite database behind a lazily created singleton.
 * update acts as an upsert. It counts rows whose ABLE is "0" through query. If there are none,
 * insert adds a row with ABLE "0"; otherwise every such row gets the new CID. GetuiIntentService
 * writes through update and reads through query.
 */
package ltit.com.js12320;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class SQLClientid extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "CLIENTIDS";
    private static final int DATABASE_VERSION = 1;
    private static final String TABLE_NAME = "CLIENTID";
    /**
     * Set once by getInstance and kept for the process lifetime.
     */
    private static SQLClientid clientidDB;

    public SQLClientid(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * Synchronized so that concurrent first calls still create only one helper.
     */
    public static synchronized SQLClientid getInstance(Context context) {
        if (clientidDB == null) {
            clientidDB = new SQLClientid(context);
        }
        return clientidDB;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        String CREATE_TABLE = "CREATE TABLE " + TABLE_NAME
                + "(_id INTEGER PRIMARY KEY, " +
                "CID VARCHAR(50),   ABLE VARCHAR(2))";
        db.execSQL(CREATE_TABLE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Upgrading discards every stored id; the next client-id callback has to repopulate it.
        String DROP_TABLE = "DROP TABLE IF EXISTS " + TABLE_NAME;
        db.execSQL(DROP_TABLE);
        onCreate(db);
    }

    public Cursor select() {
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.query(TABLE_NAME, null, null, null, null, null, null);
        return cursor;
    }

    public long insert(String cid) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put("CID", cid);
        cv.put("ABLE", "0");
        long row = db.insert(TABLE_NAME, null, cv);
        return row;
    }

    /**
     * Returns an open cursor over rows with ABLE "0"; the caller must close it.
     */
    public Cursor query() {
        SQLiteDatabase db = getReadableDatabase();
        String where = "ABLE LIKE ?";
        String[] whereValue = {"0"};
        Cursor cursor = db.rawQuery("SELECT * FROM " + TABLE_NAME + " WHERE " + where + " ", whereValue);
        return cursor;

    }

    public Cursor queryall() {
        Cursor cursor = this.getReadableDatabase().rawQuery("select * from CLIENTID order by _id ", null);
        return cursor;
    }

    /**
     * Example: first call with an id inserts one row (ABLE "0"). A later call with a different id
     * finds count 1 and overwrites that row's CID, so the table keeps one active row.
     */
    public void update(String cid) {
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = query();
        int count = cursor.getCount();
        cursor.close();
        if (count == 0) {
            insert(cid);
        } else {
            String where = "ABLE = ?";
            String[] whereValue = {"0"};
            ContentValues cv = new ContentValues();
            cv.put("CID", cid);
            db.update(TABLE_NAME, cv, where, whereValue);
        }
    }
}
