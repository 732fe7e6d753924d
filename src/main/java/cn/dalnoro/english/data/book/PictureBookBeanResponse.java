/*
 * Wrapper holding one PictureBookBean under the picturebook field; pictureBookInfo delivers it to
 * its callback as the parsed reply.
 */
package cn.dalnoro.english.data.book;

public class PictureBookBeanResponse {
    PictureBookBean picturebook;

    public PictureBookBean getPicturebook() {
        return picturebook;
    }

    public void setPicturebook(PictureBookBean picturebook) {
        this.picturebook = picturebook;
    }
}
