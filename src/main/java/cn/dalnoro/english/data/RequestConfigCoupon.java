package cn.dalnoro.english.data;

import cn.dalnoro.english.okhttp.OkHttpObjectCallback;
import cn.dalnoro.english.okhttp.OkHttpStringCallback;
import cn.dalnoro.english.okhttp.OkHttpUtils;

import java.util.HashMap;

/**
 * Coupon list per tab and redeeming a code.
 */
public class RequestConfigCoupon {

    private static final String API_DOMAIN = "https://server.example";

    private static final String COUPONS_LIST = "/api/coupon/list";
    private static final String EXCHANGE_COUPON = "/api/coupon/exchange";

    /**
     * type is the tab: 0 unused, 1 used, 2 expired. When picking a coupon for a purchase, target
     * ("UNIT", "PICTUREBOOK"...) and targetId name the resource; otherwise target is null and
     * targetId -1.
     */
    public static void couponsList(int type, String target, long targetId, OkHttpObjectCallback<CouponListResponse> callback) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("type", type);
        params.put("target", target);
        params.put("targetId", targetId);
        OkHttpUtils.postBodyAsync(API_DOMAIN + COUPONS_LIST, params, callback);
    }

    public static void exchangeCoupon(String token, String code, OkHttpStringCallback callback) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("token", token);
        params.put("code", code);
        OkHttpUtils.postBodyAsync(API_DOMAIN + EXCHANGE_COUPON, params, callback);
    }
}
