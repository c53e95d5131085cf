/*
 * Keeps the bound MusicService once the binder connects, taken from its LocalBinder, and clears it
 * when the connection drops.
 */
package com.syrorex.gaozhongapp.player.service;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

public class MyServiceConnection implements ServiceConnection {
    public MusicService musicService;

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        musicService = ((MusicService.LocalBinder) service).getService();
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        musicService = null;
    }
}
