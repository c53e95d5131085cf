/*
 * A stored listening-list entry: one audio item copied from the player's song data, filed under a
 * group through its type and typeName, with an id the database assigns.
 */
package com.syrorex.gaozhongapp.dbtool;

import com.raizlabs.android.dbflow.annotation.Column;
import com.raizlabs.android.dbflow.annotation.PrimaryKey;
import com.raizlabs.android.dbflow.annotation.Table;
import com.raizlabs.android.dbflow.structure.BaseModel;

@Table(database = AppDatabase.class)
public class ListenListShow extends BaseModel {
    @PrimaryKey(autoincrement = true)
    public int  id;// 自增性 整形变量（必须要有！！）
    @Column
    public int type;//音频所属内容 比如说  历史主播，历史电台，最新等
    @Column
    public String typeName;//音频所属主播或电台的名字
    /******************************音频节目信息*************************************/
    @Column
    public boolean isFree;
    @Column
    public String audioID;
    @Column
    public String title;
    @Column
    public String picture;
    @Column
    public String duration;
    @Column
    public String audioSize;

    @Column
    public String audioUrl;

    @Column
    public String clicks;
    @Column
    public String addDate;
    @Column
    public String auchor;
    @Column
    public String auchorID;
    @Column
    public String auchor_picture;
    @Column
    public String radioID;
    @Column
    public String radioName;
    @Column
    public String radio_picture;
    @Column
    public String orderNo;





    /**
     * addListenListShow sets this to the epoch-millisecond text shared by every row added in one
     * call.
     */
    @Column
    public String addTime;//添加的时间
}
