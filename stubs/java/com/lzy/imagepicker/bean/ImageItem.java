// Stand-in for the ImagePicker library's ImageItem (com.lzy.imagepicker.bean): only the members the app calls.
package com.lzy.imagepicker.bean;

import java.io.Serializable;

/** A picked image; travels in the result Intent as a Serializable. */
public class ImageItem implements Serializable {

    /** Absolute path of the image file. */
    public String path;
}
