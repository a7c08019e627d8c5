package it.alberex.livecamviewfree.a;

import android.graphics.Bitmap;

import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public class MemoryCache {

    /**
     * Access-ordered: get moves an entry to the end, so iteration starts with the least recently
     * used entry.
     */
    private Map cache = Collections.synchronizedMap(new LinkedHashMap(10, 1.5f, true));    //Last argument true for LRU ordering
    private long size = 0;
    /**
     * Replaced in the constructor.
     */
    private long limit = 1000000; // 1MB

    /**
     * Constructor
     */
    public MemoryCache() {
        //use 25% of available heap size
        setLimit(Runtime.getRuntime().maxMemory() / 4);
    }

    /**
     * Edit the size limit
     * @param new_limit In byte
     */
    public void setLimit(long new_limit) {
        limit = new_limit;
    }

    /**
     * Returns the cached bitmap
     * @param id The bitmap url
     * @return Bitmap
     */
    public Bitmap get(String id) {
        try {
            if (!cache.containsKey(id))
                return null;
            return (Bitmap) cache.get(id);
        } catch (NullPointerException ex) {
            ex.printStackTrace();
            return null;
        }
    }

    /**
     * Put a bitmap into the cache
     * @param id The bitmap url
     * @param bitmap The bitmap to store
     */
    public void put(String id, Bitmap bitmap) {
        try {
            // The old entry's size is subtracted before replacing it, so size stays the sum of the
            // stored bitmaps.
            if (cache.containsKey(id))
                size -= sizeOf((Bitmap) cache.get(id));
            cache.put(id, bitmap);
            size += sizeOf(bitmap);
            trimToSize();
        } catch (Throwable ex) {
            ex.printStackTrace();
        }

    }

    /**
     * Remove the oldest items until the current storage space is lesser the size limit
     */
    private void trimToSize() {
        // Evicts from the oldest entry until size fits. A new entry that alone exceeds the limit
        // is evicted too.
        if (size > limit) {
            Iterator iter = cache.entrySet().iterator();    //least recently accessed item will be the first one iterated
            while (iter.hasNext()) {
                Map.Entry entry = (Map.Entry) iter.next();
                size -= sizeOf((Bitmap) entry.getValue());
                iter.remove();
                if (size <= limit)
                    break;
            }
        }
    }

    /**
     * Clear the cache
     */
    public void clear() {
        try {
            cache.clear();
            size = 0;
        } catch (NullPointerException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Returns the size in byte of a bitmap
     * @param bitmap The bitmap to store
     * @return Long
     */
    long sizeOf(Bitmap bitmap) {
        if (bitmap == null)
            return 0;
        // Row stride times height, e.g. 100x100 ARGB_8888 is 400 * 100 = 40000 bytes.
        return bitmap.getRowBytes() * bitmap.getHeight();
    }
}
