/*
 * Holds the account reply as mutable beans: an outer object with one nested InfoBean. Each field
 * has a getter and setter pair, so a parser can fill it by property name. info stays null until
 * set, so callers check it before reading the account.
 */
package cn.dalnoro.english.data;

/**
 * Reply of accountInfo: the signed-in account under "info".
 */
public class AccountCacheBean {

    private InfoBean info;

    public InfoBean getInfo() {
        return info;
    }

    public void setInfo(InfoBean info) {
        this.info = info;
    }

    /**
     * Static, so a parser can build it without an outer instance.
     */
    public static class InfoBean {
        /**
         * Primitive; it stays 0 when the reply lacks the key.
         */
        private long id;
        private String account;
        private String mobile;
        private String nickname;
        /**
         * 1 male, 0 female.
         */
        private int sex;
        /**
         * Text address of the picture, not image data.
         */
        private String avatar;
        private String openId;
        private String shareImage;

        public long getId() {
            return id;
        }

        public void setId(long id) {
            this.id = id;
        }

        public String getAccount() {
            return account;
        }

        public void setAccount(String account) {
            this.account = account;
        }

        public String getMobile() {
            return mobile;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        /**
         * Values other than 1 and 0 are stored unchanged; nothing here maps them.
         */
        public int getSex() {
            return sex;
        }

        public void setSex(int sex) {
            this.sex = sex;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public String getOpenId() {
            return openId;
        }

        public void setOpenId(String openId) {
            this.openId = openId;
        }

        public String getShareImage() {
            return shareImage;
        }

        public void setShareImage(String shareImage) {
            this.shareImage = shareImage;
        }
    }
}
