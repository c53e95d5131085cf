// Stand-in for TUIKit (not served): IM events; the app overrides the ones it handles.
package com.tencent.qcloud.tim.uikit.base;

public abstract class IMEventListener {
    public void onForceOffline() {
    }

    public void onDisconnected(int code, String desc) {
    }
}
