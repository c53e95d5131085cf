/*
 * DBFlow table model for the header row of one recently-listened playlist, found by type and name;
 * NearListenListDbUtil writes and deletes it, and the track rows with matching type and typeName
 * live in NearListenShowListInfo.
 */
package com.syrorex.gaozhongapp.dbtool;

import com.raizlabs.android.dbflow.annotation.Column;
import com.raizlabs.android.dbflow.annotation.PrimaryKey;
import com.raizlabs.android.dbflow.annotation.Table;
import com.raizlabs.android.dbflow.structure.BaseModel;

@Table(database = AppDatabase.class)
public class NearListenListInfo extends BaseModel {
    @PrimaryKey(autoincrement = true)
    public int id;
    @Column()
    public int type;//列表类型
    @Column()
    public String name;//列表名称

    @Column()
    public String albumId;//此播放列表对应的专辑ID,type类型为节目识别是哪个电台
    @Column()
    public String anchorId;//对应播放的主播ID,type类型为主播识别是哪个主播
    @Column()
    public String picture;//对应播放列表的封面
    @Column()
    public int maxShowCount;//播放列表里最大的显示数量值

    @Column()
    public String addTime;//添加日期时间戳
    @Column()
    public String upDateTime;//最后更新日期时间戳
}
