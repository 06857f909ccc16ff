/*
 * Keeps one table of shop names in a SQLite database behind a static helper: init builds the
 * helper, deleteNearby and insertNearbyList change the stored set, and selectNearby searches it by
 * substring. Every other method reads the static helper, so calling any of them before init throws
 * NullPointerException. The table has no key, so inserting the same list twice stores each name
 * twice.
 */
package com.pelmevia.customer.store.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.pelmevia.customer.entitys.ShopBean;
import com.pelmevia.customer.store.database.bean.ShopDbBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The local SQLite copy of the nearby shops of the chosen city, which the nearby search suggests
 * from. init(context) opens it; the app calls it once at start, before any screen uses it.
 */
public class SQLDbService {
    private static final String TABLE_NEARBY = "nearby";
    private static SQLiteOpenHelper helper;

    public static void init(Context context) {
        // The helper holds the application context, so the static field keeps no activity alive.
        helper = new SQLiteOpenHelper(context.getApplicationContext(), "pelmevia.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                // Only the name column exists, and it is the one selectNearby matches on.
                db.execSQL("CREATE TABLE " + TABLE_NEARBY + " (name TEXT)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    public static void deleteNearby() {
        helper.getWritableDatabase().delete(TABLE_NEARBY, null, null);
    }

    public static void insertNearbyList(List<ShopBean> shops) {
        SQLiteDatabase db = helper.getWritableDatabase();
        // One transaction covers all the inserts; if the loop throws, endTransaction runs without
        // setTransactionSuccessful and every row of this call is rolled back.
        db.beginTransaction();
        try {
            for (ShopBean shop : shops) {
                ContentValues values = new ContentValues();
                values.put("name", shop.getName());
                db.insert(TABLE_NEARBY, null, values);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * The shops whose name contains the text.
     */
    public static List<ShopDbBean> selectNearby(String text) {
        List<ShopDbBean> list = new ArrayList<>();
        // The text is a bound argument, so quotes in it cannot break the SQL, but % and _ in it
        // still act as LIKE wildcards; an empty text matches every row.
        Cursor cursor = helper.getReadableDatabase().query(TABLE_NEARBY, new String[]{"name"}, "name LIKE ?",
                new String[]{"%" + text + "%"}, null, null, null);
        try {
            while (cursor.moveToNext()) {
                list.add(new ShopDbBean(cursor.getString(0)));
            }
        } finally {
            // The cursor is closed even when reading a row throws.
            cursor.close();
        }
        return list;
    }
}
