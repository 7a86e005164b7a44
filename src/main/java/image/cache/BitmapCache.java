/*
 * Keeps bitmaps in memory under string keys, evicting the least recently used once their total
 * size, as Charsets.bitmapSize measures it, would pass CacheSize.maxBytes. getBitmap and putBitmap
 * reject empty or null keys before touching the LruCache, and putBitmap also skips null bitmaps
 * and any single bitmap larger than the whole cache.
 */
package image.cache;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.LruCache;

import com.taboola.android.utils.h_2;

import sizing.CacheSize;

import bitmaps.Charsets;
import bitmaps.ExecutorAction;

/*
 * In-memory LRU cache of bitmaps keyed by string.
 * */
public class BitmapCache {

  private static final String TAG =
      ExecutorAction.class.getSimpleName() + "$" + BitmapCache.class.getSimpleName();
  private LruCache<String, Bitmap> cache;

  public BitmapCache() {
    cache =
        new LruCache<String, Bitmap>(CacheSize.maxBytes()) {
          @Override
          protected int sizeOf(final String key, final Bitmap bitmap) {

            // A null bitmap is sized above the limit so it never stays cached.
            if (bitmap == null) {
              return cache.maxSize() + 1;
            }
            return Charsets.bitmapSize(bitmap);
          }
        };
    h_2.a(TAG, "Blicacho() | Cache built with size: " + cache.maxSize());
  }

  public Bitmap getBitmap(String key) {

    // TextUtils.isEmpty covers both null and empty keys, and returning here keeps a null key away
    // from LruCache.get, which throws on null.
    if (TextUtils.isEmpty(key)) {
      h_2.b(TAG, "saveBitmapInCache() | Cache cannot load null key.");
      return null;
    }

    // A hit also marks the entry as most recently used, moving it away from eviction.
    Bitmap retrievedBitmap = cache.get(key);

    if (retrievedBitmap != null) {
      h_2.a(
          TAG,
          "loadBitmapFromCache() | Returning bitmap from cache (Shortened: "
              + Charsets.shortenKey(key)
              + ")");
      return retrievedBitmap;
    } else {
      h_2.a(
          TAG,
          "loadBitmapFromCache() | No Bitmap in cache (Shortened: "
              + Charsets.shortenKey(key)
              + ")");
    }

    return null;
  }

  public void putBitmap(final String imageUrl, final Bitmap bitmap) {

    if (TextUtils.isEmpty(imageUrl)) {
      h_2.b(TAG, "saveBitmapInCache() | Cache cannot save null key.");
    } else if (bitmap == null) {
      h_2.b(TAG, "saveBitmapInCache() | Cache cannot save null Bitmap.");
    } else if (Charsets.bitmapSize(bitmap) > cache.maxSize()) {
      // Drops any earlier bitmap under this key so a stale image is not returned later, and
      // skipping put keeps the oversized entry from trimming every other entry out of the cache.
      cache.remove(imageUrl);
      h_2.a(
          TAG,
          "saveBitmapInCache() | Bitmap mem size larger than cache, not saving. (Shortened: "
              + Charsets.shortenKey(imageUrl)
              + ")");
    } else {
      cache.put(imageUrl, bitmap);
      h_2.a(
          TAG,
          "saveBitmapInCache() | Saved bitmap in cache (Shortened: "
              + Charsets.shortenKey(imageUrl)
              + ")");
    }
  }
}
