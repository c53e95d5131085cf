// Stand-in for the Tencent IM SDK (its native libraries don't load on this JVM): a call's answer with a value.
package com.tencent.imsdk;

public interface TIMValueCallBack<T> {
    void onError(int code, String desc);

    void onSuccess(T data);
}
