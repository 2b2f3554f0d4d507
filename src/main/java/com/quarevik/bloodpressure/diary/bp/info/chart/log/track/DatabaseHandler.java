/*
 * Stores readings in one SQLite table and reads them back as BloodPressure objects. Both addBP and
 * getAllBP go through COLUMNS, so its order must match the getter order in addBP and the
 * constructor argument order that getAllBP uses. The id column is not in COLUMNS; each insert
 * assigns it, and getAllBP sorts by it.
 */
package com.quarevik.bloodpressure.diary.bp.info.chart.log.track;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's SQLite database: one table of readings.
 */
public class DatabaseHandler extends SQLiteOpenHelper {
    static final String TABLE = "readings";
    static final String[] COLUMNS = {"pulse", "systolic", "diastolic", "date", "height", "heightunit", "weight", "weightunit"};

    public DatabaseHandler(Context context) {
        super(context, "bloodpressure.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Every column is TEXT, so values come back as the strings that were put in. getAllBP
        // orders by id rather than by this date text.
        db.execSQL("CREATE TABLE readings (id INTEGER PRIMARY KEY AUTOINCREMENT, pulse TEXT, systolic TEXT, diastolic TEXT, date TEXT, height TEXT, heightunit TEXT, weight TEXT, weightunit TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public void addBP(BloodPressure bp) {
        String[] values = {bp.getPulse(), bp.getSystolic(), bp.getDiastolic(), bp.getDate(), bp.getHeight(), bp.getHeightUnit(), bp.getWeight(), bp.getWeightUnit()};
        ContentValues row = new ContentValues();
        for (int i = 0; i < COLUMNS.length; i++) {
            // values[i] goes into column COLUMNS[i], so the two arrays must list the fields in the
            // same order; a null from a getter is stored as SQL NULL.
            row.put(COLUMNS[i], values[i]);
        }
        getWritableDatabase().insert(TABLE, null, row);
    }

    // Every reading, oldest first.
    public List<BloodPressure> getAllBP() {
        List<BloodPressure> list = new ArrayList<BloodPressure>();
        Cursor c = getReadableDatabase().query(TABLE, COLUMNS, null, null, null, null, "id");
        while (c.moveToNext()) {
            // Cursor index i is COLUMNS[i] because the query projects COLUMNS in that order, which
            // matches the constructor's parameter order.
            list.add(new BloodPressure(c.getString(0), c.getString(1), c.getString(2), c.getString(3), c.getString(4), c.getString(5), c.getString(6), c.getString(7)));
        }
        c.close();
        return list;
    }
}
