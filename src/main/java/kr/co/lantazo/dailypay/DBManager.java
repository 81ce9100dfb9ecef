package kr.co.lantazo.dailypay;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The app database that the web app writes. Tables are created only when the web app has not made
 * them first; payment 1 is an expense and 2 an income, dates are 'YYYY-MM-DD HH:MM:SS'.
 */
public class DBManager extends SQLiteOpenHelper {

    public static final String DATABASE_NAME = "dailypay.db";
    /**
     * Raising this number runs onUpgrade, whose body is empty, so no table would change.
     */
    public static final int DATABASE_VERSION = 1;

    public DBManager(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // IF NOT EXISTS lets onCreate run on a file where the web app already made these tables,
        // without failing.
        db.execSQL("CREATE TABLE IF NOT EXISTS account (idx INTEGER PRIMARY KEY, budget INTEGER, budget_start_day INTEGER, budget_cycle TEXT, budget_use_left TEXT, data TEXT)");
        db.execSQL("CREATE TABLE IF NOT EXISTS payment (idx INTEGER PRIMARY KEY, account INTEGER, payment INTEGER, amount REAL, budget_yn TEXT, date TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
