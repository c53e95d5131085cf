/*
 * msg is fixed in the constructor; the position and the index list are optional extras set
 * afterwards, so receivers see 0 and null when a sender leaves them unset.
 */
package com.syrorex.gaozhongapp.eventbus;

import java.util.List;

/**
 * 全局事件：播放器命令和界面刷新消息（msg），附带频道页位置（也用来带其它整数）和移出播放列表的序号
 */
public class PlayerEvent {

    private String msg;
    private int fragmentChannelPosition;
    /**
     * Stored as given, not copied.
     */
    private List<Integer> removeAudioIndexList;

    public PlayerEvent(String msg) {
        this.msg = msg;
    }

    public String getMsg() {
        return msg;
    }

    public int getFragmentChannelPosition() {
        return fragmentChannelPosition;
    }

    public void setFragmentChannelPosition(int fragmentChannelPosition) {
        this.fragmentChannelPosition = fragmentChannelPosition;
    }

    public List<Integer> getRemoveAudioIndexList() {
        return removeAudioIndexList;
    }

    public void setRemoveAudioIndexList(List<Integer> removeAudioIndexList) {
        this.removeAudioIndexList = removeAudioIndexList;
    }
}
