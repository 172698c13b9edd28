/*
 * Keeps tracked events in a single SQLite table until they are uploaded. Each row holds an event's
 * request JSON and its uuid, and the autoincrement _id gives insertion order, so every read here
 * returns the oldest rows first. addJSON stores an event after checking the file size; when the
 * check fails, it trims the oldest block, found by generateDataString, through cleanupEvents.
 * getAllEvents supplies upload batches and deleteEventsList removes them by uuid. Several failure
 * paths call deleteDatabase, which closes the helper and deletes the file, so the next access
 * starts again from an empty table.
 */
package com.rn.sdk.track.sdkservice.handler;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.rn.sdk.track.sdkservice.data.ConfigOptions;
import com.rn.sdk.track.sdkservice.data.Event;
import com.rn.sdk.util.Logger;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 关于数据库存入与提取的相关工具类
 * 用于框架开发者，不对外开放
 * 负责对事件信息的数据库访问：{@link #RN_EVENT_TABLE_NAME, #RN_EVENT_DB_NAME}
 *
 */
public class EventDBHelper extends SQLiteOpenHelper {
    private static final String COLUMN_REQUEST = "request";
    private static final String COLUMN_UUID = "uuid";
    private static final String TAG = "rn_sdk_db";
    private static final int RN_EVENT_DB_VERSION = 1;
    private static final String RN_EVENT_DB_NAME = "rn_track_db";
    public static final String RN_EVENT_TABLE_NAME = "rn_track_table";
    /**
     * Path of the database file. The size check reads it, and deleteDatabase deletes it outright.
     */
    private final File mDatabaseFile;
    /**
     * Index on uuid, the column that deleteEvent and deleteEventsList match on.
     */
    private static final String EVENTS_UUID_INDEX = "CREATE INDEX IF NOT EXISTS uuid_idx ON " + RN_EVENT_TABLE_NAME + " (" + COLUMN_UUID + ");";
    /**
     * the event table structure:
     * CREATE TABLE IF NOT EXISTS rn_track_table (
     * _id INTEGER PRIMARY KEY AUTOINCREMENT,
     * request TEXT NOT NULL,
     * uuid TEXT NOT NULL DEFAULT ''
     * )
     */
    private static final String CREATE_EVENTS_TABLE =
            "CREATE TABLE IF NOT EXISTS " + RN_EVENT_TABLE_NAME
                    + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                    + "request TEXT NOT NULL, "
                    + COLUMN_UUID + " TEXT" + " NOT NULL DEFAULT '"
                    + "')";


    public EventDBHelper(Context context) {
        // With version 1, raising the version makes SQLiteOpenHelper call onUpgrade on the next
        // open.
        super(context, RN_EVENT_DB_NAME, null, RN_EVENT_DB_VERSION);
        mDatabaseFile = context.getDatabasePath(RN_EVENT_DB_NAME);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        Logger.d(TAG, "rn event db onCreate() called");
        db.execSQL(CREATE_EVENTS_TABLE);
        db.execSQL(EVENTS_UUID_INDEX);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Logger.d(TAG, "onUpgrade is called");
        // Any version change drops every unsent event and recreates an empty table.
        db.execSQL("DROP TABLE IF EXISTS " + RN_EVENT_TABLE_NAME);
        db.execSQL(CREATE_EVENTS_TABLE);
    }

    /**
     * 从数据库获取全部event事件list
     */
    public List<Event> getAllEvents() {
        List<Event> list = new ArrayList<>();
        Cursor c = null;
        try {
            SQLiteDatabase db = this.getReadableDatabase();
            if (db != null) {
                // Ordered by _id, so the list runs oldest first. If an exception occurs, the rows
                // read so far are still returned.
                c = db.query(RN_EVENT_TABLE_NAME, null, null, null, null, null, "_id");
                String uuidStr;
                String requestStr;
                while (c != null && c.moveToNext()) {
                    uuidStr = c.getString(c.getColumnIndex(COLUMN_UUID));
                    requestStr = c.getString(c.getColumnIndex(COLUMN_REQUEST));
                    list.add(new Event(uuidStr, requestStr));
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            close(c);
        }
        return list;
    }

    /**
     * @param size 数据限制条数
     * @return limit size的数据库数据
     */
    @SuppressWarnings("TryFinallyCanBeTryWithResources")
    public List<Event> getAllEvents(int size) {
        List<Event> list = new ArrayList<>();
        Cursor c = null;
        try {
            SQLiteDatabase db = this.getReadableDatabase();
            if (db != null) {
                // The limit is passed as text; for example, size 50 becomes LIMIT 50, which yields
                // the 50 oldest rows.
                c = db.query(RN_EVENT_TABLE_NAME, null, null, null, null, null, "_id", String.valueOf(size));
                String uuidStr;
                String requestStr;
                while (c != null && c.moveToNext()) {
                    uuidStr = c.getString(c.getColumnIndex(COLUMN_UUID));
                    requestStr = c.getString(c.getColumnIndex(COLUMN_REQUEST));
                    list.add(new Event(uuidStr, requestStr));
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            close(c);
        }
        return list;
    }

    /**
     * 向数据库中插入一个事件Event;此时存入的是最最原始的json参数
     */
    public boolean insertEvent(Event event) {
        Logger.d(TAG, "db insertEvent ==>");
        boolean insertSuccess = false;
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            if (db != null) {
                String uuid = event.getUUid();
                String request = event.getRequest();

                ContentValues cv = new ContentValues();
                cv.put(COLUMN_UUID, uuid);
                cv.put(COLUMN_REQUEST, request);
                // insert reports failure by returning -1 rather than throwing. A SQLiteException,
                // for example when opening the database, closes the helper and also yields false.
                long value = db.insert(RN_EVENT_TABLE_NAME, null, cv);
                if (value != -1){//success
                    insertSuccess = true;
                }
            }
            if (insertSuccess) {
                Logger.d(TAG, "insert event success" );
            } else {
                Logger.d(TAG, "insert event failed" );
            }
        } catch (SQLiteException e) {
            e.printStackTrace();
            Logger.e(TAG, "insert event failed e:" + e);
            close();
        }
        return insertSuccess;
    }

    /**
     * 从数据库中删除事件event
     */
    public boolean deleteEvent(Event event) {
        Logger.d(TAG, "db deleteEvent ==>");
        boolean deleteSuccess = false;
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            if (db != null) {
                // This is true only if at least one row had this uuid. Every row sharing that uuid
                // is removed.
                if (db.delete(RN_EVENT_TABLE_NAME, "uuid = ?", new String[]{event.getUUid()}) != 0) {
                    deleteSuccess = true;
                }
            }
            if (deleteSuccess) {
                Logger.d("delete event success" );
            }else {
                Logger.d("delete event failed" );
            }
        } catch (SQLiteException e) {
            e.printStackTrace();
        }
        return deleteSuccess;
    }

    /**
     * 关闭游标
     *
     * @param cursor 游标
     */
    private void close(Cursor cursor) {
        if (cursor != null) {
            cursor.close();
        }
    }

    /**
     * 删除数据库中已完成的Event事件
     */
    public void deleteEventsList(List<Event> events) {
        // An empty list returns before the database is opened.
        if (events.isEmpty()) {
            return;
        }
        Logger.d(TAG, "db deleteEventsList ==>");
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            // For three events, the finished statement reads DELETE FROM rn_track_table WHERE uuid
            // IN (?, ?, ?). The params array then holds the three uuids in list order.
            String sqlDel = "DELETE FROM " + RN_EVENT_TABLE_NAME
                    + " WHERE " + COLUMN_UUID + " IN (";
            StringBuilder sb = new StringBuilder();
            int i = 0;
            // 拼接占位符与右括号
            while (i < events.size()) {
                sb.append("?");
                if (i < events.size() - 1) {
                    sb.append(", ");
                }
                i++;
            }
            sb.append(")");
            sqlDel += sb.toString();
            // 填充占位符参数
            String[] params = new String[events.size()];
            int j = 0;
            while (j < events.size()) {
                params[j] = events.get(j).getUUid();
                j++;
            }
            // The uuids are bound as arguments, not concatenated into the SQL.
            db.execSQL(sqlDel, params);
        } catch (SQLiteException e) {
            e.printStackTrace();
            Logger.e(TAG, "Could not clean timed-out records. Re-initializing database e:" + e);
            // A failure here deletes the whole database file, discarding every stored event, not
            // just this batch.
            deleteDatabase();
        }
    }

    public void deleteDatabase() {
        Logger.d(TAG, "db deleteDatabase ==>");
        // Closing first releases the open connection. The next getWritableDatabase call then
        // creates a new file and runs onCreate.
        close();
        if (mDatabaseFile.exists()) {
            mDatabaseFile.delete();
        }
    }

    /**
     * 向库数据库中插入json数据
     */
    public int addJSON(Event event) {
        // Returns the row count after the insert, DB_UPDATE_ERROR (-1) after a database error, or
        // DB_OUT_OF_MEMORY_ERROR (-2) when trimming fails.
        int count = ConfigOptions.DB_UPDATE_ERROR;
        int MAX_REQUEST_LINE = 100;
        // When the file is too large, the block of up to 100 oldest rows is dropped before
        // inserting. For example, with rows _id 1 to 250, ss[0] is "100", so rows 1 to 100 are
        // deleted and 150 remain.
        if (!belowMemThreshold()) {
            Logger.e(TAG, "There is not enough space left on the device to store td data, oldest data will be deleted");
            String[] ss = generateDataString(MAX_REQUEST_LINE);
            if (ss == null) {
                return ConfigOptions.DB_OUT_OF_MEMORY_ERROR;
            }
            // A remaining count of zero also lands here. So if trimming empties the table, the new
            // event is refused with -2.
            if (cleanupEvents(ss[0]) <= 0) {
                return ConfigOptions.DB_OUT_OF_MEMORY_ERROR;
            }
        }
        Cursor cur = null;
        SQLiteDatabase db = null;
        try {
            db = this.getWritableDatabase();

            String uuid = event.getUUid();
            String request = event.getRequest();

            ContentValues cv = new ContentValues();
            cv.put(COLUMN_UUID, uuid);
            cv.put(COLUMN_REQUEST, request);

            db.insert(RN_EVENT_TABLE_NAME, null, cv);

            // count is the table size after the insert; in the example above it would be 151.
            final String countQuery = "SELECT COUNT(*) FROM " + RN_EVENT_TABLE_NAME;
            cur = db.rawQuery(countQuery, null);
            cur.moveToFirst();
            count = cur.getInt(0);

        } catch (final SQLiteException e) {
            Logger.e(TAG, "could not add data to table . Re-initializing database:" + e);
            if (cur != null) {
                cur.close();
                cur = null;
            }
            // After a database error, the file is deleted and count is still -1, so the caller
            // sees a failure.
            deleteDatabase();
        } finally {
            if (cur != null) {
                cur.close();
            }
        }
        return count;
    }

    /**
     * 清除数据库记录
     *
     * @param last_id id
     * @return 剩余
     */
    private int cleanupEvents(String last_id) {
        Cursor cur = null;
        int count = ConfigOptions.DB_UPDATE_ERROR;
        try {
            final SQLiteDatabase db = this.getWritableDatabase();
            // Removes every row whose _id is at most last_id, which is exactly the oldest block
            // that generateDataString returned.
            db.delete(RN_EVENT_TABLE_NAME, "_id <= " + last_id, null);

            final String countQuery = "SELECT COUNT(*) FROM " + RN_EVENT_TABLE_NAME;
            cur = db.rawQuery(countQuery, null);
            cur.moveToFirst();
            // Returns the number of rows left, or -1 if the delete or count failed and the
            // database was deleted.
            count = cur.getInt(0);
        } catch (SQLiteException e) {
            Logger.e(TAG, "could not clean data from: " + e);
            if (cur != null) {
                cur.close();
                cur = null;
            }
            deleteDatabase();
        } finally {
            if (cur != null) {
                cur.close();
            }
        }
        return count;
    }

    /**
     * 输出指定数量的待发送数据
     *
     * @param num 指定数量
     * @return 表的指定数量的待发送的数据
     */
    public String[] generateDataString(int num) {
        String last_id = null;
        String event_str = null;
        Cursor cursor = null;
        String tableName = RN_EVENT_TABLE_NAME;
        try {
            final SQLiteDatabase db = this.getReadableDatabase();
            JSONArray arr = new JSONArray();

            // Oldest rows first, up to num of them.
            String sql = "SELECT * FROM " + tableName + " ORDER BY _id ASC LIMIT " + num;
            cursor = db.rawQuery(sql, null);

            if (cursor != null) {
                last_id = null;
                while (cursor.moveToNext()) {
                    // last_id comes from the final row read, even when that row's request text is
                    // empty or fails to parse.
                    if (cursor.isLast()) {
                        last_id = cursor.getString(cursor.getColumnIndex("_id"));
                    }
                    try {
                        final String event_raw = cursor.getString(cursor.getColumnIndex(COLUMN_REQUEST));
                        if (!TextUtils.isEmpty(event_raw)) {
                            JSONObject j = new JSONObject(event_raw);
                            arr.put(j);
                        }
                    } catch (final JSONException e) {
                        // 跳过无法解析的记录
                    }
                }
                if (arr.length() > 0) {
                    event_str = arr.toString();
                }
            }
        } catch (final SQLiteException e) {
            Logger.e(TAG, "Could not pull records out of database " + e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        // Returns [last_id, JSON array text]. It returns null when there are no rows, when no row
        // parsed, or when a SQLiteException occurred.
        if (last_id != null && event_str != null) {
            return new String[]{last_id, event_str};
        }
        return null;
    }

    /**
     * whether the database file still fits into the usable space or the cache limit
     */
    private boolean belowMemThreshold() {
        if (mDatabaseFile.exists()) {
            // The file length is compared with the larger of the usable space and mMaxCacheSize.
            // For example, with 10 MB usable and a 32 MB cap, the threshold is 32 MB, so a 40 MB
            // file returns false. A missing file always passes.
            return Math.max(mDatabaseFile.getUsableSpace(), ConfigOptions.mMaxCacheSize) >= mDatabaseFile.length();
        }
        return true;
    }
}
