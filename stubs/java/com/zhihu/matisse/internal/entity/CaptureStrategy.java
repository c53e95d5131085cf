// Stand-in for Matisse's CaptureStrategy (Matisse is not served by Maven Central): where a camera
// shot would be stored. Android's picker offers the camera itself, so nothing is kept.
package com.zhihu.matisse.internal.entity;

public class CaptureStrategy {

    public CaptureStrategy(boolean isPublic, String authority) {
    }
}
