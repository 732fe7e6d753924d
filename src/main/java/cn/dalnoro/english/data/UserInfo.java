/*
 * Keeps the user's profile, login tokens and a few app flags in memory, with one getter and one
 * setter per field. The fields are package-private, so classes in this package can also read and
 * write them directly, bypassing the accessors. Its eighteen fields match the eighteen keys
 * persisted by UserInfoCache one for one. Nothing here copies values between the two.
 */
package cn.dalnoro.english.data;

/**
 * Description:生成用户信息getter / setter方法
 * -------------------------------------------------------------------
 */

public class UserInfo {
    /**
     * Like the other boolean flags, this one starts false on a new instance until a setter changes
     * it.
     */
    boolean isFistInit;//第一次被使用
    boolean isReLogin;
    /**
     * Every String field starts as null, so callers must handle an unset value.
     */
    String accountId;
    String accountToken;
    String account;
    String sex;//性别
    String avatar;//头像
    String wxOpenId;//用户的唯一标识
    String wxAccessToken;//登陆接口调用凭证
    String userPhone;//手机号
    String userNickName;//用户昵称
    String imei;
    String selectedKidNickName;
    String selectedKidHeadUrl;
    String shareImage;
    /**
     * The read ids are kept in one String, not a collection, so the caller that writes it decides
     * how the ids are joined.
     */
    String readFindIds;//发现页已读id记录
    boolean isNoticeOn4G;//4g提示
    /**
     * Its getter is isAsTourist, but unlike isReLogin and the other flags the field name itself
     * has no "is" prefix.
     */
    boolean asTourist;//作为游客


    public boolean isReLogin() {
        return isReLogin;
    }

    /**
     * The setter name drops the "is" prefix, but it writes the isReLogin field.
     */
    public void setReLogin(boolean reLogin) {
        isReLogin = reLogin;
    }

    public boolean isFistInit() {
        return isFistInit;
    }

    /**
     * Writes isFistInit; the setter name drops the prefix, the same way as setReLogin.
     */
    public void setFistInit(boolean fistInit) {
        isFistInit = fistInit;
    }


    public String getAccountId() {
        return accountId;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getAccountToken() {
        return accountToken;
    }

    public void setAccountToken(String accountToken) {
        this.accountToken = accountToken;
    }

    public String getWxOpenId() {
        return wxOpenId;
    }

    public void setWxOpenId(String wxOpenId) {
        this.wxOpenId = wxOpenId;
    }

    public String getWxAccessToken() {
        return wxAccessToken;
    }

    public void setWxAccessToken(String wxAccessToken) {
        this.wxAccessToken = wxAccessToken;
    }

    public String getUserPhone() {
        return userPhone;
    }

    public void setUserPhone(String userPhone) {
        this.userPhone = userPhone;
    }

    public String getUserNickName() {
        return userNickName;
    }

    public void setUserNickName(String userNickName) {
        this.userNickName = userNickName;
    }


    public String getImei() {
        return imei;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public String getSelectedKidNickName() {
        return selectedKidNickName;
    }

    public void setSelectedKidNickName(String selectedKidNickName) {
        this.selectedKidNickName = selectedKidNickName;
    }

    public String getSelectedKidHeadUrl() {
        return selectedKidHeadUrl;
    }

    public void setSelectedKidHeadUrl(String selectedKidHeadUrl) {
        this.selectedKidHeadUrl = selectedKidHeadUrl;
    }

    public String getShareImage() {
        return shareImage;
    }

    public void setShareImage(String shareImage) {
        this.shareImage = shareImage;
    }

    public String getReadFindIds() {
        return readFindIds;
    }

    public void setReadFindIds(String readFindIds) {
        this.readFindIds = readFindIds;
    }

    public boolean isNoticeOn4G() {
        return isNoticeOn4G;
    }

    /**
     * Writes the isNoticeOn4G field; the getter and setter names follow the same prefix-dropping
     * pattern.
     */
    public void setNoticeOn4G(boolean noticeOn4G) {
        isNoticeOn4G = noticeOn4G;
    }

    public boolean isAsTourist() {
        return asTourist;
    }

    public void setAsTourist(boolean asTourist) {
        this.asTourist = asTourist;
    }
}
