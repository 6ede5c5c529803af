/*
 * Stores events that failed to upload as rows of an auto-increment id and the event's JSON text.
 * EventUtil.saveEvent inserts rows, and DbUploadEventRunnable queries them in batches and deletes
 * the ones it has sent. Each method opens the database and closes it again before returning.
 */
package com.wf.sdk.base.analytics.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 上传失败的事件表：id 与事件 json
 */
public class EventDbHelper extends SQLiteOpenHelper {

    private static final String DB_NAME = "wf_sdk_event.db";
    private static final String TABLE = "event";

    public EventDbHelper(Context context) {
        // The schema is version 1 and onUpgrade does nothing, so a version bump would leave the
        // table unchanged.
        super(context, DB_NAME, null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // AUTOINCREMENT makes ids keep growing, so ordering by id gives insertion order.
        db.execSQL("CREATE TABLE " + TABLE + " (id INTEGER PRIMARY KEY AUTOINCREMENT, json TEXT NOT NULL)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public void insert(String json) {
        ContentValues values = new ContentValues();
        values.put("json", json);
        SQLiteDatabase db = getWritableDatabase();
        db.insert(TABLE, null, values);
        db.close();
    }

    /**
     * 按保存顺序取出最多 limit 条：id -> json
     */
    public Map<Long, String> query(int limit) {
        // A LinkedHashMap keeps the rows in ascending id order, the order in which they were
        // saved.
        Map<Long, String> events = new LinkedHashMap<>();
        SQLiteDatabase db = getReadableDatabase();
        // Ordered by id and limited to limit rows, so with limit 20 the 20 oldest events come
        // back.
        Cursor cursor = db.query(TABLE, new String[]{"id", "json"}, null, null, null, null, "id", String.valueOf(limit));
        while (cursor.moveToNext()) {
            events.put(cursor.getLong(0), cursor.getString(1));
        }
        cursor.close();
        db.close();
        return events;
    }

    public void delete(Iterable<Long> ids) {
        SQLiteDatabase db = getWritableDatabase();
        for (Long id : ids) {
            // Deletes one row per id; an id that is no longer present deletes nothing.
            db.delete(TABLE, "id = ?", new String[]{String.valueOf(id)});
        }
        db.close();
    }
}
