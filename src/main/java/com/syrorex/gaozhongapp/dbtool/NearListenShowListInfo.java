/*
 * Holds one saved audio item as public fields that NearListenShowListInfo_Table reads and writes
 * column by column, with id as the autoincrement key.
 */
package com.syrorex.gaozhongapp.dbtool;

import com.raizlabs.android.dbflow.structure.BaseModel;

public class NearListenShowListInfo extends BaseModel {
    public int id;
    public String typeName;
    public int type;
    /**
     * Defaults to false, the same value loadFromCursor uses for a missing or NULL column.
     */
    public boolean isFree = false;
    public String audioID;
    public String title;
    public String picture;
    public String duration;
    public String audioSize;
    public String audioUrl;
    public String clicks;
    public String addDate;
    public String auchor;
    public String auchorID;
    public String auchor_picture;
    public String radioID;
    public String radioName;
    public String radio_picture;
    public String orderNo;
    public String addTime;

}
