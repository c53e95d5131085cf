/*
 * Writes and reads download records in the DownAudioInfo table, matched by remote audio URL. A
 * batch of player songs is first stored as pending rows. A finished download later marks the row
 * for its URL as complete and records the local path. A lookup reports whether any row exists for
 * a URL. Each method is static and touches the database directly through DBFlow.
 */
package com.syrorex.gaozhongapp.dbtool;

import com.syrorex.gaozhongapp.player.entify.SongInfoEntify;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import java.util.List;

public class DownAudioInfoDbUtil {
    /**
     * 保存下载记录
     */
    public static void saveDownAudioInfoList(List<SongInfoEntify> list){
        // Each entry becomes a new row with no check against existing rows, so passing the same
        // song twice stores it twice.
        for(int i=0;i<list.size();i++){
            DownAudioInfo downAudioInfo=new DownAudioInfo();
            downAudioInfo.audioId=list.get(i).getAudioID();
            downAudioInfo.title=list.get(i).getTitle();
            downAudioInfo.picture=list.get(i).getPicture();
            downAudioInfo.duration=list.get(i).getDuration();
            downAudioInfo.audioSize=list.get(i).getAudioSize();
            downAudioInfo.audioUrl=list.get(i).getAudioUrl();
            downAudioInfo.addDate=list.get(i).getAddDate();
            downAudioInfo.auchorId=list.get(i).getAuchorID();
            downAudioInfo.radioId=list.get(i).getRadioID();
            downAudioInfo.clicks=list.get(i).getClicks();
            downAudioInfo.auchor=list.get(i).getAuchor();
            downAudioInfo.auchorPicture=list.get(i).getAuchor_picture();
            downAudioInfo.radioName=list.get(i).getRadioName();
            downAudioInfo.radioPicture=list.get(i).getRadio_picture();
            downAudioInfo.orderNo=list.get(i).getOrderNo();
            downAudioInfo.isFree=list.get(i).isFree();
            // Starts pending; audioLocalUrl stays null until upDateDownAudioInfoComplete fills it
            // in.
            downAudioInfo.downloadComplete=false;
            // audioLocalId is still 0, so save() inserts, and the generated id is written back
            // into this object.
            downAudioInfo.save();
        }

    }

    /**
     * 下载完成修改数据库
     */
    public static void upDateDownAudioInfoComplete(String audioUrl,String audioLocalUrl){
        // querySingle yields the first row with this URL or null; if several rows share the URL,
        // only that first one is updated.
        DownAudioInfo downAudioInfo= SQLite
                .select()
                .from(DownAudioInfo.class)
                .where(DownAudioInfo_Table.audioUrl.is(audioUrl))
                .querySingle();
        // With no row for the URL there is nothing to mark, and the call does nothing.
        if(downAudioInfo!=null){
            downAudioInfo.downloadComplete=true;
            downAudioInfo.audioLocalUrl=audioLocalUrl;
            downAudioInfo.update();
        }
    }

    /**
     * 是否已有该音频地址的下载记录
     */
    public static boolean selectDateDownAudioInfoComplete(String audioUrl){
        DownAudioInfo downAudioInfo= SQLite
                .select()
                .from(DownAudioInfo.class)
                .where(DownAudioInfo_Table.audioUrl.is(audioUrl))
                .querySingle();
        // Only the presence of a row is checked; a pending row returns true just as a completed
        // one does.
        if(downAudioInfo!=null){
            return true;
        }else{
            return false;
        }

    }

}
