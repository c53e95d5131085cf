/*
 * Plain mutable holder for an audio item's text content and its source string.
 */
package com.syrorex.gaozhongapp.player.entify;

public class AudioTextContentEntify {

    private String AudioContent;
    private String Audiosource;

    public String getAudioContent() {
        return AudioContent;
    }

    public void setAudioContent(String audioContent) {
        AudioContent = audioContent;
    }

    public String getAudiosource() {
        return Audiosource;
    }

    public void setAudiosource(String audiosource) {
        Audiosource = audiosource;
    }
}
