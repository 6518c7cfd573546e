/*
 * Stores vitamin and mineral records in one SQLite table and serves them to the screens. A single
 * shared handler is created from the application context. addAllVitals fills the table from a JSON
 * array, deleteAllRecord empties it, and three read methods return VitalDetails lists or a single
 * record. The write methods close the database when they finish, while the read methods close only
 * their cursor; the next getReadableDatabase or getWritableDatabase call reopens the connection as
 * needed. Reads use two VitalDetails constructors whose argument orders differ, so the order in
 * which columns are passed matters.
 */
package com.torvabex.vitalvm.DatabaseHelper;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.torvabex.vitalvm.Model.VitalDetails;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class DatabaseHandler extends SQLiteOpenHelper {

    private static final int DATABASE_VERSION = 1;
    /**
     * Shared instance, built lazily on the first getInstance call and then kept in this static
     * field.
     */
    private static DatabaseHandler databaseHandler = null;
    /**
     * Absolute path of the database file, resolved in the constructor from the context's database
     * directory.
     */
    public String databasePath = "";

    Context context;

    private static final String DATABASE_NAME = "Vital Database";

    private static final String TABLE_VITAL = "Vital_Details";

    /**
     * Column names used by the insert and read code; the raw queries spell the same names out as
     * literals, so renaming a column means changing both.
     */
    private static final String KEY_ACRONYM = "acronym";
    private static final String KEY_TITLE = "title";
    private static final String KEY_DESC = "description";
    private static final String KEY_TYPE = "type";
    private static final String KEY_FUNCTION = "function";
    private static final String KEY_WHY_GOOD = "whyGood";
    private static final String KEY_DEFICIENCY = "deficiency";
    private static final String KEY_SOURCES = "sources";
    private static final String KEY_DAILY_DOSE = "dailyDose";
    private static final String KEY_OVERDOSE_EFFECTS = "overdoseEffects";

    private DatabaseHandler(Context context) {
        // A null CursorFactory selects the default cursor; at version 1, onCreate runs only when
        // the database file does not exist yet.
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        databasePath = context.getDatabasePath(DATABASE_NAME).getPath();
    }

    public static DatabaseHandler getInstance(Context context) {
        if (databaseHandler == null) {
            // The application context is kept so that the long-lived singleton never holds on to
            // an activity.
            databaseHandler = new DatabaseHandler(context.getApplicationContext());
        }
        return databaseHandler;
    }

    // Creating Tables
    @Override
    public void onCreate(SQLiteDatabase db) {
        // The id column is generated by SQLite; the read methods look up only the ten named
        // columns.
        String CREATE_TABLE_VITAL = "CREATE TABLE " + TABLE_VITAL +
                " (id INTEGER PRIMARY KEY AUTOINCREMENT, " + KEY_ACRONYM + " TEXT, " + KEY_TITLE + " TEXT, " +
                KEY_DESC + " TEXT, " + KEY_TYPE + " TEXT, " + KEY_FUNCTION + " TEXT, " + KEY_WHY_GOOD +
                " TEXT, " + KEY_DEFICIENCY + " TEXT, " + KEY_SOURCES + " TEXT, " + KEY_DAILY_DOSE + " TEXT, " +
                KEY_OVERDOSE_EFFECTS + " TEXT " + " ) ";
        db.execSQL(CREATE_TABLE_VITAL);
    }

    // Upgrading database
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    // Adding new details
    public void addAllVitals(JSONArray dataArray) {
        // No transaction is opened, so each insert commits on its own, and a failure part-way
        // leaves the earlier rows in the table.
        SQLiteDatabase db = this.getWritableDatabase();

        try {
            for (int i = 0; i < dataArray.length(); i++) {
                // getJSONObject throws if an element is not an object, which ends the loop through
                // the catch below.
                JSONObject dataJSON = dataArray.getJSONObject(i);
                ContentValues values = new ContentValues();
                // optString gives empty text for a missing key, so an absent JSON field is stored
                // as empty text rather than NULL.
                values.put(KEY_ACRONYM, dataJSON.optString("Acronym"));
                values.put(KEY_TITLE, dataJSON.optString("Title"));
                values.put(KEY_DESC, dataJSON.optString("Desc"));
                values.put(KEY_TYPE, dataJSON.optString("Type"));
                values.put(KEY_FUNCTION, dataJSON.optString("MainFunction"));
                values.put(KEY_WHY_GOOD, dataJSON.optString("GoodForUs"));
                values.put(KEY_DEFICIENCY, dataJSON.optString("Deficiency"));
                values.put(KEY_SOURCES, dataJSON.optString("NaturalSources"));
                values.put(KEY_DAILY_DOSE, dataJSON.optString("DailyDose"));
                values.put(KEY_OVERDOSE_EFFECTS, dataJSON.optString("OverdoseEffects"));

                // Inserting Row
                db.insertOrThrow(TABLE_VITAL, null, values);
            }
        } catch (Exception e) {
            // Any JSON or SQL error is only logged; the caller gets no signal, so the table may be
            // left partly filled.
            e.printStackTrace();
        } finally {
            // Closes the helper's shared database; later calls reopen it.
            db.close(); // Closing database connection
        }
    }

    /**
     * vitalType must not be null. An empty string returns every row, and any other value must
     * equal the type column exactly, so "Vitamin" runs WHERE type = 'Vitamin'. The four-argument
     * constructor receives description before type, unlike the ten-argument one used below.
     */
    public ArrayList<VitalDetails> getAllDetails(String vitalType) {
        Cursor c1 = null;
        ArrayList<VitalDetails> vitalDetailsArrayList = new ArrayList<>();

        SQLiteDatabase db = this.getReadableDatabase();
        if (vitalType.isEmpty()) {
            // There is no ORDER BY, so rows come back in SQLite's own order; callers sort them if
            // needed.
            c1 = db.rawQuery("SELECT acronym,title,type,description FROM Vital_Details", null);
        } else {
            c1 = db.rawQuery("SELECT acronym,title,type,description FROM Vital_Details WHERE type = ?", new String[]{vitalType});
        }
        try {
            if (c1.moveToFirst()) {
                do {
                    // getColumnIndex finds each name among the four selected columns, so only
                    // these four fields are filled.
                    VitalDetails vitalDetails = new VitalDetails(c1.getString(c1.getColumnIndex(KEY_ACRONYM)),
                            c1.getString(c1.getColumnIndex(KEY_TITLE)),
                            c1.getString(c1.getColumnIndex(KEY_DESC)),
                            c1.getString(c1.getColumnIndex(KEY_TYPE)));
                    vitalDetailsArrayList.add(vitalDetails);
                } while (c1.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The cursor is closed even when reading fails; the database itself stays open for
            // later reads.
            if (c1 != null && !c1.isClosed()) {
                c1.close();
            }
        }
        return vitalDetailsArrayList;
    }

    /**
     * Matches the word anywhere in the description column, ignoring case for ASCII letters; "vit"
     * becomes the pattern "%vit%". A % or _ in the word also acts as a LIKE wildcard, because it
     * is not escaped.
     */
    public ArrayList<VitalDetails> getSearchList(String searchWord) {
        Cursor c1 = null;
        ArrayList<VitalDetails> searchArrayList = new ArrayList<>();

        String selectQuery = "SELECT * FROM Vital_Details WHERE description LIKE ? COLLATE NOCASE";
        SQLiteDatabase db = this.getReadableDatabase();
        String[] selection = {"%" + searchWord + "%"};
        c1 = db.rawQuery(selectQuery, selection);
        try {
            if (c1.moveToFirst()) {
                do {
                    // SELECT * supplies every column, so the full ten-field record is built for
                    // each match.
                    VitalDetails vitalDetails = new VitalDetails(c1.getString(c1.getColumnIndex(KEY_ACRONYM)),
                            c1.getString(c1.getColumnIndex(KEY_TITLE)),
                            c1.getString(c1.getColumnIndex(KEY_TYPE)),
                            c1.getString(c1.getColumnIndex(KEY_DESC)),
                            c1.getString(c1.getColumnIndex(KEY_FUNCTION)),
                            c1.getString(c1.getColumnIndex(KEY_WHY_GOOD)),
                            c1.getString(c1.getColumnIndex(KEY_DEFICIENCY)),
                            c1.getString(c1.getColumnIndex(KEY_SOURCES)),
                            c1.getString(c1.getColumnIndex(KEY_DAILY_DOSE)),
                            c1.getString(c1.getColumnIndex(KEY_OVERDOSE_EFFECTS)));

                    searchArrayList.add(vitalDetails);
                } while (c1.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (c1 != null && !c1.isClosed()) {
                c1.close();
            }
        }
        return searchArrayList;
    }

    /**
     * Returns the last row whose description column equals the title argument and whose type
     * column equals type, or null when no row matches.
     */
    public VitalDetails getDetails(String title, String type) {
        Cursor c1 = null;
        VitalDetails vitalDetails = null;

        String selectQuery = "SELECT * FROM Vital_Details WHERE description = ? AND type = ?";
        SQLiteDatabase db = this.getReadableDatabase();

        c1 = db.rawQuery(selectQuery, new String[]{title, type});
        try {
            if (c1.moveToFirst()) {
                do {
                    // Each later row overwrites the earlier one, so only the last match survives.
                    vitalDetails = new VitalDetails(c1.getString(c1.getColumnIndex(KEY_ACRONYM)),
                            c1.getString(c1.getColumnIndex(KEY_TITLE)),
                            c1.getString(c1.getColumnIndex(KEY_TYPE)),
                            c1.getString(c1.getColumnIndex(KEY_DESC)),
                            c1.getString(c1.getColumnIndex(KEY_FUNCTION)),
                            c1.getString(c1.getColumnIndex(KEY_WHY_GOOD)),
                            c1.getString(c1.getColumnIndex(KEY_DEFICIENCY)),
                            c1.getString(c1.getColumnIndex(KEY_SOURCES)),
                            c1.getString(c1.getColumnIndex(KEY_DAILY_DOSE)),
                            c1.getString(c1.getColumnIndex(KEY_OVERDOSE_EFFECTS)));

                } while (c1.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (c1 != null && !c1.isClosed()) {
                c1.close();
            }
        }
        return vitalDetails;
    }

    public void deleteAllRecord() {
        SQLiteDatabase db = this.getWritableDatabase();

        try {
            // A null where clause deletes every row; this call does not reset the AUTOINCREMENT id
            // sequence.
            db.delete(TABLE_VITAL, null, null);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.close(); // Closing database connection
        }
    }
}
