// Stand-in for Tencent's TUIKit, which is not served and whose IM server can't be had here:
// the members the app calls, keeping the application context it is started with.
package com.tencent.qcloud.tim.uikit;

import android.content.Context;

public class TUIKit {
    private static Context appContext;

    public static void init(Context context, int sdkAppID) {
        appContext = context.getApplicationContext();
    }

    public static Context getAppContext() {
        return appContext;
    }
}
