/*
 * Deletes a path recursively, emptying each directory depth-first before deleting the directory
 * itself.
 */
package com.syrorex.gaozhongapp.util;

import java.io.File;

/**
 * 删除文件或目录
 */
public class DeleteFileUtil {

    //删除单个文件，或整个目录及其内容
    public static boolean delete(String fileName) {
        File file = new File(fileName);
        // A missing path returns false without touching anything.
        if (!file.exists()) {
            return false;
        }
        return deleteFile(file);
    }

    private static boolean deleteFile(File file) {
        File[] files = file.listFiles();
        if (files != null) {
            for (File child : files) {
                deleteFile(child);
            }
        }
        // The result reports only this path; a child that fails to delete leaves its directory
        // non-empty, so this delete then fails too.
        return file.delete();
    }
}
