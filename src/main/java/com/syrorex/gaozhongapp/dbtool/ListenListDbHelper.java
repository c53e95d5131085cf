/*
 * Reads and creates listening-list groups and the audio rows filed under them. An audio row
 * belongs to a group when its type and typeName equal the group's type and name, so these lookups
 * match on that pair rather than on the group's id. Groups made by creatAlbum carry mainType 100,
 * which is what the two group-list queries filter on.
 */
package com.syrorex.gaozhongapp.dbtool;

import com.raizlabs.android.dbflow.sql.language.OperatorGroup;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import java.util.List;

/**
 * 我的收听列表
 */

public class ListenListDbHelper {
    /**
     * 获取相应分组下的音频
     *
     * @param album
     * @return
     */
    public static List<ListenListShow> getAudioListByAlbum(ListenListAlbum album) {
        // Both conditions must hold: the row's type equals the group's type and its typeName
        // equals the group's name.
        OperatorGroup operatorGroup = OperatorGroup.clause().and(ListenListShow_Table.type.eq(album.type)).and(ListenListShow_Table.typeName.eq(album.name));
        List<ListenListShow> list = SQLite.select()
                .from(ListenListShow.class)
                .where(operatorGroup)
                .queryList();
        return list;
    }

    /**
     * 获取相应音频的分组
     *
     * @param audio
     * @return
     */
    public static ListenListAlbum getAlbumByAudio(ListenListShow audio) {
        // The reverse of getAudioListByAlbum: finds the group an audio row points to, and
        // querySingle gives null when no group matches.
        OperatorGroup operatorGroup = OperatorGroup.clause().and(ListenListAlbum_Table.type.eq(audio.type)).and(ListenListAlbum_Table.name.eq(audio.typeName));
        ListenListAlbum album = SQLite.select()
                .from(ListenListAlbum.class)
                .where(operatorGroup).querySingle();
        return album;
    }

    /**
     * 获取创建的分组列表
     *
     * @return
     */
    public static List<ListenListAlbum> getAlbumListCreate() {
        List<ListenListAlbum> albums = SQLite.select()
                .from(ListenListAlbum.class)
                .where(ListenListAlbum_Table.mainType.eq(100))
                .queryList();
        return albums;
    }

    /**
     * 获取相应音频的各个分组
     *
     * @param id 不显示此分组
     * @return
     */
    public static List<ListenListAlbum> getAlbumByAudioWithoutId(int id) {
        // Lists mainType 100 groups except the one with this id; passing 0 excludes nothing, since
        // AUTOINCREMENT ids start at 1.
        OperatorGroup operatorGroup = OperatorGroup.clause().and(ListenListAlbum_Table.mainType.eq(100)).and(ListenListAlbum_Table.id.notEq(id));
        List<ListenListAlbum> albums = SQLite.select()
                .from(ListenListAlbum.class)
                .where(operatorGroup)
                .queryList();
        return albums;
    }

    /**
     * 创建分组
     *
     * @param name
     * @return
     */
    public static ListenListAlbum creatAlbum(String name) throws Exception {
        // The duplicate check covers every group with this name, whatever its type, so a new group
        // cannot share a name with one added through addListenListShow either.
        ListenListAlbum lla = SQLite.select().
                from(ListenListAlbum.class)
                .where(ListenListAlbum_Table.name.is(name))
                .querySingle();
        if (lla != null) {
            throw new Exception("专辑名称重复");
        } else {
            // mainType 100 makes getAlbumListCreate return the new group, and type 9 lets
            // addListenListShow find it later by name. addTime is the current epoch milliseconds
            // as text, and save assigns the id.
            ListenListAlbum albunCreate = new ListenListAlbum();
            albunCreate.addTime = System.currentTimeMillis() + "";
            albunCreate.mainType = 100;
            albunCreate.type = 9;
            albunCreate.name = name;
            albunCreate.albumId = "";
            albunCreate.anchorId = "";
            albunCreate.picture = "";
            albunCreate.maxShowCount = 0;
            albunCreate.upDateTime = "";
            albunCreate.save();
            return albunCreate;
        }
    }

    /**
     * 获取相应分组的第一个音频
     * @param album
     */
    public static ListenListShow getFirstAudioByAlbum(ListenListAlbum album) {
        // Uses the same type and name match as getAudioListByAlbum but returns one row, or null
        // when the group has none.
        OperatorGroup operatorGroup = OperatorGroup.clause().and(ListenListShow_Table.type.eq(album.type)).and(ListenListShow_Table.typeName.eq(album.name));
        ListenListShow audio = SQLite.select()
                .from(ListenListShow.class)
                .where(operatorGroup)
                .querySingle();
        return audio;
    }
}
