/*
 * A small working replacement for the WebCachedImageView library's CacheManager, which no
 * registry here serves (the library's R.java is in src/main/java). Mode bits: MEMORY keeps bitmaps
 * in an LRU memory cache that may use memoryPercent of the app's memory, DISK keeps them as PNG
 * files in the app's cache folder. A bitmap is keyed by its url, width and height. See README.md.
 */
package io.ralvino.webcachedimageview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.util.LruCache;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class CacheManager
{
    public static final int MEMORY = 1;
    public static final int DISK = 2;

    private static CacheManager instance;

    private final Context context;
    private final int mode;
    private final LruCache<String, Bitmap> memoryCache;

    /**
     * One manager per application, so every caller shares the same memory cache.
     */
    public static synchronized CacheManager getInstance(Context context, int mode, float memoryPercent)
    {
        Context appContext = context.getApplicationContext();
        if (instance == null || instance.context != appContext)
        {
            instance = new CacheManager(appContext, mode, memoryPercent);
        }
        return instance;
    }

    private CacheManager(Context context, int mode, float memoryPercent)
    {
        this.context = context;
        this.mode = mode;

        int maxKilobytes = (int) (Runtime.getRuntime().maxMemory() / 1024 * memoryPercent / 100);
        memoryCache = new LruCache<String, Bitmap>(maxKilobytes)
        {
            @Override
            protected int sizeOf(String key, Bitmap bitmap)
            {
                return Math.max(1, bitmap.getByteCount() / 1024);
            }
        };
    }

    public Bitmap getCachedOnMemory(String url, int width, int height)
    {
        return (mode & MEMORY) != 0 ? memoryCache.get(key(url, width, height)) : null;
    }

    public void cacheOnMemory(String url, Bitmap bitmap, int width, int height)
    {
        if ((mode & MEMORY) != 0) memoryCache.put(key(url, width, height), bitmap);
    }

    public Bitmap getCachedOnDisk(String url, int width, int height)
    {
        File file = diskFile(url, width, height);
        return (mode & DISK) != 0 && file.isFile() ? BitmapFactory.decodeFile(file.getPath()) : null;
    }

    public void cacheOnDisk(String url, Bitmap bitmap, int width, int height)
    {
        if ((mode & DISK) == 0) return;

        File file = diskFile(url, width, height);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file))
        {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        catch (IOException e)
        {
            Log.w("CacheManager", "Can't cache " + url + " on disk", e);
        }
    }

    private static String key(String url, int width, int height)
    {
        return url + "#" + width + "x" + height;
    }

    private File diskFile(String url, int width, int height)
    {
        try
        {
            byte[] digest = MessageDigest.getInstance("SHA-1").digest(key(url, width, height).getBytes(StandardCharsets.UTF_8));
            return new File(new File(context.getCacheDir(), "webcachedimageview"), String.format("%040x", new BigInteger(1, digest)));
        }
        catch (NoSuchAlgorithmException e)
        {
            throw new IllegalStateException(e);
        }
    }
}
