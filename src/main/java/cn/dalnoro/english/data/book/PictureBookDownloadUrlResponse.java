/*
 * Parsed reply of the picture book download request, carrying the returned downurl string.
 */
package cn.dalnoro.english.data.book;

public class PictureBookDownloadUrlResponse {
    public String downurl;
}
