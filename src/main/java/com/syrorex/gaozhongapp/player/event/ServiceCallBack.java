/*
 * Callbacks a playback service can fire for path, completion, error, seek-complete and UI-refresh
 * events.
 */
package com.syrorex.gaozhongapp.player.event;

public interface ServiceCallBack {
    void setNowPath();
    void playCompletion();
    void playError();
    void playSeekComplete();
    void updateUi(boolean isPerpare);
}
