// Stand-in for TUIKit (not served): makes the kit's folders for received images, media and files.
package com.tencent.qcloud.tim.uikit.utils;

import com.tencent.qcloud.tim.uikit.TUIKit;

import java.io.File;

public class FileUtil {
    public static void initPath() {
        File root = new File(TUIKit.getAppContext().getFilesDir(), "tuikit");
        for (String dir : new String[]{"image", "media", "file"}) {
            new File(root, dir).mkdirs();
        }
    }
}
