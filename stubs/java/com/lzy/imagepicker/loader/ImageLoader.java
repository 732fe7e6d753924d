// Stand-in for the ImagePicker library's ImageLoader (com.lzy.imagepicker.loader): the loader the picker's grid shows thumbnails with.
package com.lzy.imagepicker.loader;

import android.app.Activity;
import android.widget.ImageView;

public interface ImageLoader {

    /** Shows the image file at path in imageView, which is width by height pixels. */
    void displayImage(Activity activity, String path, ImageView imageView, int width, int height);
}
