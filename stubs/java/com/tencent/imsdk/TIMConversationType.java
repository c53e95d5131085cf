// Stand-in for the Tencent IM SDK (its native libraries don't load on this JVM): the kind of conversation.
package com.tencent.imsdk;

public enum TIMConversationType {
    C2C
}
