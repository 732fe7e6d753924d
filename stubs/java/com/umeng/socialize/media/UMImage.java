// Stand-in for Umeng share's UMImage (com.umeng.socialize.media): a picture to share, from a resource or a URL.
package com.umeng.socialize.media;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

public class UMImage {
    private final Context context;
    private final int resId;
    private final String url;

    public UMImage(Context context, int resId) {
        this.context = context.getApplicationContext();
        this.resId = resId;
        this.url = null;
    }

    public UMImage(Context context, String url) {
        this.context = context.getApplicationContext();
        this.resId = 0;
        this.url = url;
    }

    /** Decodes the picture, fetching it first when it is a URL; not on the main thread. */
    public Bitmap asBitmap() throws IOException {
        Bitmap bitmap;
        if (url == null) {
            bitmap = BitmapFactory.decodeResource(context.getResources(), resId);
        } else {
            try (InputStream in = new URL(url).openStream()) {
                bitmap = BitmapFactory.decodeStream(in);
            }
        }
        if (bitmap == null) {
            throw new IOException("not a picture: " + (url == null ? resId : url));
        }
        return bitmap;
    }
}
