// Stand-in for the Tencent IM SDK (its native libraries don't load on this JVM): a call's answer.
package com.tencent.imsdk;

public interface TIMCallBack {
    void onError(int code, String desc);

    void onSuccess();
}
