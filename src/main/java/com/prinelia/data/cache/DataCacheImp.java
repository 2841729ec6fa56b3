/*
 * Caches response text as one file per url in the data_cache folder under the app cache dir, each
 * named by the url's MD5 hex digest. Reads, writes, existence checks and deletes all go through
 * FileManager with the path from buildFile. Expiry compares the file's modification time with a
 * ten-minute window. The callback form of get reads on the ThreadExecutor and hands the content
 * over on the main thread; the other methods run on the caller's thread.
 */
package com.prinelia.data.cache;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.prinelia.data.callback.DataCallback;
import com.prinelia.data.executor.ThreadExecutor;
import com.prinelia.library.manager.FileManager;

import java.io.File;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 以文件保存的请求缓存: 文件名为 url 的 MD5, 超过有效期的缓存视为过期
 */
public class DataCacheImp implements IDataCache {

    private static final String CACHE_DIR = "data_cache";
    // 缓存有效期 10 分钟
    private static final long EXPIRATION_TIME = 10 * 60 * 1000L;

    private final File mCacheDir;
    private final FileManager mFileManager;
    private final ThreadExecutor mThreadExecutor;
    /**
     * Bound to the main looper, so parseDiskResponse runs on the UI thread whichever thread called
     * get.
     */
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    public DataCacheImp(Context context, FileManager fileManager, ThreadExecutor executor) {
        mCacheDir = new File(context.getCacheDir(), CACHE_DIR);
        mFileManager = fileManager;
        mThreadExecutor = executor;
    }

    @Override
    public void get(final String url, final DataCallback dataCallback) {
        mThreadExecutor.execute(() -> {
            // The disk read stays on the executor thread; only the finished text crosses to the
            // main thread.
            final String content = get(url);
            mMainHandler.post(() -> dataCallback.parseDiskResponse(content));
        });
    }

    @Override
    public String get(String url) {
        return mFileManager.readFileContent(buildFile(url));
    }

    @Override
    public void put(String url, String value) {
        // A null url or value writes nothing and reports no error.
        if (url != null && value != null) {
            mFileManager.writeToFile(buildFile(url), value);
        }
    }

    @Override
    public boolean isCached(String url) {
        return mFileManager.exists(buildFile(url));
    }

    @Override
    public boolean isExpired(String url) {
        // A missing file has lastModified 0, so it counts as expired. A file written 11 minutes
        // ago gives 660000 > 600000, so it is expired too.
        long lastModified = buildFile(url).lastModified();
        return System.currentTimeMillis() - lastModified > EXPIRATION_TIME;
    }

    @Override
    public void evict(String url) {
        mFileManager.deleteFile(buildFile(url));
    }

    @Override
    public void evictAll() {
        mFileManager.clearDirectory(mCacheDir);
    }

    private File buildFile(String url) {
        return new File(mCacheDir, md5(url));
    }

    private static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // Masking to 0..255 and %02x keep two digits per byte, so byte 0x0a gives "0a" and
                // every name is 32 characters.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException | java.io.UnsupportedEncodingException e) {
            // 不会发生: MD5 与 UTF-8 总是可用
            return String.valueOf(text.hashCode());
        }
    }
}
