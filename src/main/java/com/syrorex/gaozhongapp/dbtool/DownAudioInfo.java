/*
 * Holds one downloaded audio record as a DBFlow model; DownAudioInfo_Table maps every field to a
 * column except downloadProgress, which lives only in memory.
 */
package com.syrorex.gaozhongapp.dbtool;

import com.raizlabs.android.dbflow.structure.BaseModel;

/**
 * 下载的音频信息
 */
public class DownAudioInfo extends BaseModel{
    /**
     * Auto-increment primary key; it is 0 until the first insert writes the generated row id back
     * into it.
     */
    public int audioLocalId;

    public boolean isFree;

    public String audioId;

    public String title;

    public String picture;

    public String duration;

    public String audioSize;

    public String audioUrl;

    public String clicks;

    public String addDate;

    public String auchor;

    public String auchorId;

    public String auchorPicture;

    public String radioId;

    public String radioName;

    public String radioPicture;

    public String orderNo;

    public boolean downloadComplete;

    public String audioLocalUrl;

    //中间变量
    public int downloadProgress;

}
