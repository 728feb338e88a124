package io.vov.vitamio;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * Stand-in for Vitamio's ThumbnailUtils (Vitamio is not served here): hands on to Android's own.
 */
public class ThumbnailUtils {
    public static Bitmap createVideoThumbnail(Context context, String path, int kind) {
        return android.media.ThumbnailUtils.createVideoThumbnail(path, kind);
    }
}
