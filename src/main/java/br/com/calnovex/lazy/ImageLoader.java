/*
 * Loads a bitmap for a key on a pool of three threads shared by every loader, scales it, and sets
 * it on the view from the UI thread. display first records the key as the view's latest request. A
 * result that reaches the UI thread for an older key is dropped. On a cache hit the bitmap is set
 * at once on the calling thread, which must therefore be the UI thread. Subclasses supply the key
 * and the Callable that fetches the bitmap.
 */
package br.com.calnovex.lazy;

import android.app.Activity;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.util.Log;
import android.widget.ImageView;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads images off the UI thread, scales them to size px and sets them on the UI thread, unless
 * the view was bound to another image meanwhile. Where no image comes, the view keeps its own.
 * With cache, loaded images are kept in memory.
 */
public class ImageLoader {
    private static final String TAG = "ImageLoader";
    /**
     * Static, so all instances share these three threads, and extra requests wait in the pool's
     * queue.
     */
    private static final ExecutorService executor = Executors.newFixedThreadPool(3);

    private final Activity activity;
    private final int size;
    /**
     * Null when caching is off. The keys are the objects display receives, such as a boxed Long
     * video id or a URL string.
     */
    private final Map<Object, Bitmap> memoryCache;
    /**
     * Weak keys let a discarded ImageView be collected. Each value is the view's latest requested
     * key.
     */
    private final Map<ImageView, Object> imageViews = Collections
            .synchronizedMap(new WeakHashMap<ImageView, Object>());

    public ImageLoader(Activity activity, int size, boolean cache) {
        this.activity = activity;
        this.size = size;
        this.memoryCache = cache ? Collections.synchronizedMap(new HashMap<Object, Bitmap>()) : null;
    }

    /**
     * Shows the media store's micro thumbnail of the video.
     */
    public void DisplayImage(final long videoId, ImageView imageView) {
        display(videoId, imageView, new Callable<Bitmap>() {
            @Override
            public Bitmap call() {
                return MediaStore.Video.Thumbnails.getThumbnail(activity.getContentResolver(),
                        videoId, MediaStore.Video.Thumbnails.MICRO_KIND, null);
            }
        });
    }

    protected void display(final Object key, final ImageView imageView, final Callable<Bitmap> source) {
        imageViews.put(imageView, key);
        Bitmap cached = memoryCache == null ? null : memoryCache.get(key);
        if (cached != null) {
            imageView.setImageBitmap(cached);
            return;
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = null;
                try {
                    bitmap = source.call();
                } catch (Exception e) {
                    Log.d(TAG, "No image for " + key + ": " + e);
                }
                if (bitmap == null) {
                    return;
                }
                final Bitmap scaled = scale(bitmap);
                if (memoryCache != null) {
                    memoryCache.put(key, scaled);
                }
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A repeat request for the same id boxes a new Long, so equals and not
                        // identity lets its result still apply. A view bound to a different key in
                        // the meantime is left alone.
                        if (key.equals(imageViews.get(imageView))) {
                            imageView.setImageBitmap(scaled);
                        }
                    }
                });
            }
        });
    }

    /**
     * Scales the longer side to size, keeping the proportions.
     */
    private Bitmap scale(Bitmap bitmap) {
        // With size 96, a 320x240 bitmap gives longer 320, width 96 and height 240*96/320 = 72. A
        // 1000x2 bitmap gives height 0, which Math.max raises to 1. Smaller bitmaps are scaled up
        // the same way.
        int longer = Math.max(bitmap.getWidth(), bitmap.getHeight());
        int width = Math.max(1, bitmap.getWidth() * size / longer);
        int height = Math.max(1, bitmap.getHeight() * size / longer);
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }
}
