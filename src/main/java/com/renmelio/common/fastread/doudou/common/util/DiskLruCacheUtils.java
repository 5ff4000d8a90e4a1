package com.renmelio.common.fastread.doudou.common.util;

import com.google.gson.Gson;
import com.jakewharton.disklrucache.DiskLruCache;
import com.renmelio.common.fastread.doudou.app.Xutils;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Type;

/**
 * Objects kept as JSON in a DiskLruCache under the app's cache folder, keyed by the MD5 of the key.
 */
public class DiskLruCacheUtils {
    private static final long MAX_SIZE = 10 * 1024 * 1024;
    private static final Gson sGson = new Gson();
    private static DiskLruCache sCache;

    private static synchronized DiskLruCache cache() throws IOException {
        if (sCache == null || sCache.isClosed()) {
            File dir = new File(Xutils.getContext().getCacheDir(), "disk_lru_cache");
            sCache = DiskLruCache.open(dir, Utils.getVersionCode(Xutils.getContext()), 1, MAX_SIZE);
        }
        return sCache;
    }

    /**
     * Stores the value as JSON; with async the write happens on the background thread.
     */
    public static void put(String key, Object value, boolean async) {
        Runnable write = () -> {
            try {
                synchronized (DiskLruCacheUtils.class) {
                    DiskLruCache.Editor editor = cache().edit(MD5Util.md5(key));
                    if (editor != null) {
                        editor.set(0, sGson.toJson(value));
                        editor.commit();
                        sCache.flush();
                    }
                }
            } catch (IOException e) {
                LogUtil.loge("DiskLruCacheUtils", "put " + key + ": " + e);
            }
        };
        if (async) {
            ThreadPoolUtil.getInstance().addSingleTask(write);
        } else {
            write.run();
        }
    }

    /**
     * The stored value read back as type, or null when there is none.
     */
    public static synchronized <T> T get(String key, Type type) throws IOException {
        DiskLruCache.Snapshot snapshot = cache().get(MD5Util.md5(key));
        if (snapshot == null) {
            return null;
        }
        try {
            return sGson.fromJson(snapshot.getString(0), type);
        } finally {
            snapshot.close();
        }
    }
}
