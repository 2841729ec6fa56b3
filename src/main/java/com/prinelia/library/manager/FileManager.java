/*
 * Reads and writes whole text files as UTF-8. writeToFile creates missing parent directories,
 * overwrites the file and reports success as a boolean. readFileContent returns null when the file
 * is missing or unreadable. readText drains any stream into a string and closes it even on
 * failure.
 */
package com.prinelia.library.manager;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 文件读写工具, 供磁盘缓存使用
 */
public class FileManager {

    public FileManager() {
    }

    public boolean writeToFile(File file, String content) {
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            // The mkdirs result is not checked; if it fails, opening the stream throws and
            // writeToFile returns false.
            parent.mkdirs();
        }
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            out.write(content.getBytes("UTF-8"));
            return true;
        } catch (IOException e) {
            return false;
        } finally {
            close(out);
        }
    }

    /**
     * 读取文件内容, 不存在或读取失败时返回 null
     */
    public String readFileContent(File file) {
        if (!file.exists()) return null;
        try {
            return readText(new FileInputStream(file));
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * 以 UTF-8 读完并关闭输入流
     */
    public static String readText(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            return out.toString("UTF-8");
        } finally {
            // Because the stream is closed here, readFileContent passes a fresh stream and never
            // closes it itself.
            in.close();
        }
    }

    public boolean exists(File file) {
        return file.exists();
    }

    public boolean deleteFile(File file) {
        return file.delete();
    }

    /**
     * 删除目录下所有文件
     */
    public void clearDirectory(File directory) {
        // listFiles returns null when the path is not a readable directory. Only direct children
        // are deleted, and a non-empty subdirectory fails to delete.
        File[] files = directory.listFiles();
        if (files != null) {
            for (File file : files) {
                file.delete();
            }
        }
    }

    private void close(java.io.Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
            }
        }
    }
}
