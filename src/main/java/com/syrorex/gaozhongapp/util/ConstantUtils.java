package com.syrorex.gaozhongapp.util;

import android.os.Environment;

import java.io.File;

/**
 * 常量
 */
public class ConstantUtils {
    //音频下载目录，以分隔符结尾：文件为 downAudioPath + audioID + ".m4a"
    public static String downAudioPath = Environment.getExternalStorageDirectory().getPath() + File.separator + "DbgzApp" + File.separator + "download" + File.separator;
}
