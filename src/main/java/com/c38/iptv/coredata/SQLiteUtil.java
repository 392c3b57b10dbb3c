/*
 * Keeps a list of favourite string ids in a local SQLite database that is copied from the app's
 * assets the first time it is needed. The constructor opens a single database handle. Every method
 * uses that handle until closeDB releases it.
 */
package com.c38.iptv.coredata;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.common.util.FileHelper;
import com.common.util.Log;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * SQLite数据库操作工具类
 */

public class SQLiteUtil {

    /**
     * The one connection that every method uses. It is opened in the constructor and released only
     * by closeDB.
     */
    private final SQLiteDatabase db;

    public SQLiteUtil(Context cxt) {
        File file = cxt.getDatabasePath("db.db");
        Log.i(file.getAbsolutePath());
        // The database file is copied from assets only when none exists yet, so an existing
        // database and its saved favourites are kept.
        if (!file.exists()) {
            FileHelper.releaseAssetFile(cxt, "db.db", file);
        }
        db = SQLiteDatabase.openOrCreateDatabase(file, null);
    }

    public List<String> getFav() {
        List<String> result = new ArrayList<>();
        // Reads the Id column of each row. On an error the stack trace is printed and the ids
        // collected so far are returned, so a failed query gives a partial or empty list instead
        // of throwing.
        try (Cursor cursor = db.rawQuery("select * from fav", null)) {
            while (cursor.moveToNext()) {
                result.add(cursor.getString(cursor.getColumnIndex("Id")));
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return result;
    }

    public void addFav(String id) {
        db.beginTransaction();
        // The count check and the insert run in one transaction, so an id that is already stored
        // is not added again. Calling addFav twice with the same id leaves one row.
        try (Cursor cursor = db.rawQuery("select count(*) from fav where Id = ?", new String[]{id})) {
            if (cursor.moveToNext()) {
                int count = cursor.getInt(0);
                if (count == 0) {
                    ContentValues cv = new ContentValues();
                    cv.put("Id", id);
                    db.insert("fav", null, cv);
                }
            }
            db.setTransactionSuccessful();
        }
        db.endTransaction();
    }

    public void delFav(String id) {
        db.beginTransaction();
        db.delete("fav", "Id = ?", new String[]{id});
        db.setTransactionSuccessful();
        db.endTransaction();
    }

    public void clearFav() {
        db.beginTransaction();
        // Deletes every row but keeps the fav table itself.
        db.execSQL("delete from fav");
        db.setTransactionSuccessful();
        db.endTransaction();
    }

    public void closeDB() {
        db.close();
    }

}
