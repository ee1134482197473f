package rennevia.myTools;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

import com.android.volley.toolbox.ImageLoader;

/** The image cache of Volley's ImageLoader, shared by every adapter (each makes its own loader). */
public class VolleyCacheApis implements ImageLoader.ImageCache {
    private static final LruCache<String, Bitmap> CACHE = new LruCache<String, Bitmap>(8 * 1024 * 1024) {
        @Override
        protected int sizeOf(String key, Bitmap value) {
            return value.getRowBytes() * value.getHeight();
        }
    };

    @Override
    public Bitmap getBitmap(String url) {
        return CACHE.get(url);
    }

    @Override
    public void putBitmap(String url, Bitmap bitmap) {
        CACHE.put(url, bitmap);
    }
}
