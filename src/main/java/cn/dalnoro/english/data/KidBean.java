/*
 * Holds one child for a list that can also end with a placeholder entry. Which constructor is used
 * sets newAddFunc. Only that flag tells the placeholder from a real child, whose other fields keep
 * their defaults.
 */
package cn.dalnoro.english.data;

/**
 * One child of the account. A bean built with newAddFunc true is the list's trailing "add a
 * child" entry, not a child.
 */
public class KidBean {

    private long id;
    private String nickname;
    private String avatar;
    /**
     * 1 boy, 0 girl.
     */
    private int sex;
    /**
     * Epoch milliseconds.
     */
    private long birthday;
    /**
     * Local state set by the list's owner, not read from the reply here.
     */
    private boolean selected;

    private boolean newAddFunc;

    /**
     * No-argument constructor, so a parser can create real children with newAddFunc false.
     */
    public KidBean() {
    }

    /**
     * For the placeholder: id stays 0 and every text field stays null, so the placeholder must not
     * be treated as a child.
     */
    public KidBean(boolean newAddFunc) {
        this.newAddFunc = newAddFunc;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public long getBirthday() {
        return birthday;
    }

    public void setBirthday(long birthday) {
        this.birthday = birthday;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean isNewAddFunc() {
        return newAddFunc;
    }

    public void setNewAddFunc(boolean newAddFunc) {
        this.newAddFunc = newAddFunc;
    }
}
