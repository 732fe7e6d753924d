/*
 * A bean for the fields read from a WeChat user info reply, with a getter and setter for each, so
 * a JSON library can fill it.
 */
package cn.dalnoro.english.wxapi;

/**
 * WeChat's userinfo reply; the JSON keys are WeChat's own. sex is 1 male, 2 female, 0 unknown.
 */
public class WxUserInfo {

    /**
     * Fields missing from the reply stay null, and sex stays 0, which reads as unknown.
     */
    private String openid;
    private String unionid;
    private String nickname;
    private int sex;
    private String headimgurl;

    public String getOpenid() {
        return openid;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
    }

    public String getUnionid() {
        return unionid;
    }

    public void setUnionid(String unionid) {
        this.unionid = unionid;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public String getHeadimgurl() {
        return headimgurl;
    }

    public void setHeadimgurl(String headimgurl) {
        this.headimgurl = headimgurl;
    }
}
