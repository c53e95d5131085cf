/*
 * Adds and removes audio items in the listening lists and keeps their group rows in step.
 * addListenListShow finds or creates the group for a batch and saves one ListenListShow row per
 * song. It also mirrors songs whose download is complete into the type 1 download list, refreshes
 * that list's count, and posts an updateUi PlayerEvent. deleteListenListShow removes rows by audio
 * URL and drops a group once its last row is gone, except for types 1, 8 and 9. Both methods
 * return false and post nothing for a null or empty list.
 */
package com.syrorex.gaozhongapp.dbtool;

import com.syrorex.gaozhongapp.eventbus.PlayerEvent;
import com.syrorex.gaozhongapp.player.entify.SongInfoEntify;
import com.raizlabs.android.dbflow.sql.language.OperatorGroup;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ListenListShowDbUtil {
    /**
     * 查询音频是否已经存在
     *
     * @param audioUrl
     * @return
     */
    public static boolean selectListenListShow(String audioUrl) {
        // Matches on audioUrl alone, so a URL saved in any list, including the download list,
        // counts as present.
        ListenListShow listShow = SQLite.select().
                from(ListenListShow.class).
                where(ListenListShow_Table.audioUrl.is(audioUrl))
                .querySingle();
        return listShow == null ? false : true;
    }

    /**
     * 添加音频信息到数据库
     *
     * @param list  要添加的音频list
     * @param type  大类型 如果大于7为创建的分组，7为电台，6为主播
     * @param albumId    电台id或主播id
     * @param typeName  分组名称
     * @param maxShowCount 此分组的音频数量
     * @return
     */
    public static boolean addListenListShow(List<SongInfoEntify> list, int type, String albumId, String typeName, int maxShowCount) {
        if (list != null && list.size() > 0) {
            ListenListAlbum album;
            // Each kind of group is found by its own key: type 6 by anchorId, type 7 by albumId,
            // types 8 and 9 by name, and any other type by type alone.
            if (type == 6) {
                album = SQLite.select().
                        from(ListenListAlbum.class).
                        where(ListenListAlbum_Table.anchorId.is(albumId))
                        .querySingle();
            } else if (type == 7) {
                album = SQLite.select().
                        from(ListenListAlbum.class).
                        where(ListenListAlbum_Table.albumId.is(albumId))
                        .querySingle();
            } else if (type == 8 || type == 9) {
                album = SQLite.select().
                        from(ListenListAlbum.class).
                        where(ListenListAlbum_Table.name.is(typeName))
                        .querySingle();
            } else {
                //分组相同的音频类型相同
                album = SQLite.select().
                        from(ListenListAlbum.class).
                        where(ListenListAlbum_Table.type.is(type))
                        .querySingle();
            }
            // One timestamp is taken before the loop, so every row and group touched in this call
            // gets the same addTime or upDateTime text.
            long timeAdd = System.currentTimeMillis();
            if (album != null) {
                //一开始 直接添加 然后再设置所属数量
                for (int i = 0; i < list.size(); i++) {
                    // A new row is saved for each song without looking up an existing one, so
                    // adding the same song twice to this group yields two rows.
                    ListenListShow show = new ListenListShow();
                    show.type = type;
                    show.typeName = typeName;
                    show.isFree = list.get(i).isFree();
                    show.audioID = list.get(i).getAudioID();
                    show.title = list.get(i).getTitle();
                    show.picture = list.get(i).getPicture();
                    show.duration = list.get(i).getDuration();
                    show.audioSize = list.get(i).getAudioSize();
                    show.audioUrl = list.get(i).getAudioUrl();
                    show.clicks = list.get(i).getClicks();
                    show.addDate = list.get(i).getAddDate();
                    show.auchor = list.get(i).getAuchor();
                    show.auchorID = list.get(i).getAuchorID();
                    show.auchor_picture = list.get(i).getAuchor_picture();
                    show.radioID = list.get(i).getRadioID();
                    show.radioName = list.get(i).getRadioName();
                    show.radio_picture = list.get(i).getRadio_picture();
                    show.orderNo = list.get(i).getOrderNo();
                    show.addTime = timeAdd+"";
                    show.save();
                    //添加完成 此时更新下载列表
                    if (DownAudioInfoDbUtil.selectDateDownAudioInfoComplete(show.audioUrl)) {
                        ListenListShow audioDown = SQLite.select().
                                from(ListenListShow.class).
                                where(ListenListShow_Table.audioUrl.eq( list.get(i).getAudioUrl()))
                                .and(ListenListShow_Table.type.is(1))
                                .querySingle();
                        if(audioDown==null){
                            audioDown = new ListenListShow();
                            audioDown.type = 1;
                            audioDown.typeName = "我的下载";
                            audioDown.isFree = list.get(i).isFree();
                            audioDown.audioID = list.get(i).getAudioID();
                            audioDown.title = list.get(i).getTitle();
                            audioDown.picture = list.get(i).getPicture();
                            audioDown.duration = list.get(i).getDuration();
                            audioDown.audioSize = list.get(i).getAudioSize();
                            audioDown.audioUrl = list.get(i).getAudioUrl();
                            audioDown.clicks = list.get(i).getClicks();
                            audioDown.addDate = list.get(i).getAddDate();
                            audioDown.auchor = list.get(i).getAuchor();
                            audioDown.auchorID = list.get(i).getAuchorID();
                            audioDown.auchor_picture = list.get(i).getAuchor_picture();
                            audioDown.radioID = list.get(i).getRadioID();
                            audioDown.radioName = list.get(i).getRadioName();
                            audioDown.radio_picture = list.get(i).getRadio_picture();
                            audioDown.orderNo = list.get(i).getOrderNo();
                            audioDown.addTime = timeAdd+"";
                            audioDown.save();
                        }
                        // The download group is the group with type 1; if it is absent, the
                        // mirrored row is still saved but no count is kept.
                        ListenListAlbum albumDown = SQLite.select().
                                from(ListenListAlbum.class).
                                where(ListenListAlbum_Table.type.is(1))
                                .querySingle();
                        if(albumDown!=null){
                            List<ListenListShow> listDown = SQLite.select().
                                    from(ListenListShow.class).
                                    where(ListenListShow_Table.type.is(1))
                                    .queryList();
                            // The count is the number of type 1 rows after the insert, so 4
                            // earlier downloads plus this new one gives 5, or 0 when none are
                            // found; both branches stamp upDateTime with the batch time.
                            if(listDown!=null&&listDown.size()>0){
                                albumDown.maxShowCount = listDown.size();
                                albumDown.upDateTime = timeAdd+"";
                                albumDown.update();
                            }else {
                                albumDown.maxShowCount = 0;
                                albumDown.upDateTime = timeAdd+"";
                                albumDown.update();
                            }
                        }
                    }
                }


                // The caller's maxShowCount is stored as given rather than counted from the saved
                // rows.
                album.upDateTime = timeAdd+"";
                album.maxShowCount = maxShowCount;
                album.update();
            } else {

                // Repeats the per-song save and download mirroring of the branch above; the group
                // row itself is created only after the loop.
                for (int i = 0; i < list.size(); i++) {
                    ListenListShow show = new ListenListShow();
                    show.type = type;
                    show.typeName = typeName;
                    show.isFree = list.get(i).isFree();
                    show.audioID = list.get(i).getAudioID();
                    show.title = list.get(i).getTitle();
                    show.picture = list.get(i).getPicture();
                    show.duration = list.get(i).getDuration();
                    show.audioSize = list.get(i).getAudioSize();
                    show.audioUrl = list.get(i).getAudioUrl();
                    show.clicks = list.get(i).getClicks();
                    show.addDate = list.get(i).getAddDate();
                    show.auchor = list.get(i).getAuchor();
                    show.auchorID = list.get(i).getAuchorID();
                    show.auchor_picture = list.get(i).getAuchor_picture();
                    show.radioID = list.get(i).getRadioID();
                    show.radioName = list.get(i).getRadioName();
                    show.radio_picture = list.get(i).getRadio_picture();
                    show.orderNo = list.get(i).getOrderNo();
                    show.addTime = timeAdd+"";
                    show.save();
                    //添加完成 此时更新下载列表
                    if (DownAudioInfoDbUtil.selectDateDownAudioInfoComplete(show.audioUrl)) {
                        ListenListShow audioDown = SQLite.select().
                                from(ListenListShow.class).
                                where(ListenListShow_Table.audioUrl.eq( list.get(i).getAudioUrl()))
                                .and(ListenListShow_Table.type.is(1))
                                .querySingle();
                        if(audioDown==null){
                            audioDown = new ListenListShow();
                            audioDown.type = 1;
                            audioDown.typeName = "我的下载";
                            audioDown.isFree = list.get(i).isFree();
                            audioDown.audioID = list.get(i).getAudioID();
                            audioDown.title = list.get(i).getTitle();
                            audioDown.picture = list.get(i).getPicture();
                            audioDown.duration = list.get(i).getDuration();
                            audioDown.audioSize = list.get(i).getAudioSize();
                            audioDown.audioUrl = list.get(i).getAudioUrl();
                            audioDown.clicks = list.get(i).getClicks();
                            audioDown.addDate = list.get(i).getAddDate();
                            audioDown.auchor = list.get(i).getAuchor();
                            audioDown.auchorID = list.get(i).getAuchorID();
                            audioDown.auchor_picture = list.get(i).getAuchor_picture();
                            audioDown.radioID = list.get(i).getRadioID();
                            audioDown.radioName = list.get(i).getRadioName();
                            audioDown.radio_picture = list.get(i).getRadio_picture();
                            audioDown.orderNo = list.get(i).getOrderNo();
                            audioDown.addTime = timeAdd+"";
                            audioDown.save();
                        }
                        //默认只有一个下载的ablum
                        ListenListAlbum albumDown = SQLite.select().
                                from(ListenListAlbum.class).
                                where(ListenListAlbum_Table.type.is(1))
                                .querySingle();
                        if(albumDown!=null){
                            // In this branch the download count is recomputed from all type 1
                            // rows.
                            albumDown.maxShowCount = SQLite.select().
                                    from(ListenListShow.class).
                                    where(ListenListShow_Table.type.is(1))
                                    .queryList().size();
                            albumDown.upDateTime = timeAdd+"";
                            albumDown.update();
                        }

                    }

                }
                album = new ListenListAlbum();
                album.addTime = timeAdd + "";
                // Types above 7 get mainType 100 and so appear in getAlbumListCreate; types 6 and
                // 7, for example, get 101.
                if (type > 7) {
                    album.mainType = 100;
                } else {
                    album.mainType = 101;
                }

                album.type = type;
                album.name = typeName;
                // albumId is written to both id columns, so on a later call the type 6 lookup by
                // anchorId and the type 7 lookup by albumId can each find this group.
                album.albumId = albumId;
                album.anchorId = albumId;
                // The cover comes from the first song: the anchor picture for type 6, the radio
                // picture for type 7, and empty text otherwise; the list was checked to be
                // non-empty above.
                if (type == 6) {
                    album.picture = list.get(0).getAuchor_picture();
                } else if (type == 7) {
                    album.picture = list.get(0).getRadio_picture();
                } else {
                    album.picture = "";
                }
                album.maxShowCount = maxShowCount;
                album.upDateTime = timeAdd+"";
                album.save();
            }
            // Posted once per batch, after every row and group write.
            EventBus.getDefault().post(new PlayerEvent("updateUi"));
            return true;
        } else {
            return false;
        }
    }

    /**
     * For each song, removes the row with its audioUrl, in whichever list holds it, then checks
     * whether that row's group still has rows.
     */
    public static boolean deleteListenListShow(List<SongInfoEntify> list) {
        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                ListenListShow listenListShow = SQLite.select().
                        from(ListenListShow.class).
                        where(ListenListShow_Table.audioUrl.is( list.get(i).getAudioUrl()))
                        .querySingle();
                //获取了要删除的音频后   在删除音频时顺便删除对应的collect
                int type = listenListShow.type;
                String typeName = listenListShow.typeName;
                // The group key is read before the delete so the remaining rows can be checked
                // once this one is gone.
                listenListShow.delete();
                OperatorGroup operatorGroup = OperatorGroup.clause().and(ListenListShow_Table.type.eq(type)).and(ListenListShow_Table.typeName.eq(typeName));
                ListenListShow listenListShow1 = SQLite.select()
                        .from(ListenListShow.class)
                        .where(operatorGroup).querySingle();
                // When no row with the same type and typeName is left, the matching group row is
                // removed as well, except for types 1, 8 and 9, whose groups stay even when empty.
                // Removing the last song of a type 6 anchor group, for example, removes that
                // group.
                if(listenListShow1==null){
                    if(type!=8&&type!=1&&type!=9){
                        OperatorGroup operatorGroup1 = OperatorGroup.clause().and(ListenListAlbum_Table.type.eq(type)).and(ListenListAlbum_Table.name.eq(typeName));
                        SQLite.delete(ListenListAlbum.class)
                                .where(operatorGroup1).execute();
                    }
                }
            }
            // Posted once after the whole list is processed, as in addListenListShow.
            EventBus.getDefault().post(new PlayerEvent("updateUi"));
            return true;
        } else {
            return false;
        }
    }



}
