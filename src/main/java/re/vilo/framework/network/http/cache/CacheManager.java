package re.vilo.framework.network.http.cache;

import android.content.Context;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.Charset;
import java.util.LinkedHashMap;
import java.util.Map;

import re.vilo.framework.log.Logger2;
import re.vilo.framework.utils.FileUtils2;

/**
 * Cache of HTTP answers: each key holds an object's cache text with the time it expires. Entries
 * live in memory (the most recent {@link #MEMORY_ENTRIES}) and in files under the app's cache
 * directory, so they outlast the process.
 * <p>
 * {@link #load} fills the holder's object from the stored text; when the entry's time is up the
 * object is still filled and {@link CacheExpiredException} tells the caller to fetch anew.
 */
public class CacheManager
{
    private static final String TAG = "CacheManager";
    private static final String DIR_NAME = "http_cache";
    static final int MEMORY_ENTRIES = 32;
    private static final Charset UTF8 = Charset.forName("UTF-8");

    private static CacheManager instance;

    private final File dir;
    private final Map<String, Entry> memory = new LinkedHashMap<String, Entry>(16, 0.75f, true) {
        @Override
        protected boolean removeEldestEntry(Map.Entry<String, Entry> eldest) {
            return size() > MEMORY_ENTRIES;
        }
    };

    private static class Entry
    {
        final String data;
        final long expiresAt;

        Entry(String data, long expiresAt) {
            this.data = data;
            this.expiresAt = expiresAt;
        }
    }

    CacheManager(File dir) {
        this.dir = dir;
    }

    public static synchronized CacheManager getInstance(Context context) {
        if (instance == null) {
            instance = new CacheManager(new File(context.getApplicationContext().getCacheDir(), DIR_NAME));
        }
        return instance;
    }

    /**
     * Fills the holder's object from the entry under key.
     *
     * @return the holder's object
     * @throws CacheUncachedException when nothing is stored under key
     * @throws CacheExpiredException  when the entry's time is up (the object is filled all the same)
     */
    public synchronized CacheableItem load(String key, CacheHolder<? extends CacheableItem> holder)
            throws CacheExpiredException, CacheUncachedException {
        Entry entry = memory.get(key);
        if (entry == null) {
            entry = readFile(key);
            if (entry != null) {
                memory.put(key, entry);
            }
        }
        if (entry == null || holder == null || holder.getItem() == null) {
            throw new CacheUncachedException(key);
        }
        CacheableItem item = holder.getItem();
        item.parseCacheData(entry.data);
        if (System.currentTimeMillis() > entry.expiresAt) {
            throw new CacheExpiredException(key);
        }
        return item;
    }

    /**
     * Stores the object's cache text under key for timeoutMs milliseconds (a negative time stores it
     * as already expired). Objects that are not cacheable are not stored, and the entry before stays.
     */
    public synchronized void save(String key, CacheableItem item, long timeoutMs) {
        if (key == null || item == null || !item.isCacheable()) {
            return;
        }
        String data = item.buildCacheData();
        if (data == null) {
            return;
        }
        long now = System.currentTimeMillis();
        Entry entry = new Entry(data, timeoutMs < 0 ? now - 1 : now + timeoutMs);
        memory.put(key, entry);
        writeFile(key, entry);
    }

    public synchronized void remove(String key) {
        memory.remove(key);
        new File(dir, key).delete();
    }

    private Entry readFile(String key) {
        File file = new File(dir, key);
        if (!file.isFile()) {
            return null;
        }
        DataInputStream in = null;
        try {
            in = new DataInputStream(new FileInputStream(file));
            long expiresAt = in.readLong();
            byte[] bytes = FileUtils2.readStreamToBytes(in);
            return new Entry(new String(bytes, UTF8), expiresAt);
        } catch (IOException e) {
            Logger2.error(TAG, "read " + key + " fail: " + e);
            return null;
        } finally {
            close(in);
        }
    }

    private void writeFile(String key, Entry entry) {
        if (!dir.isDirectory() && !dir.mkdirs()) {
            Logger2.error(TAG, "can't make " + dir);
            return;
        }
        DataOutputStream out = null;
        try {
            out = new DataOutputStream(new FileOutputStream(new File(dir, key)));
            out.writeLong(entry.expiresAt);
            out.write(entry.data.getBytes(UTF8));
        } catch (IOException e) {
            Logger2.error(TAG, "write " + key + " fail: " + e);
        } finally {
            close(out);
        }
    }

    private static void close(java.io.Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException ignored) {
            }
        }
    }
}
