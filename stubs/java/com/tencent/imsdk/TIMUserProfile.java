// Stand-in for the Tencent IM SDK (its native libraries don't load on this JVM): a user's IM profile,
// read from the backend stand-in's users.
package com.tencent.imsdk;

public class TIMUserProfile {
    public String identifier = "";
    public String nickName = "";
    public String faceUrl = "";
}
