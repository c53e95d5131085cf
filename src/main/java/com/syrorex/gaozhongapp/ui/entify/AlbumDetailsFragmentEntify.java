/*
 * Holds a text string and a list of AudioTextCommentEntify items. Both start null, and each setter
 * stores the given reference with no check or copy, so caller and holder share one list.
 */
package com.syrorex.gaozhongapp.ui.entify;

import com.syrorex.gaozhongapp.player.entify.AudioTextCommentEntify;

import java.util.List;

public class AlbumDetailsFragmentEntify {


    private String RadioContent;
    private List<AudioTextCommentEntify> PingLun;

    public String getRadioContent() {
        return RadioContent;
    }

    public void setRadioContent(String RadioContent) {
        this.RadioContent = RadioContent;
    }

    public List<AudioTextCommentEntify> getPingLun() {
        return PingLun;
    }

    public void setPingLun(List<AudioTextCommentEntify> PingLun) {
        this.PingLun = PingLun;
    }
}
