/*
 * Wraps the hot posts list; list is null until set, so callers check before iterating.
 */
package cn.dalnoro.english.data;

import java.util.List;

/**
 * Reply of getForumHot.
 */
public class ForumHotBeanResponse {

    private List<ForumHotBean> list;

    public List<ForumHotBean> getList() {
        return list;
    }

    public void setList(List<ForumHotBean> list) {
        this.list = list;
    }
}
