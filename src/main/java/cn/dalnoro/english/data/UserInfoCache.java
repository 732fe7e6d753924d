/*
 * Declares the persisted user profile as a StoreBox interface. The library builds the
 * implementation from the annotations. Each value has a setter and a reader tied to the same
 * string through @KeyByString. Each setter carries SaveMode.COMMIT, so it saves through a
 * synchronous commit instead of an asynchronous apply. The key set matches the fields of UserInfo.
 */
package cn.dalnoro.english.data;

import net.orange_box.storebox.annotations.method.KeyByString;
import net.orange_box.storebox.annotations.option.SaveOption;
import net.orange_box.storebox.enums.SaveMode;

public interface UserInfoCache {

    /**
     * The key string is what links a value on disk to its methods, so changing it on a setter
     * without its reader, or changing both, leaves earlier saved values unreachable.
     */
    @SaveOption(SaveMode.COMMIT)
    @KeyByString("account")
    void setAccount(String value);

    @KeyByString("account")
    String account();

    @SaveOption(SaveMode.COMMIT)
    @KeyByString("sex")
    void setSex(String value);

    @KeyByString("sex")
    String sex();

    @SaveOption(SaveMode.COMMIT)
    @KeyByString("avatar")
    void setAvatar(String value);

    /**
     * This reader is named getAvatar, unlike most readers here, but it reads the same "avatar" key
     * that setAvatar writes.
     */
    @KeyByString("avatar")
    String getAvatar();

    @SaveOption(SaveMode.COMMIT)
    @KeyByString("accountId")
    void setAccountId(String value);

    @KeyByString("accountId")
    String accountId();

    /**
     * setIMEI and the imei reader differ in case but both use the "imei" key.
     */
    @SaveOption(SaveMode.COMMIT)
    @KeyByString("imei")
    void setIMEI(String value);

    @KeyByString("imei")
    String imei();

    @SaveOption(SaveMode.COMMIT)
    @KeyByString("userPhone")
    void setUserPhone(String value);

    @KeyByString("userPhone")
    String userPhone();


    @SaveOption(SaveMode.COMMIT)
    @KeyByString("userNickName")
    void setUserNickName(String value);

    @KeyByString("userNickName")
    String userNickName();

    @SaveOption(SaveMode.COMMIT)
    @KeyByString("wxOpenId")
    void setWxOpenId(String value);

    @KeyByString("wxOpenId")
    String wxOpenId();

    @SaveOption(SaveMode.COMMIT)
    @KeyByString("wxAccessToken")
    void setWxAccessToken(String value);

    @KeyByString("wxAccessToken")
    String wxAccessToken();

    @SaveOption(SaveMode.COMMIT)
    @KeyByString("accountToken")
    void setAccountToken(String value);

    @KeyByString("accountToken")
    String accountToken();

    @SaveOption(SaveMode.COMMIT)
    @KeyByString("selectedKidNickName")
    void setSelectedKidNickName(String value);

    @KeyByString("selectedKidNickName")
    String selectedKidNickName();

    @SaveOption(SaveMode.COMMIT)
    @KeyByString("selectedKidHeadUrl")
    void setSelectedKidHeadUrl(String value);

    @KeyByString("selectedKidHeadUrl")
    String selectedKidHeadUrl();

    @SaveOption(SaveMode.COMMIT)
    @KeyByString("shareImage")
    void setShareImage(String value);

    @KeyByString("shareImage")
    String shareImage();

    /**
     * 发现已读
     */
    @SaveOption(SaveMode.COMMIT)
    @KeyByString("readFindIds")
    void setReadFindIds(String value);

    /**
     * Stored as a single string, so whatever list format the writer uses must be parsed back by
     * the reader.
     */
    @KeyByString("readFindIds")
    String readFindIds();

    //isFistInit是否被使用
    @SaveOption(SaveMode.COMMIT)
    @KeyByString("isFistInit")
    void setFistInit(boolean value);

    /**
     * For a key never written, the returned boolean is whatever default the library supplies, not
     * a value set here.
     */
    @KeyByString("isFistInit")
    boolean isFistInit();

    @SaveOption(SaveMode.COMMIT)
    @KeyByString("isReLogin")
    void setIsReLogin(boolean value);

    @KeyByString("isReLogin")
    boolean isReLogin();
    /*用户是否选择忽略4G网络提示*/

    @SaveOption(SaveMode.COMMIT)
    @KeyByString("isNoticeOn4G")
    void setNoticeOn4G(boolean value);

    /**
     * Read and written under the "isNoticeOn4G" key. The comment above this setter ties the flag
     * to ignoring the 4G network prompt.
     */
    @KeyByString("isNoticeOn4G")
    boolean isNoticeOn4G();

    @SaveOption(SaveMode.COMMIT)
    @KeyByString("asTourist")
    void setAsTourist(boolean value);

    /**
     * The last of the eighteen keys; it has no "is" prefix either in the key or in the reader
     * name.
     */
    @KeyByString("asTourist")
    boolean asTourist();

}
