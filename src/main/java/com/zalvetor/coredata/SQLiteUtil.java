/*
 * Stores favourite people, favourite films and watch records in a local SQLite database of three
 * tables, each keyed by a main column built as source + "_" + id. Every add, delete, exists and
 * lookup method builds that key the same way, so a row is addressed by its source and id pair. The
 * add methods call the matching exists check first and insert only when no row has that key.
 * updateRecord touches only existing rows, so a record must be added before it can be updated. The
 * select methods read one source's rows, newest addtime first, into maps whose keys partly differ
 * from the column names.
 */
package com.zalvetor.coredata;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class SQLiteUtil extends SQLiteOpenHelper {

    private static final String DB_NAME = "vod"; // 数据库名称
    private static final int DB_VERSION = 2; // 数据库版本

    public SQLiteUtil(@Nullable Context context) {
        // Passing null as the cursor factory uses the platform's default cursors; raising
        // DB_VERSION makes onUpgrade run on the next open.
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // main is the primary key in all three tables, so inserting a second row with the same
        // source_id key fails; the add methods avoid this with their exists checks.
        db.execSQL("create table fav_people(" +
                "source varchar(100), " +
                "product int(8), " +
                "id varchar(100), " +
                "name varchar(100), " +
                "pic varchar(100), " +
                "url varchar(100), " +
                "talent varchar(100), " +
                "addtime timestamp, " +
                "main varchar(100) primary key)");
        db.execSQL("create table fav_film(" +
                "source varchar(100), " +
                "product int(8), " +
                "id varchar(100), " +
                "title varchar(100), " +
                "pic varchar(100), " +
                "url varchar(100), " +
                "remark varchar(100), " +
                "type varchar(100), " +
                "addtime timestamp, " +
                "main varchar(100) primary key)");
        db.execSQL("create table record(" +
                "source varchar(100), " +
                "product int(8), " +
                "id varchar(100), " +
                "title varchar(100), " +
                "pic varchar(100), " +
                "url varchar(100), " +
                "remark varchar(100), " +
                "type varchar(100), " +
                "percent int(8), " +
                "episode_watched int(8), " +
                "addtime timestamp, " +
                "main varchar(100) primary key)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Upgrading drops all three tables and recreates them empty, so every stored favourite and
        // record is lost whatever the old and new versions are.
        db.execSQL("drop table if exists fav_people");
        db.execSQL("drop table if exists fav_film");
        db.execSQL("drop table if exists record");
        onCreate(db);
    }

    public boolean existFavPeople(String source, String id) {
        // For source "tv" and id "42" the key is "tv_42". Underscores inside the parts are not
        // escaped, so ("a_b", "c") and ("a", "b_c") share the key "a_b_c".
        String main = source + "_" + id;
        boolean ret = false;
        SQLiteDatabase db = getReadableDatabase();
        Cursor cursor = db.rawQuery("select main from fav_people where main = ?", new String[]{main});
        // The count can only be 0 or 1 because main is the primary key.
        if (cursor.getCount() > 0) {
            ret = true;
        }
        cursor.close();
        return ret;
    }

    public void addFavPeople(String source, int product, String id, String name, String pic, String url, String talent, long timestamp) {
        // An existing row is left untouched, including its addtime, so adding a favourite twice
        // does not move it to the top of the list.
        if (existFavPeople(source, id)) return;
        String main = source + "_" + id;
        SQLiteDatabase db = getWritableDatabase();
        db.execSQL("insert into fav_people(source, product, id, name, pic, url, talent, addtime, main) values(?,?,?,?,?,?,?,?,?)", new Object[]{source, product, id, name, pic, url, talent, timestamp, main});
    }

    public void delFavPeople(String source, String id) {
        String main = source + "_" + id;
        SQLiteDatabase db = getWritableDatabase();
        // Deleting a key that has no row changes nothing and raises no error.
        db.execSQL("delete from fav_people where main = ?", new Object[]{main});
    }

    public List<Map<String, String>> selectAllFavPeople(String source, int type) {
        List<Map<String, String>> list = new ArrayList<>();
        SQLiteDatabase db = getReadableDatabase();
        // String.valueOf turns a null source into the text "null", so a null source never matches
        // rows whose source was stored as SQL NULL.
        Cursor cursor = db.rawQuery("select id, name, pic, url, talent from fav_people where source = ? order by addtime desc", new String[]{String.valueOf(source)});
        while (cursor.moveToNext()) {
            Map<String, String> map = new HashMap<>();
            map.put("id", cursor.getString(cursor.getColumnIndex("id")));
            map.put("name", cursor.getString(cursor.getColumnIndex("name")));
            map.put("pic", cursor.getString(cursor.getColumnIndex("pic")));
            // A type of 0 puts the url under "filmurl" and any other value puts it under
            // "playurl"; talent is returned under "tag".
            map.put(type == 0 ? "filmurl" : "playurl", cursor.getString(cursor.getColumnIndex("url")));
            map.put("tag", cursor.getString(cursor.getColumnIndex("talent")));
            list.add(map);
        }
        cursor.close();
        return list;
    }

    /**
     * Returns the same source_id keys that the main column holds, so callers can test membership
     * without running a query for each item.
     */
    public Set<String> selectAllFavPeople(String source) {
        Set<String> set = new HashSet<>();
        SQLiteDatabase db = getReadableDatabase();
        Cursor cursor = db.rawQuery("select id from fav_people where source = ?", new String[]{String.valueOf(source)});
        while (cursor.moveToNext()) {
            String id = cursor.getString(cursor.getColumnIndex("id"));
            set.add(source + "_" + id);
        }
        cursor.close();
        return set;
    }

    /**
     * Deletes the rows of every source, unlike clearRecord, which deletes only one source.
     */
    public void clearFavPeople() {
        SQLiteDatabase db = getWritableDatabase();
        db.execSQL("delete from fav_people");
    }

    public boolean existFavFilm(String source, String id) {
        String main = source + "_" + id;
        boolean ret = false;
        SQLiteDatabase db = getReadableDatabase();
        Cursor cursor = db.rawQuery("select main from fav_film where main = ?", new String[]{main});
        if (cursor.getCount() > 0) {
            ret = true;
        }
        cursor.close();
        return ret;
    }

    public void addFavFilm(String source, int product, String id, String title, String pic, String url, String remark, String type, long timestamp) {
        String main = source + "_" + id;
        if (existFavFilm(source, id)) return;

        SQLiteDatabase db = getWritableDatabase();
        db.execSQL("insert into fav_film(source, product, id, title, pic, url, remark, type, addtime, main) values(?,?,?,?,?,?,?,?,?,?)", new Object[]{source, product, id, title, pic, url, remark, type, timestamp, main});
    }

    public void delFavFilm(String source, String id) {
        String main = source + "_" + id;
        SQLiteDatabase db = getWritableDatabase();
        db.execSQL("delete from fav_film where main = ?", new Object[]{main});
    }

    public List<Map<String, String>> selectAllFavFilm(String source) {
        List<Map<String, String>> list = new ArrayList<>();
        SQLiteDatabase db = getReadableDatabase();
        Cursor cursor = db.rawQuery("select id, title, pic, url, remark, type from fav_film where source = ? order by addtime desc", new String[]{String.valueOf(source)});
        while (cursor.moveToNext()) {
            Map<String, String> map = new HashMap<>();
            // Column names are renamed for callers: id becomes "filmid" and url becomes "playid".
            map.put("filmid", cursor.getString(cursor.getColumnIndex("id")));
            map.put("title", cursor.getString(cursor.getColumnIndex("title")));
            map.put("pic", cursor.getString(cursor.getColumnIndex("pic")));
            map.put("playid", cursor.getString(cursor.getColumnIndex("url")));
            map.put("remark", cursor.getString(cursor.getColumnIndex("remark")));
            map.put("type", cursor.getString(cursor.getColumnIndex("type")));
            list.add(map);
        }
        cursor.close();
        return list;
    }

    public void clearFavFilm() {
        SQLiteDatabase db = getWritableDatabase();
        db.execSQL("delete from fav_film");
    }

    public boolean existRecord(String source, String id) {
        String main = source + "_" + id;
        boolean ret = false;
        SQLiteDatabase db = getReadableDatabase();
        Cursor cursor = db.rawQuery("select main from record where main = ?", new String[]{main});
        if (cursor.getCount() > 0) {
            ret = true;
        }
        cursor.close();
        return ret;
    }

    public void addRecord(String source, int product, String id, String title, String pic, String url, String remark, String type, int percent, int episodeWatched, long timestamp) {
        // An existing record is not refreshed here; changes to percent, episode and addtime go
        // through updateRecord.
        if (existRecord(source, id)) return;
        String main = source + "_" + id;

        SQLiteDatabase db = getWritableDatabase();
        db.execSQL("insert into record(source, product, id, title, pic, url, remark, type, percent, episode_watched, addtime, main) values(?,?,?,?,?,?,?,?,?,?,?,?)", new Object[]{source, product, id, title, pic, url, remark, type, percent, episodeWatched, timestamp, main});
    }

    public void delRecord(String source, String id) {
        String main = source + "_" + id;
        SQLiteDatabase db = getWritableDatabase();
        db.execSQL("delete from record where main = ?", new Object[]{main});
    }

    public void updateRecord(String source, String id, int percent, int episodeWatched, String remark, long timestamp) {
        if (!existRecord(source, id)) return;
        String main = source + "_" + id;

        SQLiteDatabase db = getWritableDatabase();
        // Writing a new addtime moves the record to the front of selectAllRecord, which orders by
        // addtime descending.
        db.execSQL("update record set percent=?, episode_watched=?, remark=?, addtime=?  where main = ?", new Object[]{percent, episodeWatched, remark, timestamp, main});
    }

    public List<Map<String, String>> selectAllRecord(String source, int limit) {
        List<Map<String, String>> list = new ArrayList<>();
        SQLiteDatabase db = getReadableDatabase();
        // limit is an int concatenated into the SQL, so only a number reaches the query. A limit
        // of 0 returns no rows, and in SQLite a negative limit returns all rows.
        Cursor cursor = db.rawQuery("select id, title, pic, url, remark, type from record where source = ? order by addtime desc limit " + limit, new String[]{String.valueOf(source)});
        while (cursor.moveToNext()) {
            Map<String, String> map = new HashMap<>();
            map.put("filmid", cursor.getString(cursor.getColumnIndex("id")));
            map.put("title", cursor.getString(cursor.getColumnIndex("title")));
            map.put("pic", cursor.getString(cursor.getColumnIndex("pic")));
            map.put("playid", cursor.getString(cursor.getColumnIndex("url")));
            map.put("remark", cursor.getString(cursor.getColumnIndex("remark")));
            map.put("type", cursor.getString(cursor.getColumnIndex("type")));
            list.add(map);
        }
        cursor.close();
        return list;
    }

    public void clearRecord(String source) {
        SQLiteDatabase db = getWritableDatabase();
        db.execSQL("delete from record where source = ?", new Object[]{String.valueOf(source)});
    }

    public int getPercent(String source, String id) {
        // A missing record and a stored percent of 0 both return 0, so callers cannot tell them
        // apart from the result.
        if (!existRecord(source, id)) return 0;
        String main = source + "_" + id;
        int percent = 0;
        SQLiteDatabase db = getReadableDatabase();
        Cursor cursor = db.rawQuery("select percent from record where main = ?", new String[]{main});
        // The loop runs at most once because main is unique; with no row, percent stays 0.
        while (cursor.moveToNext()) {
            percent = cursor.getInt(cursor.getColumnIndex("percent"));
        }
        cursor.close();
        return percent;
    }

    public int getEpisodeWatched(String source, String id) {
        // As with getPercent, a missing record yields 0, the same as a stored episode_watched of
        // 0.
        if (!existRecord(source, id)) return 0;
        String main = source + "_" + id;
        int episodeWatched = 0;
        SQLiteDatabase db = getReadableDatabase();
        Cursor cursor = db.rawQuery("select episode_watched from record where main = ?", new String[]{main});
        while (cursor.moveToNext()) {
            episodeWatched = cursor.getInt(cursor.getColumnIndex("episode_watched"));
        }
        cursor.close();
        return episodeWatched;
    }
}
