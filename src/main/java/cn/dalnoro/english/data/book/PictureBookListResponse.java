/*
 * Holds one page of PictureBookBean entries; pictureBookList delivers it to its callback as the
 * parsed reply.
 */
package cn.dalnoro.english.data.book;

import java.util.List;

public class PictureBookListResponse {
    private List<PictureBookBean> list;

    public List<PictureBookBean> getList() {
        return list;
    }

    public void setList(List<PictureBookBean> list) {
        this.list = list;
    }
}
