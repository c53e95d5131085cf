package com.syrorex.gaozhongapp.util;

import java.io.File;

/**
 * 删除文件或目录（连同目录下的全部内容）
 */
public class DeleteFileUtil {

    public static boolean delete(String fileName) {
        File file = new File(fileName);
        if (!file.exists()) {
            return false;
        }
        return deleteFile(file);
    }

    private static boolean deleteFile(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteFile(child);
            }
        }
        return file.delete();
    }
}
