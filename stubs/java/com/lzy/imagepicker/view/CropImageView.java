// Stand-in for the ImagePicker library's CropImageView (com.lzy.imagepicker.view): only its crop frame styles, which the app sets.
package com.lzy.imagepicker.view;

public class CropImageView {

    /** Shape of the crop frame. */
    public enum Style {
        RECTANGLE, CIRCLE
    }

    private CropImageView() {
    }
}
