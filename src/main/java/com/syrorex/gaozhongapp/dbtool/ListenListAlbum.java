/*
 * Holds one album entry of the listening history as a BaseModel subclass whose public fields are
 * set and read directly.
 */
package com.syrorex.gaozhongapp.dbtool;

import com.raizlabs.android.dbflow.structure.BaseModel;

/**
 * 收听记录：专辑
 */
public class ListenListAlbum extends BaseModel {
    //类型
    public int type;

    //收听的时间
    public String addTime;

    //专辑Id
    public String albumId;

    //专辑名
    public String name;

    //专辑图片
    public String picture;

    //更新时间
    public String upDateTime;

    public int id;

    //主类型
    public int mainType;

    public int maxShowCount;

    public String anchorId;

}
