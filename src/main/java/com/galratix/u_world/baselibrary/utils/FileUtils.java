/*
 * Reads and writes whole text files as UTF-8 through two static helpers. writeToFile creates
 * missing parent directories, then replaces the file's content and lets any IOException reach the
 * caller. readFile instead returns null for a missing file or a read error and logs the error
 * through Logger, so its callers check for null rather than catch.
 */
package com.galratix.u_world.baselibrary.utils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 文本文件读写（UTF-8）
 */
public class FileUtils {

    private static final String TAG = FileUtils.class.getSimpleName();

    private FileUtils() {
        //no instance
    }

    /**
     * 写入文本，覆盖原文件；上级目录不存在时先创建
     */
    public static void writeToFile(String content, String path) throws IOException {
        File file = new File(path);
        File parent = file.getParentFile();
        // A bare file name has no parent, so getParentFile returns null and nothing is created;
        // the result of mkdirs is not checked, so a failure surfaces as the FileOutputStream
        // exception.
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        // Opened without the append flag, so an existing file is truncated.
        OutputStream out = new FileOutputStream(file);
        try {
            out.write(content.getBytes("UTF-8"));
        } finally {
            out.close();
        }
    }

    /**
     * 读取文本；文件不存在或读取失败时返回null
     */
    public static String readFile(String path) {
        File file = new File(path);
        if (!file.exists()) {
            return null;
        }
        InputStream in = null;
        try {
            in = new FileInputStream(file);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int len;
            // Bytes are gathered first and decoded once at the end, so a multi-byte UTF-8
            // character split across two 4096-byte reads still decodes correctly.
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            return out.toString("UTF-8");
        } catch (IOException e) {
            Logger.error(TAG, "读取文件失败：" + e.getMessage());
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
