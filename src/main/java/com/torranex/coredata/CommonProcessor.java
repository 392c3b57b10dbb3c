/*
 * Turns server responses into song and singer records and stores them through CoreData.sqLiteUtil.
 * Search JSON is split into singer and song maps for the caller and cached in the database under
 * its keywords. Singer-song and single-song XML is parsed and written to the database, and a
 * single song can be added to the playlist. Every method needs CoreData.sqLiteUtil to be set
 * first, and the search path also reads the singer type maps in CoreData.
 */
package com.torranex.coredata;

import com.torranex.model.TupleThree;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CommonProcessor {

    /**
     * Returns the keywords on success, or an empty string if a required key is missing or the JSON
     * is malformed. Maps and rows added before the failure stay in the lists and the database.
     * Either list may be null, in which case results are only written to the database.
     */
    public static String processSearchResult(String json, List<Map<String, String>> singerList, List<Map<String, String>> songList) {
        try {
            JSONObject obj = new JSONObject(json);
            String keywords = obj.getString("keywords");
            JSONArray talentlist = obj.getJSONArray("talentlist");
            for (int i=0; i<talentlist.length(); i++) {
                JSONObject talent = talentlist.getJSONObject(i);
                String id = talent.getString("talentid");
                String name = talent.getString("talent");
                String sex = talent.getString("tag");
                String pic = talent.getString("pic");
                String playurl = talent.getString("playxml");
                Map<String, String> singer = new HashMap<>();
                singer.put("id", id);
                singer.put("name", name);
                singer.put("tag", sex);
                singer.put("pic", pic);
                singer.put("playurl", playurl);
                if (singerList != null) { singerList.add(singer); }
                // Area and genre are looked up by the talent's tag and are null when the tag is
                // not in the CoreData maps.
                String singerArea = CoreData.mapSingerTypeArea.get(sex);
                String singerGenre = CoreData.mapSingerTypeGenre.get(sex);
                // The current time plus the index keeps stamps strictly rising within one
                // response; for example, three talents read in the same millisecond t get t, t+1
                // and t+2.
                CoreData.sqLiteUtil.addSearchPeople(keywords, id, name, pic, playurl, sex,
                        singerArea, singerGenre, System.currentTimeMillis() + i);
            }
            // Counts are stored only after their loop finishes, so a failure partway through a
            // list leaves no count for that list.
            CoreData.sqLiteUtil.setSearchPeopleNum(keywords, talentlist.length());
            JSONArray filmlist = obj.getJSONArray("filmlist");
            for (int i=0; i<filmlist.length(); i++) {
                JSONObject film = filmlist.getJSONObject(i);
                String filmid = film.getString("filmid");
                String title = film.getString("title");
                String pic = film.getString("pic");
                String playid = film.getString("playxml");
                String remark = film.getString("remark");
                String singer = film.getString("singer");
                Map<String, String> map = new HashMap<>();
                // The film id is stored under songnumber, the key the song adapter passes to the
                // playlist lookup.
                map.put("songnumber", filmid);
                map.put("title", title);
                map.put("pic", pic);
                map.put("playid", playid);
                map.put("remark", remark);
                map.put("singer", singer);
                if (songList != null) { songList.add(map); }
                CoreData.sqLiteUtil.addSearchSong(keywords, filmid, title, pic, playid,
                        remark, singer, System.currentTimeMillis() + i);
            }
            CoreData.sqLiteUtil.setSearchSongNum(keywords, filmlist.length());
            return keywords;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return "";
    }

    public static List<Map<String, String>> processSingerSong(String xml, String singerid) {
        // A null parse result is returned as is, with nothing written; each returned map keeps the
        // parser's own keys.
        List<Map<String, String>> list = XmlParser.parseFourLayerXml(xml, "Playlist", "songs", "song");
        if (list != null) {
            int index = 0;
            for (Map<String, String> para : list) {
                String singername = para.get("singername");
                String songnumber = para.get("songnumber");
                String filmid = para.get("filmid");
                String songname = para.get("songname");
                // pinyin is required: a song without it throws NullPointerException, which ends
                // the loop and leaves the earlier songs written.
                String songpinyin = Objects.requireNonNull(para.get("pinyin")).toUpperCase();
                String languagename = para.get("languagename");
                String remark = para.get("description");
                String udp = para.get("udp");
                String relay = para.get("relay");
                String playtag = para.get("playtag");
                String width = para.get("width");
                String height = para.get("height");
                String duration = para.get("duration");
                String voice = para.get("voicechannel");
                // Each song gets a rising time-plus-index stamp, as in the search path.
                CoreData.sqLiteUtil.addSingerSong(singerid, singername, songnumber, filmid,
                        songname, songpinyin, languagename, remark, udp, relay, "", playtag,
                        width, height, duration, voice, System.currentTimeMillis() + index);
                index += 1;
            }
        }
        return list;
    }

    /**
     * justSingle also records the song with addSingleSong before it is added to the playlist;
     * addtime is passed through to both.
     */
    public static void addPlaylist(Map<String, String> song, boolean justSingle, long addtime) {
        // Keys absent from the map become null arguments, and description is passed on as the
        // remark.
        String singername = song.get("singername");
        String songnumber = song.get("songnumber");
        String filmid = song.get("filmid");
        String songname = song.get("songname");
        String languagename = song.get("languagename");
        String remark = song.get("description");
        String udp = song.get("udp");
        String relay = song.get("relay");
        String playtag = song.get("playtag");
        String width = song.get("width");
        String height = song.get("height");
        String duration = song.get("duration");
        String voice = song.get("voicechannel");

        if (justSingle) {
            CoreData.sqLiteUtil.addSingleSong(songnumber, filmid, songname, singername,
                    languagename, remark, udp, relay, "", playtag, width, height,
                    duration, voice, addtime);
        }
        // The playlist row is written in every case, after the single-song row when justSingle is
        // set.
        CoreData.sqLiteUtil.addPlaylist(songnumber, filmid, songname, singername,
                languagename, remark, udp, relay, "", playtag, width, height,
                duration, voice, 0, addtime);
    }

    public static boolean processSingleSong(String xml, boolean justSingle) {
        // Only the first parsed song map is added, so a parse with no songs throws; false is
        // returned only when parsing yields null.
        TupleThree<List<Map<String, String>>, Integer, Integer> playlist =
                XmlParser.parseThreeLayerXml(xml, "Playlist", "song");
        if (playlist != null) {
            addPlaylist(playlist.u.get(0), justSingle, System.currentTimeMillis());
            return true;
        }
        return false;
    }
}
