package cn.dalnoro.english.data;

import java.util.List;

/**
 * Reply of kids: the account's children.
 */
public class KidBeanList {

    private List<KidBean> kids;

    public List<KidBean> getKids() {
        return kids;
    }

    public void setKids(List<KidBean> kids) {
        this.kids = kids;
    }
}
