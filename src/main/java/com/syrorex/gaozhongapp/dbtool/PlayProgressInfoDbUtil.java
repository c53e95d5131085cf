/*
 * Saves the playback state of the item that App.nowSongInfoEntifies holds at App.nowPlayPosition,
 * keyed by its audio URL, and reads it back by URL. Each writer looks up a row by URL and changes
 * it in place if one is found; otherwise it builds and inserts a new row. Both writers need the
 * shared list and index to point at a valid item before they are called.
 */
package com.syrorex.gaozhongapp.dbtool;

import com.syrorex.gaozhongapp.App;
import com.raizlabs.android.dbflow.sql.language.SQLite;

public class PlayProgressInfoDbUtil {
    /**
     * 保存/更新数据库中,正在播放的音频播放进度;
     *
     * 音频播放进度在播放过程中为变动状态,不能一致实时更新,在第一次获取时新建记录,随后更新;
     */
    public static void upDatePlayProgressInfo(){
        // The table puts no unique constraint on audioUrl, so querySingle gives back a single
        // matching row; both writers insert only when no row is found.
        PlayProgressInfo playProgressInfo = SQLite.select().from(PlayProgressInfo.class)
                .where(PlayProgressInfo_Table.audioUrl.is(App.nowSongInfoEntifies.get(App.nowPlayPosition).getAudioUrl()))
                .querySingle();
        if (playProgressInfo != null){
            playProgressInfo.progressCount = App.nowSongInfoEntifies.get(App.nowPlayPosition).getCurrentProgress();
            // Only the position changes here; the stored duration and completion flag keep their
            // earlier values.
            playProgressInfo.update();
        }else {
            playProgressInfo = new PlayProgressInfo();
            playProgressInfo.audioUrl = App.nowSongInfoEntifies.get(App.nowPlayPosition).getAudioUrl();
            playProgressInfo.progressCount = App.nowSongInfoEntifies.get(App.nowPlayPosition).getCurrentProgress();
            // getDuration returns a string, so "245" becomes 245; a non-numeric string makes
            // parseInt throw NumberFormatException before save runs.
            playProgressInfo.durationCount = Integer.parseInt(App.nowSongInfoEntifies.get(App.nowPlayPosition).getDuration());
            playProgressInfo.playComplete = 0;
            playProgressInfo.save();
        }
    }

    /**
     * 完成播放后记录播放进度,包括播放进度为0(播放完毕后播放进度注册为0),播放时长,播放完成情况变为1
     */
    public static void completePlayProgressInfo(){
        PlayProgressInfo progressInfo = SQLite.select().from(PlayProgressInfo.class)
                .where(PlayProgressInfo_Table.audioUrl.is(App.nowSongInfoEntifies.get(App.nowPlayPosition).getAudioUrl()))
                .querySingle();

        if (progressInfo != null){
            progressInfo.playComplete = 1;
            // Completion resets the position to 0, so a later selectSingleAudioInfo for this URL
            // sees playComplete 1 and progressCount 0.
            progressInfo.progressCount = 0;
            progressInfo.update();
        }else {
            progressInfo = new PlayProgressInfo();
            progressInfo.audioUrl = App.nowSongInfoEntifies.get(App.nowPlayPosition).getAudioUrl();
            progressInfo.progressCount = 0;
            progressInfo.durationCount = Integer.parseInt(App.nowSongInfoEntifies.get(App.nowPlayPosition).getDuration());
            progressInfo.playComplete = 1;
            progressInfo.save();
        }
    }

    /**
     * 从数据库中查看某一音频的播放情况
     *
     * @param audioUrl 要播放查看是否在数据库之中的音频Url
     * @return 查询该url对应音频的播放情况,若无记录,则返回为空
     */
    public static PlayProgressInfo selectSingleAudioInfo(String audioUrl){
        return SQLite.select().from(PlayProgressInfo.class)
                .where(PlayProgressInfo_Table.audioUrl.is(audioUrl)).querySingle();
    }
}
