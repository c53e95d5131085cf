// Stand-in for Tencent's TUIKit, which is not served and whose IM server can't be had here:
// the members the app calls, keeping the application context it is started with. IM login accepts
// any user id with a non-empty UserSig (the IM stand-in's logged-in user) and answers on the main thread.
package com.tencent.qcloud.tim.uikit;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tencent.imsdk.TIMManager;
import com.tencent.qcloud.tim.uikit.base.IMEventListener;
import com.tencent.qcloud.tim.uikit.base.IUIKitCallBack;

public class TUIKit {
    private static Context appContext;
    private static IMEventListener imEventListener;

    public static void init(Context context, int sdkAppID) {
        appContext = context.getApplicationContext();
    }

    public static Context getAppContext() {
        return appContext;
    }

    public static void login(final String userid, final String usersig, final IUIKitCallBack callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (userid == null || userid.isEmpty() || usersig == null || usersig.isEmpty()) {
                    callback.onError("TUIKit", 6017, "invalid userid or usersig");
                } else {
                    TIMManager.getInstance().setLoginUser(userid);
                    callback.onSuccess(null);
                }
            }
        });
    }

    public static void setIMEventListener(IMEventListener listener) {
        imEventListener = listener;
    }
}
