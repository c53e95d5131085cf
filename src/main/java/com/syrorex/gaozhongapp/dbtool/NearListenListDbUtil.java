/*
 * Keeps the recently-listened lists in the database, using the playlist state held in static
 * fields of App. Each list is one NearListenListInfo header row found by type and name, plus one
 * NearListenShowListInfo row per track found by the same type and typeName. addNearListenListInfo
 * creates the header and track rows for the current list, or refreshes them if the list was
 * already saved. The delete methods remove the track rows and the headers and then post a
 * PlayerEvent named "updateUiNearListenList" on the default EventBus so screens can reload; adding
 * a list posts no event.
 */
package com.syrorex.gaozhongapp.dbtool;

import com.syrorex.gaozhongapp.App;
import com.syrorex.gaozhongapp.eventbus.PlayerEvent;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import org.greenrobot.eventbus.EventBus;

//用于数据库最近听列表的操作
public class NearListenListDbUtil {
    //保存最近听列表的显示信息============================================================================
    public static boolean addNearListenListInfo() {
        // Read once, so the header and every track row written in this call share the same
        // timestamp, stored as a decimal string of epoch milliseconds.
        long now_time = System.currentTimeMillis();
        // Looks for a list saved earlier under the current album type and title; querySingle
        // returns null when none matches, which chooses the insert branch.
        NearListenListInfo nearListenListInfoEntity = SQLite.select().from(NearListenListInfo.class)
                .where(NearListenListInfo_Table.type.eq(App.albumType))
                .and(NearListenListInfo_Table.name.eq(App.nowSongsTitle))
                .querySingle();
        // First time this list is played: insert a new header and then all of its tracks.
        if (nearListenListInfoEntity == null) {
            nearListenListInfoEntity = new NearListenListInfo();
            nearListenListInfoEntity.type = App.albumType;
            nearListenListInfoEntity.name = App.nowSongsTitle;
            nearListenListInfoEntity.albumId = App.albumTypeId;
            nearListenListInfoEntity.anchorId = App.albumTypeId;
            // The cover is the radio picture of the track now playing, so nowPlayPosition must be
            // a valid index; an empty track list throws here before anything is saved.
            nearListenListInfoEntity.picture = App.nowSongInfoEntifies.get(App.nowPlayPosition).getRadio_picture();
            // Records how many track rows are written below, one per entry in the current list.
            nearListenListInfoEntity.maxShowCount = App.nowSongInfoEntifies.size();
            nearListenListInfoEntity.addTime = "" + now_time;
            nearListenListInfoEntity.upDateTime = "" + now_time;
            // Inserts the header; its id is assigned by the database.
            nearListenListInfoEntity.save();
            //显示的数据
            for (int i = 0; i < App.nowSongInfoEntifies.size(); i++) {
                // Each track row copies one entry of the current list, and typeName takes the list
                // title so it matches the header's name.
                NearListenShowListInfo nearListenShowListInfoEntity = new NearListenShowListInfo();
                nearListenShowListInfoEntity.type = App.albumType;
                nearListenShowListInfoEntity.typeName = App.nowSongsTitle;
                nearListenShowListInfoEntity.isFree = App.nowSongInfoEntifies.get(i).isFree();
                nearListenShowListInfoEntity.audioID = App.nowSongInfoEntifies.get(i).getAudioID();
                nearListenShowListInfoEntity.title = App.nowSongInfoEntifies.get(i).getTitle();
                nearListenShowListInfoEntity.picture = App.nowSongInfoEntifies.get(i).getPicture();
                nearListenShowListInfoEntity.duration = App.nowSongInfoEntifies.get(i).getDuration();
                nearListenShowListInfoEntity.audioSize = App.nowSongInfoEntifies.get(i).getAudioSize();
                nearListenShowListInfoEntity.audioUrl = App.nowSongInfoEntifies.get(i).getAudioUrl();
                nearListenShowListInfoEntity.clicks = App.nowSongInfoEntifies.get(i).getClicks();
                nearListenShowListInfoEntity.addDate = App.nowSongInfoEntifies.get(i).getAddDate();
                nearListenShowListInfoEntity.auchor = App.nowSongInfoEntifies.get(i).getAuchor();
                nearListenShowListInfoEntity.auchorID = App.nowSongInfoEntifies.get(i).getAuchorID();
                nearListenShowListInfoEntity.auchor_picture = App.nowSongInfoEntifies.get(i).getAuchor_picture();
                nearListenShowListInfoEntity.radioID = App.nowSongInfoEntifies.get(i).getRadioID();
                nearListenShowListInfoEntity.radioName = App.nowSongInfoEntifies.get(i).getRadioName();
                nearListenShowListInfoEntity.radio_picture = App.nowSongInfoEntifies.get(i).getRadio_picture();
                nearListenShowListInfoEntity.orderNo = App.nowSongInfoEntifies.get(i).getOrderNo();
                nearListenShowListInfoEntity.addTime = "" + now_time;
                nearListenShowListInfoEntity.save();
            }
        } else {
            //播放列表表
            nearListenListInfoEntity.maxShowCount = App.nowSongInfoEntifies.size();
            nearListenListInfoEntity.upDateTime = "" + now_time;
            // Only maxShowCount and upDateTime change; the header keeps its original addTime,
            // picture and ids.
            nearListenListInfoEntity.update();
            //显示的数据表
            //先删除
            SQLite.delete(NearListenShowListInfo.class)
                    .where(NearListenShowListInfo_Table.type.eq(App.albumType))
                    .and(NearListenShowListInfo_Table.typeName.eq(App.nowSongsTitle))
                    .execute();
            //后添加
            for (int i = 0; i < App.nowSongInfoEntifies.size(); i++) {
                // The old track rows for this type and title were deleted just above, so this loop
                // replaces them rather than duplicating them, and the new rows all carry the
                // current time as addTime.
                NearListenShowListInfo nearListenShowListInfoEntity = new NearListenShowListInfo();
                nearListenShowListInfoEntity.type = App.albumType;
                nearListenShowListInfoEntity.typeName = App.nowSongsTitle;
                nearListenShowListInfoEntity.isFree = App.nowSongInfoEntifies.get(i).isFree();
                nearListenShowListInfoEntity.audioID = App.nowSongInfoEntifies.get(i).getAudioID();
                nearListenShowListInfoEntity.title = App.nowSongInfoEntifies.get(i).getTitle();
                nearListenShowListInfoEntity.picture = App.nowSongInfoEntifies.get(i).getPicture();
                nearListenShowListInfoEntity.duration = App.nowSongInfoEntifies.get(i).getDuration();
                nearListenShowListInfoEntity.audioSize = App.nowSongInfoEntifies.get(i).getAudioSize();
                nearListenShowListInfoEntity.audioUrl = App.nowSongInfoEntifies.get(i).getAudioUrl();
                nearListenShowListInfoEntity.clicks = App.nowSongInfoEntifies.get(i).getClicks();
                nearListenShowListInfoEntity.addDate = App.nowSongInfoEntifies.get(i).getAddDate();
                nearListenShowListInfoEntity.auchor = App.nowSongInfoEntifies.get(i).getAuchor();
                nearListenShowListInfoEntity.auchorID = App.nowSongInfoEntifies.get(i).getAuchorID();
                nearListenShowListInfoEntity.auchor_picture = App.nowSongInfoEntifies.get(i).getAuchor_picture();
                nearListenShowListInfoEntity.radioID = App.nowSongInfoEntifies.get(i).getRadioID();
                nearListenShowListInfoEntity.radioName = App.nowSongInfoEntifies.get(i).getRadioName();
                nearListenShowListInfoEntity.radio_picture = App.nowSongInfoEntifies.get(i).getRadio_picture();
                nearListenShowListInfoEntity.orderNo = App.nowSongInfoEntifies.get(i).getOrderNo();
                nearListenShowListInfoEntity.addTime = "" + now_time;
                nearListenShowListInfoEntity.save();
            }
        }
        // Returns true whenever the method completes; a database or list error surfaces as an
        // exception, not as false.
        return true;
    }

    //按照类型和列表名称删除对应列表
    public static void deleteSingleNearListenList(int type, String typeName) {
        //先删除显示的
        SQLite.delete(NearListenShowListInfo.class)
                .where(NearListenShowListInfo_Table.type.eq(type))
                .and(NearListenShowListInfo_Table.typeName.eq(typeName))
                .execute();
        //再删除播放列表
        SQLite.delete(NearListenListInfo.class)
                .where(NearListenListInfo_Table.type.eq(type))
                .and(NearListenListInfo_Table.name.eq(typeName))
                .execute();
        // Posted after both deletes so listeners reloading the list see it gone; the event is
        // posted even when no row matched the given type and name.
        EventBus.getDefault().post(new PlayerEvent("updateUiNearListenList"));
    }
    //删除全部列表
    public static void deleteAllNearListenList() {
        //播放的
        SQLite.delete(NearListenListInfo.class).execute();
        //显示的
        SQLite.delete(NearListenShowListInfo.class).execute();
        // Posted after both tables are emptied, so a UI refresh triggered by it finds no
        // recently-listened lists.
        EventBus.getDefault().post(new PlayerEvent("updateUiNearListenList"));
    }
}
