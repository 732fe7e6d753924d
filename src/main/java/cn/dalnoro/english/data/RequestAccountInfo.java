/*
 * Static request helpers: each builds a HashMap of named parameters, joins the base address with
 * its path and hands both to OkHttpUtils with the caller's callback. The callback type chooses the
 * reply shape. An object callback gets a parsed bean, a string callback the raw text, and a list
 * callback a parsed list. Most calls take the session token from the caller as a parameter.
 * uploadImg instead sends a local file as multipart form data.
 */
package cn.dalnoro.english.data;

import cn.dalnoro.english.okhttp.OkHttpListCallback;
import cn.dalnoro.english.okhttp.OkHttpObjectCallback;
import cn.dalnoro.english.okhttp.OkHttpStringCallback;
import cn.dalnoro.english.okhttp.OkHttpUtils;

import java.util.HashMap;

/**
 * Account, kid, sign-in and upload endpoints. Each call posts its parameters and returns at once;
 * the result arrives later through the callback.
 */
public class RequestAccountInfo {

    /**
     * Joined by plain string concatenation, so each path below begins with "/".
     */
    private static final String API_DOMAIN = "https://server.example";

    private static final String ACCOUNT_INFO = "/api/account/info";
    private static final String KIDS = "/api/kid/list";
    private static final String ADD_KID = "/api/kid/add";
    private static final String UPDATE_KID = "/api/kid/update";
    private static final String SWITCH_KID = "/api/kid/switch";
    private static final String UPLOAD_IMG = "/api/upload/image";
    private static final String UPDATE_ACCOUNT = "/api/account/update";
    private static final String WX_BINDING = "/api/account/wxbinding";
    private static final String WX_UNBINDING = "/api/account/wxunbinding";
    private static final String WX_BIND_STATUS = "/api/account/wxbindstatus";
    private static final String WX_LOGIN = "/api/account/wxlogin";
    private static final String QINIU_TOKEN = "/api/upload/qiniutoken";
    private static final String LOGIN = "/api/account/login";
    private static final String SEND_CODE = "/api/account/sendcode";
    private static final String TOURIST = "/api/account/tourist";
    private static final String BIND_PHONE = "/api/account/bindphone";
    private static final String BUY = "/api/account/buy";
    private static final String PURCHASED = "/api/account/purchased";

    /**
     * The reply becomes an AccountCacheBean whose info holds the account.
     */
    public static void accountInfo(String token, OkHttpObjectCallback<AccountCacheBean> callback) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("token", token);
        OkHttpUtils.postBodyAsync(API_DOMAIN + ACCOUNT_INFO, params, callback);
    }

    /**
     * The reply is parsed into KidBeanList.
     */
    public static void kids(String token, OkHttpObjectCallback<KidBeanList> callback) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("token", token);
        OkHttpUtils.postBodyAsync(API_DOMAIN + KIDS, params, callback);
    }

    /**
     * birthday is epoch milliseconds; sex is 1 for a boy and 0 for a girl.
     */
    public static void addKid(String nickname, long birthday, int sex, String avatar, OkHttpStringCallback callback) {
        // The map autoboxes birthday to Long and sex to Integer; the parameter list holds only the
        // child's fields.
        HashMap<String, Object> params = new HashMap<>();
        params.put("nickname", nickname);
        params.put("birthday", birthday);
        params.put("sex", sex);
        params.put("avatar", avatar);
        OkHttpUtils.postBodyAsync(API_DOMAIN + ADD_KID, params, callback);
    }

    /**
     * Every field is sent on each call, so callers pass the current values of fields they do not
     * change.
     */
    public static void updateKid(long kidId, String nickname, long birthday, int sex, String avatar, OkHttpStringCallback callback) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("kidId", kidId);
        params.put("nickname", nickname);
        params.put("birthday", birthday);
        params.put("sex", sex);
        params.put("avatar", avatar);
        OkHttpUtils.postBodyAsync(API_DOMAIN + UPDATE_KID, params, callback);
    }

    /**
     * kidId picks which child becomes the current one.
     */
    public static void switchKid(String token, long kidId, OkHttpStringCallback callback) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("token", token);
        params.put("kidId", kidId);
        OkHttpUtils.postBodyAsync(API_DOMAIN + SWITCH_KID, params, callback);
    }

    /**
     * Sends the local file as the multipart part "file"; the reply carries its address.
     */
    public static void uploadImg(String filePath, OkHttpObjectCallback<HeadImageInfo> callback) {
        // The empty map means no extra form fields go with the file.
        OkHttpUtils.postFileAsync(API_DOMAIN + UPLOAD_IMG, filePath, new HashMap<>(), callback);
    }

    /**
     * The avatar is an address, such as the url from uploadImg's reply.
     */
    public static void updateAccount(String token, String nickname, String avatar, OkHttpStringCallback callback) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("token", token);
        params.put("nickname", nickname);
        params.put("avatar", avatar);
        OkHttpUtils.postBodyAsync(API_DOMAIN + UPDATE_ACCOUNT, params, callback);
    }

    /**
     * Links the WeChat openId and unionId to the account that token identifies.
     */
    public static void wxBinding(String token, String openId, String unionId, OkHttpStringCallback callback) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("token", token);
        params.put("openId", openId);
        params.put("unionId", unionId);
        OkHttpUtils.postBodyAsync(API_DOMAIN + WX_BINDING, params, callback);
    }

    public static void wxUnbinding(String token, OkHttpStringCallback callback) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("token", token);
        OkHttpUtils.postBodyAsync(API_DOMAIN + WX_UNBINDING, params, callback);
    }

    /**
     * Sends no token: the WeChat ids alone identify the account whose status is asked.
     */
    public static void whetherWxBind(String unionId, String openId, OkHttpObjectCallback<WxBindStatusResponse> callback) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("unionId", unionId);
        params.put("openId", openId);
        OkHttpUtils.postBodyAsync(API_DOMAIN + WX_BIND_STATUS, params, callback);
    }

    /**
     * mobile and code are null for a WeChat account that already has a phone; a new one signs in
     * with the phone and SMS code it binds.
     */
    public static void doWxLogin(String deviceId, String openId, String unionId, int sex, String headImgUrl, String nickName,
                                 String mobile, String code, OkHttpObjectCallback<LoginResponse> callback) {
        // HashMap accepts null values, so the mobile and code keys stay in the map even when null.
        HashMap<String, Object> params = new HashMap<>();
        params.put("deviceId", deviceId);
        params.put("openId", openId);
        params.put("unionId", unionId);
        params.put("sex", sex);
        params.put("headImgUrl", headImgUrl);
        params.put("nickName", nickName);
        params.put("mobile", mobile);
        params.put("code", code);
        OkHttpUtils.postBodyAsync(API_DOMAIN + WX_LOGIN, params, callback);
    }

    /**
     * No parameters; the reply's tk field carries the upload token.
     */
    public static void getQiniuToken(OkHttpObjectCallback<QiniuToken> callback) {
        HashMap<String, Object> params = new HashMap<>();
        OkHttpUtils.postBodyAsync(API_DOMAIN + QINIU_TOKEN, params, callback);
    }

    /**
     * code is the SMS code sent by sendCode; deviceId goes along with the sign-in.
     */
    public static void loginByCode(String mobile, String code, String deviceId, OkHttpObjectCallback<LoginResponse> callback) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("mobile", mobile);
        params.put("code", code);
        params.put("deviceId", deviceId);
        OkHttpUtils.postBodyAsync(API_DOMAIN + LOGIN, params, callback);
    }

    /**
     * Returns the raw reply; the code itself arrives by SMS.
     */
    public static void sendCode(String mobile, OkHttpStringCallback callback) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("mobile", mobile);
        OkHttpUtils.postBodyAsync(API_DOMAIN + SEND_CODE, params, callback);
    }

    /**
     * Signs in by device id alone.
     */
    public static void touristLogin(String deviceId, OkHttpObjectCallback<LoginResponse> callback) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("deviceId", deviceId);
        OkHttpUtils.postBodyAsync(API_DOMAIN + TOURIST, params, callback);
    }

    /**
     * Needs a code previously sent to this mobile through sendCode.
     */
    public static void bindPhone(String token, String mobile, String code, OkHttpStringCallback callback) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("token", token);
        params.put("mobile", mobile);
        params.put("code", code);
        OkHttpUtils.postBodyAsync(API_DOMAIN + BIND_PHONE, params, callback);
    }

    /**
     * Pays for one resource from the shell balance. type is "UNIT", "PICTUREBOOK" or "KIDSONG";
     * couponId is null when no coupon is used.
     */
    public static void buy(String token, String type, long goodsId, Long couponId, OkHttpStringCallback callback) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("token", token);
        params.put("type", type);
        params.put("goodsId", goodsId);
        // Boxed Long, so the map can carry null for no coupon.
        params.put("couponId", couponId);
        OkHttpUtils.postBodyAsync(API_DOMAIN + BUY, params, callback);
    }

    /**
     * The reply's data is a list of the courses the account owns.
     */
    public static void purchasedList(String token, OkHttpListCallback<HomeCourse> callback) {
        // The list callback receives the owned courses as HomeCourse items.
        HashMap<String, Object> params = new HashMap<>();
        params.put("token", token);
        OkHttpUtils.postBodyAsync(API_DOMAIN + PURCHASED, params, callback);
    }
}
