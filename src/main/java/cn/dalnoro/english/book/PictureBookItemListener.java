/*
 * Callback a page fragment uses to report a tap on its image.
 */
package cn.dalnoro.english.book;

public interface PictureBookItemListener {
    void onImageClicked();
}
