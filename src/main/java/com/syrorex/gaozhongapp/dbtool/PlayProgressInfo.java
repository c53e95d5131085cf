/*
 * A DBFlow row model that holds one audio item's saved playback position, total length and
 * completion flag.
 */
package com.syrorex.gaozhongapp.dbtool;

import com.raizlabs.android.dbflow.structure.BaseModel;

public class PlayProgressInfo extends BaseModel {
    public int audioLocalId;//本地音频Id

    public String audioUrl;//网络音频Url

    public int progressCount;//播放进度

    public int durationCount;//音频总长度

    public int playComplete;//是否完成播放;默认为0;完成播放后设置为1;
}
