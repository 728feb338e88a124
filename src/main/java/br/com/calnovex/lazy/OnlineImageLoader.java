/*
 * Fetches the bitmap for a URL over HttpURLConnection and uses the URL string itself as the cache
 * and binding key, so views showing the same URL share one cached bitmap.
 */
package br.com.calnovex.lazy;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.Callable;

/**
 * ImageLoader for images downloaded over HTTP(S).
 */
public class OnlineImageLoader extends ImageLoader {

    public OnlineImageLoader(Activity activity, int size, boolean cache) {
        super(activity, size, cache);
    }

    public void DisplayImage(final String url, ImageView imageView) {
        display(url, imageView, new Callable<Bitmap>() {
            @Override
            public Bitmap call() throws Exception {
                HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                // Connecting and reading get ten seconds each. A timeout throws, the base class
                // logs it, and the view is left unchanged.
                connection.setConnectTimeout(10000);
                connection.setReadTimeout(10000);
                try {
                    InputStream in = connection.getInputStream();
                    try {
                        // decodeStream gives null for data it cannot decode, and the base class
                        // treats null as no image.
                        return BitmapFactory.decodeStream(in);
                    } finally {
                        in.close();
                    }
                } finally {
                    connection.disconnect();
                }
            }
        });
    }
}
