/*
 * Keeps the app's local data in one SQLite database through an SQLiteOpenHelper subclass. The data
 * is search results cached per keyword, with a separate count per keyword, songs grouped by singer
 * id, single songs keyed by song number, people lists cached by page, a user playlist and a play
 * record. Each table has its own group of methods to check for rows, insert, delete, read rows
 * back as lists of string maps, and clear. Every method asks the helper for the readable or
 * writable database on each call, and the first such call creates or upgrades the schema through
 * onCreate or onUpgrade. clearAllTempTable empties the seven cache tables, while playlist and
 * record keep their rows.
 */
package com.torranex.coredata;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A single instance serves all tables, and no method closes the database it gets, so the helper's
 * open connection is reused across calls.
 */
public class SQLiteUtil extends SQLiteOpenHelper{
	private static final String DB_NAME = "mtv";
	/**
	 * When this number is higher than the version stored on the device, the helper calls
	 * onUpgrade, which discards every table including playlist and record.
	 */
	private static final int DB_VERSION = 7;
	
	public SQLiteUtil(Context context){
		super(context, DB_NAME, null, DB_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// The varchar lengths are not enforced by SQLite and only give the columns text affinity.
		// This table has no key, so the same keyword and id can be stored more than once. addtime
		// holds whatever long the caller passes and is used only for ordering.
		db.execSQL("create table search_people(keyword varchar(100), id varchar(100), name varchar(100), pic varchar(100), url varchar(100), type varchar(100), area varchar(100), genre varchar(100), addtime timestamp)");
		// The primary key allows one count per keyword, so a second insert for the same keyword
		// fails.
		db.execSQL("create table search_people_num(keyword varchar(100) primary key, num int(8))");
		db.execSQL("create table search_song(keyword varchar(100), id varchar(100), title varchar(100), pic varchar(100), url varchar(100), remark varchar(100), singer varchar(100), addtime timestamp)");
		db.execSQL("create table search_song_num(keyword varchar(100) primary key, num int(8))");
		// pinyin is written by addSingerSong and used only as a filter by the two-argument
		// selectAllSingerSong. It is never returned in the result maps.
		db.execSQL("create table singer_song(singerid varchar(100), singername varchar(100), songnumber varchar(100), filmid varchar(100), songname varchar(100), pinyin varchar(100), languagename varchar(100), description varchar(100), udp varchar(100), relay varchar(100), playurl varchar(100), playtag varchar(100), width varchar(100), height varchar(100), duration varchar(100), voicechannel varchar(100), addtime timestamp)");
		// songnumber is the primary key here, unlike singer_song, so each song number can appear
		// only once.
		db.execSQL("create table single_song(songnumber varchar(100) primary key, filmid varchar(100), songname varchar(100), singername varchar(100), languagename varchar(100), description varchar(100), udp varchar(100), relay varchar(100), playurl varchar(100), playtag varchar(100), width varchar(100), height varchar(100), duration varchar(100), voicechannel varchar(100), addtime timestamp)");
		db.execSQL("create table people(page int(8), id varchar(100), name varchar(100), pic varchar(100), url varchar(100), type varchar(100), area varchar(100), genre varchar(100), addtime timestamp)");
		// id is assigned by SQLite and is what delPlaylist(int) and updatePlaylistTopIndex
		// address. topindex drives the sort order in both playlist selects.
		db.execSQL("create table playlist(id integer primary key autoincrement, songnumber varchar(100), filmid varchar(100), songname varchar(100), singername varchar(100), languagename varchar(100), description varchar(100), udp varchar(100), relay varchar(100), playurl varchar(100), playtag varchar(100), width varchar(100), height varchar(100), duration varchar(100), voicechannel varchar(100), topindex int(8), addtime timestamp)");
		// record shares the playlist columns except topindex. addRecord keeps songnumber unique
		// here by updating instead of inserting.
		db.execSQL("create table record(id integer primary key autoincrement, songnumber varchar(100), filmid varchar(100), songname varchar(100), singername varchar(100), languagename varchar(100), description varchar(100), udp varchar(100), relay varchar(100), playurl varchar(100), playtag varchar(100), width varchar(100), height varchar(100), duration varchar(100), voicechannel varchar(100), addtime timestamp)");
	}
	
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Every table is dropped regardless of oldVersion, so any upgrade loses all stored rows,
		// and onCreate then rebuilds the schema empty.
		db.execSQL("drop table if exists search_people");
		db.execSQL("drop table if exists search_people_num");
		db.execSQL("drop table if exists search_song");
		db.execSQL("drop table if exists search_song_num");
		db.execSQL("drop table if exists singer_song");
		db.execSQL("drop table if exists single_song");
		db.execSQL("drop table if exists people");
		db.execSQL("drop table if exists playlist");
		db.execSQL("drop table if exists record");
		onCreate(db);
	}
	
	/**
	 * Leaves playlist and record untouched. Each clear call fetches the writable database
	 * separately and runs its own delete, so the seven deletes are not one transaction.
	 */
	public void clearAllTempTable(){
		clearSearchPeople();
		clearSearchPeopleNum();
		clearSearchSong();
		clearSearchSongNum();
		clearSingerSong();
		clearSingleSong();
		clearPeople();
	}
	
	/**
	 * The result is true when at least one row carries this keyword. Because the table allows
	 * duplicates, the number of matching rows is not reported.
	 */
	public boolean existSearchPeople(String keyword){
		SQLiteDatabase db = getReadableDatabase();
		// String.valueOf turns a null keyword into the text "null", so a null argument matches
		// rows stored under that literal instead of matching nothing.
		Cursor cursor = db.rawQuery("select keyword from search_people where keyword = ?", new String[]{String.valueOf(keyword)});
		boolean result = false;
		if(cursor.getCount() > 0){
			result = true;
		}
		cursor.close();
		return result;
	}
	
	/**
	 * playurl goes into the url column and tag into the type column. The select methods map these
	 * back under different keys.
	 */
	public void addSearchPeople(String keyword, String id, String name, String pic, String playurl, String tag, String area, String genre, long addtime){
		SQLiteDatabase db = getWritableDatabase();
		db.execSQL("insert into search_people(keyword, id, name, pic, url, type, area, genre, addtime) values(?,?,?,?,?,?,?,?,?)",
				new Object[]{keyword, id, name, pic, playurl, tag, area, genre, addtime});
	}
	
	public void delSearchPeople(String keyword){
		SQLiteDatabase db = getWritableDatabase();
		db.execSQL("delete from search_people where keyword = ?", new Object[]{String.valueOf(keyword)});
	}
	
	/**
	 * The branch is chosen by which of area and genre are null, and each non-null filter adds an
	 * equality test. For example, area "x" with genre null takes the third branch with args
	 * {keyword, "x"}. Rows come back oldest addtime first.
	 */
	public List<Map<String, String>> selectAllSearchPeople(String keyword, String area, String genre){
		List<Map<String, String>> people = new ArrayList<Map<String, String>>();
		SQLiteDatabase db = getReadableDatabase();
		String query = "";
		String[] args;
		if(area == null && genre == null){
			query = "select id, name, pic, url, type from search_people where keyword = ? order by addtime";
			args = new String[]{String.valueOf(keyword)};
		}else if(area != null && genre != null){
			query = "select id, name, pic, url, type from search_people where keyword = ? and area = ? and genre = ? order by addtime";
			args = new String[]{String.valueOf(keyword), area, genre};
		}else if(area != null){
			query = "select id, name, pic, url, type from search_people where keyword = ? and area = ? order by addtime";
			args = new String[]{String.valueOf(keyword), area};
		}else{
			query = "select id, name, pic, url, type from search_people where keyword = ? and genre = ? order by addtime";
			args = new String[]{String.valueOf(keyword), genre};
		}
		Cursor cursor = db.rawQuery(query, args);
		while(cursor.moveToNext()){
			Map<String, String> person = new HashMap<String, String>();
			person.put("id", cursor.getString(cursor.getColumnIndex("id")));
			person.put("name", cursor.getString(cursor.getColumnIndex("name")));
			person.put("pic", cursor.getString(cursor.getColumnIndex("pic")));
			// The url and type columns are returned under the keys playurl and tag, matching the
			// parameter names of addSearchPeople.
			person.put("playurl", cursor.getString(cursor.getColumnIndex("url")));
			person.put("tag", cursor.getString(cursor.getColumnIndex("type")));
			people.add(person);
		}
		cursor.close();
		return people;
	}
	
	/**
	 * Reads the same rows and order as the unfiltered selectAllSearchPeople but puts the values
	 * under a different set of map keys, so the two results are not interchangeable for callers.
	 */
	public List<Map<String, String>> selectAllSearchPeopleInOriginal(String keyword){
		List<Map<String, String>> people = new ArrayList<Map<String, String>>();
		SQLiteDatabase db = getReadableDatabase();
		Cursor cursor = db.rawQuery("select id, name, pic, url, type from search_people where keyword = ? order by addtime", new String[]{String.valueOf(keyword)});
		while(cursor.moveToNext()){
			Map<String, String> person = new HashMap<String, String>();
			person.put("talentid", cursor.getString(cursor.getColumnIndex("id")));
			person.put("talent", cursor.getString(cursor.getColumnIndex("name")));
			person.put("pic", cursor.getString(cursor.getColumnIndex("pic")));
			person.put("playxml", cursor.getString(cursor.getColumnIndex("url")));
			person.put("tag", cursor.getString(cursor.getColumnIndex("type")));
			people.add(person);
		}
		cursor.close();
		return people;
	}
	
	public void clearSearchPeople(){
		SQLiteDatabase db = getWritableDatabase();
		db.execSQL("delete from search_people");
	}
	
	public boolean existSearchPeopleNum(String keyword){
		SQLiteDatabase db = getReadableDatabase();
		Cursor cursor = db.rawQuery("select keyword from search_people_num where keyword = ?", new String[]{String.valueOf(keyword)});
		boolean result = false;
		if(cursor.getCount() > 0){
			result = true;
		}
		cursor.close();
		return result;
	}
	
	/**
	 * The keyword is the primary key, so calling this twice for one keyword makes execSQL throw an
	 * SQLException. Replacing a count therefore takes delSearchPeopleNum or an
	 * existSearchPeopleNum check first.
	 */
	public void setSearchPeopleNum(String keyword, int num){
		SQLiteDatabase db = getWritableDatabase();
		db.execSQL("insert into search_people_num(keyword, num) values(?,?)",
				new Object[]{keyword, num});
	}
	
	public void delSearchPeopleNum(String keyword){
		SQLiteDatabase db = getWritableDatabase();
		db.execSQL("delete from search_people_num where keyword = ?", new Object[]{String.valueOf(keyword)});
	}
	
	/**
	 * Returns 0 both when no row exists and when 0 was stored. existSearchPeopleNum tells the two
	 * apart.
	 */
	public int getSearchPeopleNum(String keyword){
		SQLiteDatabase db = getReadableDatabase();
		Cursor cursor = db.rawQuery("select num from search_people_num where keyword = ?", new String[]{String.valueOf(keyword)});
		int num = 0;
		// The primary key allows at most one row, so a single moveToNext is enough.
		if(cursor.moveToNext()){
			num = cursor.getInt(0);
		}
		cursor.close();
		return num;
	}
	
	public void clearSearchPeopleNum(){
		SQLiteDatabase db = getWritableDatabase();
		db.execSQL("delete from search_people_num");
	}
	
	public boolean existSearchSong(String keyword){
		SQLiteDatabase db = getReadableDatabase();
		Cursor cursor = db.rawQuery("select keyword from search_song where keyword = ?", new String[]{String.valueOf(keyword)});
		boolean result = false;
		if(cursor.getCount() > 0){
			result = true;
		}
		cursor.close();
		return result;
	}
	
	/**
	 * playid is stored in the url column. selectAllSearchSong returns it under playid again, and
	 * the InOriginal variant returns it under playxml.
	 */
	public void addSearchSong(String keyword, String id, String title, String pic, String playid, String remark, String singer, long addtime){
		SQLiteDatabase db = getWritableDatabase();
		db.execSQL("insert into search_song(keyword, id, title, pic, url, remark, singer, addtime) values(?,?,?,?,?,?,?,?)",
				new Object[]{keyword, id, title, pic, playid, remark, singer, addtime});
	}
	
	public void delSearchSong(String keyword){
		SQLiteDatabase db = getWritableDatabase();
		db.execSQL("delete from search_song where keyword = ?", new Object[]{String.valueOf(keyword)});
	}
	
	/**
	 * Rows come oldest addtime first. id is returned under the key songnumber, and the other
	 * columns keep their own names apart from url.
	 */
	public List<Map<String, String>> selectAllSearchSong(String keyword){
		List<Map<String, String>> songs = new ArrayList<Map<String, String>>();
		SQLiteDatabase db = getReadableDatabase();
		Cursor cursor = db.rawQuery("select id, title, pic, url, remark, singer from search_song where keyword = ? order by addtime", new String[]{String.valueOf(keyword)});
		while(cursor.moveToNext()){
			Map<String, String> person = new HashMap<String, String>();
			person.put("songnumber", cursor.getString(cursor.getColumnIndex("id")));
			person.put("title", cursor.getString(cursor.getColumnIndex("title")));
			person.put("pic", cursor.getString(cursor.getColumnIndex("pic")));
			person.put("playid", cursor.getString(cursor.getColumnIndex("url")));
			person.put("remark", cursor.getString(cursor.getColumnIndex("remark")));
			person.put("singer", cursor.getString(cursor.getColumnIndex("singer")));
			songs.add(person);
		}
		cursor.close();
		return songs;
	}
	
	/**
	 * Same query as selectAllSearchSong, but id comes back under filmid and url under playxml.
	 */
	public List<Map<String, String>> selectAllSearchSongInOriginal(String keyword){
		List<Map<String, String>> songs = new ArrayList<Map<String, String>>();
		SQLiteDatabase db = getReadableDatabase();
		Cursor cursor = db.rawQuery("select id, title, pic, url, remark, singer from search_song where keyword = ? order by addtime", new String[]{String.valueOf(keyword)});
		while(cursor.moveToNext()){
			Map<String, String> person = new HashMap<String, String>();
			person.put("filmid", cursor.getString(cursor.getColumnIndex("id")));
			person.put("title", cursor.getString(cursor.getColumnIndex("title")));
			person.put("pic", cursor.getString(cursor.getColumnIndex("pic")));
			person.put("playxml", cursor.getString(cursor.getColumnIndex("url")));
			person.put("remark", cursor.getString(cursor.getColumnIndex("remark")));
			person.put("singer", cursor.getString(cursor.getColumnIndex("singer")));
			songs.add(person);
		}
		cursor.close();
		return songs;
	}
	
	public void clearSearchSong(){
		SQLiteDatabase db = getWritableDatabase();
		db.execSQL("delete from search_song");
	}
	
	public boolean existSearchSongNum(String keyword){
		SQLiteDatabase db = getReadableDatabase();
		Cursor cursor = db.rawQuery("select keyword from search_song_num where keyword = ?", new String[]{String.valueOf(keyword)});
		boolean result = false;
		if(cursor.getCount() > 0){
			result = true;
		}
		cursor.close();
		return result;
	}
	
	/**
	 * Same primary key rule as setSearchPeopleNum: a second insert for one keyword throws, and
	 * getSearchSongNum returns 0 for a missing keyword.
	 */
	public void setSearchSongNum(String keyword, int num){
		SQLiteDatabase db = getWritableDatabase();
		db.execSQL("insert into search_song_num(keyword, num) values(?,?)",
				new Object[]{keyword, num});
	}
	
	public void delSearchSongNum(String keyword){
		SQLiteDatabase db = getWritableDatabase();
		db.execSQL("delete from search_song_num where keyword = ?", new Object[]{String.valueOf(keyword)});
	}
	
	public int getSearchSongNum(String keyword){
		SQLiteDatabase db = getReadableDatabase();
		Cursor cursor = db.rawQuery("select num from search_song_num where keyword = ?", new String[]{String.valueOf(keyword)});
		int num = 0;
		if(cursor.moveToNext()){
			num = cursor.getInt(0);
		}
		cursor.close();
		return num;
	}
	
	public void clearSearchSongNum(){
		SQLiteDatabase db = getWritableDatabase();
		db.execSQL("delete from search_song_num");
	}
	
	/**
	 * True when any song row is stored for this singer id. It does not say how many rows there
	 * are.
	 */
	public boolean existSingerSong(String singerid){
		SQLiteDatabase db = getReadableDatabase();
		Cursor cursor = db.rawQuery("select singerid from singer_song where singerid = ?", new String[]{String.valueOf(singerid)});
		boolean result = false;
		if(cursor.getCount() > 0){
			result = true;
		}
		cursor.close();
		return result;
	}
	
	/**
	 * Arguments must follow the column order of the insert statement. All values other than
	 * addtime are bound as text, including width, height and duration.
	 */
	public void addSingerSong(String singerid, String singername, String songnumber, String filmid, String songname, String pinyin, String languagename, 
			String description, String udp, String relay, String playurl, String playtag, String width, String height, String duration, String voicechannel, long addtime){
		SQLiteDatabase db = getWritableDatabase();
		db.execSQL("insert into singer_song(singerid, singername, songnumber, filmid, songname, pinyin, languagename, description, udp, relay, playurl, " +
				"playtag, width, height, duration, voicechannel, addtime)" +
				" values(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)",
				new Object[]{singerid, singername, songnumber, filmid, songname, pinyin, languagename, description, udp, relay, playurl, playtag, width, height, duration,
				voicechannel, addtime});
	}
	
	public void delSingerSong(String singerid){
		SQLiteDatabase db = getWritableDatabase();
		db.execSQL("delete from singer_song where singerid = ?", new Object[]{String.valueOf(singerid)});
	}
	
	/**
	 * Each map's keys are the selected column names, so callers read fields such as "songname" or
	 * "playurl" directly. pinyin and addtime are not included.
	 */
	public List<Map<String, String>> selectAllSingerSong(String singerid){
		List<Map<String, String>> songs = new ArrayList<Map<String, String>>();
		SQLiteDatabase db = getReadableDatabase();
		Cursor cursor = db.rawQuery("select singerid, singername, songnumber, filmid, songname, languagename, description, udp, relay, playurl, playtag,"
				+ " width, height, duration, voicechannel from singer_song where singerid = ? order by addtime", new String[]{String.valueOf(singerid)});
		while(cursor.moveToNext()){
			Map<String, String> song = new HashMap<String, String>();
			// Copying by column index takes every selected column, so adding a column to the
			// select adds a map key with no other change.
			int count = cursor.getColumnCount();
			for(int i=0; i<count; i++){
				song.put(cursor.getColumnName(i), cursor.getString(i));
			}
			songs.add(song);
		}
		cursor.close();
		return songs;
	}
	
	/**
	 * Narrows the singer's songs to those whose pinyin contains keyword anywhere.
	 */
	public List<Map<String, String>> selectAllSingerSong(String singerid, String keyword){
		List<Map<String, String>> songs = new ArrayList<Map<String, String>>();
		SQLiteDatabase db = getReadableDatabase();
		Cursor cursor = db.rawQuery("select singerid, singername, songnumber, filmid, songname, languagename, description, udp, relay, playurl, playtag,"
				+ " width, height, duration, voicechannel from singer_song where singerid = ? and pinyin like ? order by addtime",
				new String[]{String.valueOf(singerid), "%" + keyword + "%"});
		while(cursor.moveToNext()){
			Map<String, String> song = new HashMap<String, String>();
			int count = cursor.getColumnCount();
			for(int i=0; i<count; i++){
				song.put(cursor.getColumnName(i), cursor.getString(i));
			}
			songs.add(song);
		}
		cursor.close();
		return songs;
	}
	
	/**
	 * Returns null when no row matches, unlike selectSingleSong, which returns an empty map. If
	 * several rows share the singer id and song number, only the first one returned is used.
	 */
	public Map<String, String> selectSingerSong(String singerid, String songNumber){
		Map<String, String> song = null;
		SQLiteDatabase db = getReadableDatabase();
		Cursor cursor = db.rawQuery("select singerid, singername, songnumber, filmid, songname, languagename, description, udp, relay, playurl, playtag,"
				+ " width, height, duration, voicechannel from singer_song where singerid = ? and songnumber = ?",
				new String[]{String.valueOf(singerid), String.valueOf(songNumber)});
		if(cursor.moveToNext()){
			song = new HashMap<String, String>();
			int count = cursor.getColumnCount();
			for(int i=0; i<count; i++){
				song.put(cursor.getColumnName(i), cursor.getString(i));
			}
		}
		cursor.close();
		return song;
	}
	
	public void clearSingerSong(){
		SQLiteDatabase db = getWritableDatabase();
		db.execSQL("delete from singer_song");
	}
	
	/**
	 * Since songnumber is the primary key, the row count here is either 0 or 1.
	 */
	public boolean existSingleSong(String number){
		SQLiteDatabase db = getReadableDatabase();
		Cursor cursor = db.rawQuery("select songnumber from single_song where songnumber = ?", new String[]{String.valueOf(number)});
		boolean result = false;
		if(cursor.getCount() > 0){
			result = true;
		}
		cursor.close();
		return result;
	}
	
	/**
	 * A songnumber already present violates the primary key, and execSQL throws. existSingleSong
	 * lets the caller avoid that.
	 */
	public void addSingleSong(String songnumber, String filmid, String songname, String singername, String languagename, String description, String udp,
			String relay, String playurl, String playtag, String width, String height, String duration, String voicechannel, long addtime){
		SQLiteDatabase db = getWritableDatabase();
		db.execSQL("insert into single_song(songnumber, filmid, songname, singername, languagename, description, udp, relay, playurl, playtag, width, height" +
				", duration, voicechannel, addtime)" +
				" values(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)",
				new Object[]{songnumber, filmid, songname, singername, languagename, description, udp, relay, playurl, playtag, width, height, duration,
				voicechannel, addtime});
	}
	
	/**
	 * The int is written into the SQL as a quoted text literal. For example, 42 becomes '42',
	 * which compares directly with the text songnumber column.
	 */
	public void delSingleSong(int songnumber){
		SQLiteDatabase db = getWritableDatabase();
		db.execSQL("delete from single_song where songnumber = '" + songnumber + "'");
	}
	
	/**
	 * Returns an empty map rather than null when the song number is absent, so callers test
	 * isEmpty() instead of null.
	 */
	public Map<String, String> selectSingleSong(String songnumber){
		Map<String, String> song = new HashMap<String, String>();
		SQLiteDatabase db = getReadableDatabase();
		Cursor cursor = db.rawQuery("select songnumber, filmid, songname, singername, languagename, description, udp, relay, playurl, playtag, width, height" +
				", duration, voicechannel" +
				" from single_song where songnumber = ?", new String[]{String.valueOf(songnumber)});
		if(cursor.moveToNext()){
			int count = cursor.getColumnCount();
			for(int i=0; i<count; i++){
				song.put(cursor.getColumnName(i), cursor.getString(i));
			}
		}
		cursor.close();
		return song;
	}
	
	public void clearSingleSong(){
		SQLiteDatabase db = getWritableDatabase();
		db.execSQL("delete from single_song");
	}
	
	/**
	 * page is written into the SQL as '3' and so on. The people.page column has integer affinity,
	 * so SQLite converts the quoted literal to a number before comparing, and it matches the
	 * integer stored by addPeople.
	 */
	public boolean existPeople(int page){
		SQLiteDatabase db = getReadableDatabase();
		Cursor cursor = db.rawQuery("select page from people where page = '" + page + "'", new String[]{});
		boolean result = false;
		if(cursor.getCount() > 0){
			result = true;
		}
		cursor.close();
		return result;
	}
	
	/**
	 * Counts the distinct type values among the page 1 rows only, and returns 0 when page 1 has
	 * not been cached.
	 */
	public int getPeopleTypeCount(){
		SQLiteDatabase db = getReadableDatabase();
		Cursor cursor = db.rawQuery("select distinct type from people where page = '1'", new String[]{});
		int result = cursor.getCount();
		cursor.close();
		return result;
	}
	
	/**
	 * page is bound as an integer, which is what existPeople and selectAllPeople filter on.
	 * playurl and tag land in the url and type columns.
	 */
	public void addPeople(int page, String id, String name, String pic, String playurl, String tag, String area, String genre, long addtime){
		SQLiteDatabase db = getWritableDatabase();
		db.execSQL("insert into people(page, id, name, pic, url, type, area, genre, addtime) values(?,?,?,?,?,?,?,?,?)",
				new Object[]{page, id, name, pic, playurl, tag, area, genre, addtime});
	}
	
	/**
	 * Deletes by id across all pages, so a person cached on several pages is removed from every
	 * one.
	 */
	public void delPeople(String id){
		SQLiteDatabase db = getWritableDatabase();
		db.execSQL("delete from people where id = ?", new Object[]{String.valueOf(id)});
	}
	
	/**
	 * Follows the same four-branch filter scheme as selectAllSearchPeople, but keyed on page. The
	 * page number is written into the SQL, so args holds only the non-null filters: two, one or
	 * none.
	 */
	public List<Map<String, String>> selectAllPeople(int page, String area, String genre){
		List<Map<String, String>> people = new ArrayList<Map<String, String>>();
		SQLiteDatabase db = getReadableDatabase();
		String query = "";
		String[] args;
		if(area == null && genre == null){
			// With both filters null there are no placeholders, so the args array must be empty.
			query = "select id, name, pic, url, type from people where page = '" + page + "' order by addtime";
			args = new String[]{};
		}else if(area != null && genre != null){
			query = "select id, name, pic, url, type from people where page = '" + page + "' and area = ? and genre = ? order by addtime";
			args = new String[]{area, genre};
		}else if(area != null){
			query = "select id, name, pic, url, type from people where page = '" + page + "' and area = ? order by addtime";
			args = new String[]{area};
		}else{
			query = "select id, name, pic, url, type from people where page = '" + page + "' and genre = ? order by addtime";
			args = new String[]{genre};
		}
		Cursor cursor = db.rawQuery(query, args);
		while(cursor.moveToNext()){
			Map<String, String> person = new HashMap<String, String>();
			person.put("id", cursor.getString(cursor.getColumnIndex("id")));
			person.put("name", cursor.getString(cursor.getColumnIndex("name")));
			person.put("pic", cursor.getString(cursor.getColumnIndex("pic")));
			person.put("playurl", cursor.getString(cursor.getColumnIndex("url")));
			person.put("tag", cursor.getString(cursor.getColumnIndex("type")));
			people.add(person);
		}
		cursor.close();
		return people;
	}
	
	public void clearPeople(){
		SQLiteDatabase db = getWritableDatabase();
		db.execSQL("delete from people");
	}
	
	/**
	 * Counts rows by fetching every id and reading the cursor's count, so the result is the total
	 * number of rows on the playlist.
	 */
	public int getPlaylistCount(){
		SQLiteDatabase db = getReadableDatabase();
		Cursor cursor = db.rawQuery("select id from playlist", new String[]{});
		int result = cursor.getCount();
		cursor.close();
		return result;
	}
	
	/**
	 * Matches on songnumber, not on the autoincrement id.
	 */
	public boolean existPlaylist(String songnumber){
		// True if at least one playlist row has this song number, which is possible because
		// songnumber is not unique in playlist.
		SQLiteDatabase db = getReadableDatabase();
		Cursor cursor = db.rawQuery("select id from playlist where songnumber = ?", new String[]{String.valueOf(songnumber)});
		boolean result = false;
		if(cursor.getCount() > 0){
			result = true;
		}
		cursor.close();
		return result;
	}
	
	/**
	 * Inserts unconditionally, so the same song can be queued twice. id is left for SQLite to
	 * assign.
	 */
	public void addPlaylist(String songnumber, String filmid, String songname, String singername, String languagename, 
			String description, String udp, String relay, String playurl, String playtag, String width, String height, String duration,
			String voicechannel, int topindex, long addtime){
		SQLiteDatabase db = getWritableDatabase();
		db.execSQL("insert into playlist(songnumber, filmid, songname, singername, languagename, description, udp, relay, playurl, playtag, width, height" +
				", duration, voicechannel, topindex, addtime)" +
				" values(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)",
				new Object[]{songnumber, filmid, songname, singername, languagename, description, udp, relay, playurl, playtag, width, height, duration,
				voicechannel, topindex, addtime});
	}
	
	/**
	 * Removes the single row with this autoincrement id. The quoted literal is converted to a
	 * number when compared with the integer primary key.
	 */
	public void delPlaylist(int id){
		SQLiteDatabase db = getWritableDatabase();
		db.execSQL("delete from playlist where id = '" + id + "'");
	}
	
	/**
	 * Removes every playlist row with this song number, which can be more than one row.
	 */
	public void delPlaylist(String number){
		SQLiteDatabase db = getWritableDatabase();
		db.execSQL("delete from playlist where songnumber = ?", new Object[]{String.valueOf(number)});
	}
	
	/**
	 * Unlike the singer and single song reads, id is included and returned as a decimal string, so
	 * callers can pass it back to delPlaylist(int) or updatePlaylistTopIndex.
	 */
	public List<Map<String, String>> selectAllPlaylist(){
		List<Map<String, String>> songs = new ArrayList<Map<String, String>>();
		SQLiteDatabase db = getReadableDatabase();
		// Higher topindex sorts first, and ties go oldest addtime first. For example, rows
		// (topindex 0, addtime 100), (1, 200) and (0, 50) come back as (1, 200), (0, 50), (0,
		// 100).
		Cursor cursor = db.rawQuery("select id, songnumber, filmid, songname, singername, languagename, description, udp, relay, playurl, playtag, width, height" +
				", duration, voicechannel" +
				" from playlist order by topindex desc, addtime asc", new String[]{});
		while(cursor.moveToNext()){
			Map<String, String> song = new HashMap<String, String>();
			int count = cursor.getColumnCount();
			// Column 0 is id, read as an int and stored as a string. The loop then starts at 1 so
			// that id is not copied twice.
			song.put("id", String.valueOf(cursor.getInt(0)));
			for(int i=1; i<count; i++){
				song.put(cursor.getColumnName(i), cursor.getString(i));
			}
			songs.add(song);
		}
		cursor.close();
		return songs;
	}
	
	/**
	 * Same order as selectAllPlaylist but with only id, songnumber, songname, singername,
	 * languagename and description, for lists that do not need play data.
	 */
	public List<Map<String, String>> selectAllPlaylistSimple(){
		List<Map<String, String>> songs = new ArrayList<Map<String, String>>();
		SQLiteDatabase db = getReadableDatabase();
		Cursor cursor = db.rawQuery("select id, songnumber, songname, singername, languagename, description" +
				" from playlist order by topindex desc, addtime asc", new String[]{});
		while(cursor.moveToNext()){
			Map<String, String> song = new HashMap<String, String>();
			int count = cursor.getColumnCount();
			song.put("id", String.valueOf(cursor.getInt(0)));
			for(int i=1; i<count; i++){
				song.put(cursor.getColumnName(i), cursor.getString(i));
			}
			songs.add(song);
		}
		cursor.close();
		return songs;
	}
	
	/**
	 * Raising a row's topindex above the others moves it to the front of both playlist selects.
	 * Setting equal values falls back to addtime order.
	 */
	public void updatePlaylistTopIndex(int id, int topindex){
		SQLiteDatabase db = getWritableDatabase();
		// The new topindex is bound as a parameter, while the id is written into the SQL text as a
		// quoted literal.
		db.execSQL("update playlist set topindex=? where id = '" + id + "'", new Object[]{topindex});
	}
	
	public void clearPlaylist(){
		SQLiteDatabase db = getWritableDatabase();
		db.execSQL("delete from playlist");
	}
	
	/**
	 * Counts every record row, which can exceed the 50 that selectAllRecord returns.
	 */
	public int getRecordCount(){
		SQLiteDatabase db = getReadableDatabase();
		Cursor cursor = db.rawQuery("select id from record", new String[]{});
		int result = cursor.getCount();
		cursor.close();
		return result;
	}
	
	/**
	 * The argument is compared with songnumber, not with the autoincrement id column.
	 */
	public boolean existRecord(String id){
		SQLiteDatabase db = getReadableDatabase();
		Cursor cursor = db.rawQuery("select id from record where songnumber = ?", new String[]{String.valueOf(id)});
		boolean result = false;
		if(cursor.getCount() > 0){
			result = true;
		}
		cursor.close();
		return result;
	}
	
	/**
	 * Works as an upsert keyed on songnumber. A known song only gets its addtime refreshed, and
	 * the other stored fields stay as first inserted, so replaying a song moves it to the top of
	 * selectAllRecord without adding a row.
	 */
	public void addRecord(String songnumber, String filmid, String songname, String singername, String languagename, 
			String description, String udp, String relay, String playurl, String playtag, String width, String height, String duration,
			String voicechannel, long addtime){
		SQLiteDatabase db = getWritableDatabase();
		// existRecord fetches the readable database itself. The check and the write that follows
		// are separate statements, not one transaction.
		if(existRecord(songnumber)){
			db.execSQL("update record set addtime=? where songnumber = ?", new Object[]{addtime, String.valueOf(songnumber)});
		}else{
			db.execSQL("insert into record(songnumber, filmid, songname, singername, languagename, description, udp, relay, playurl, playtag, width, height" +
					", duration, voicechannel, addtime)" +
					" values(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)",
					new Object[]{songnumber, filmid, songname, singername, languagename, description, udp, relay, playurl, playtag, width, height, duration,
					voicechannel, addtime});
		}
	}
	
	/**
	 * Deletes by the autoincrement id that selectAllRecord returns under the key "id".
	 */
	public void delRecord(int id){
		SQLiteDatabase db = getWritableDatabase();
		db.execSQL("delete from record where id = '" + id + "'");
	}
	
	/**
	 * Returns at most the 50 rows with the newest addtime, newest first. Older rows stay in the
	 * table until deleted or cleared.
	 */
	public List<Map<String, String>> selectAllRecord(){
		List<Map<String, String>> songs = new ArrayList<Map<String, String>>();
		SQLiteDatabase db = getReadableDatabase();
		// limit 50 caps the result, not the table, so getRecordCount can report more rows than
		// this method returns.
		Cursor cursor = db.rawQuery("select id, songnumber, filmid, songname, singername, languagename, description, udp, relay, playurl, playtag, width, height" +
				", duration, voicechannel" +
				" from record order by addtime desc limit 50", new String[]{});
		while(cursor.moveToNext()){
			Map<String, String> song = new HashMap<String, String>();
			int count = cursor.getColumnCount();
			song.put("id", String.valueOf(cursor.getInt(0)));
			for(int i=1; i<count; i++){
				song.put(cursor.getColumnName(i), cursor.getString(i));
			}
			songs.add(song);
		}
		cursor.close();
		return songs;
	}
	
	/**
	 * Empties the play record. Unlike the cache tables, this is not part of clearAllTempTable.
	 */
	public void clearRecord(){
		SQLiteDatabase db = getWritableDatabase();
		db.execSQL("delete from record");
	}
	
}
