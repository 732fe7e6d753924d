package cn.dalnoro.english;

import com.alibaba.fastjson.JSON;

import cn.dalnoro.english.data.AccountCouponBean;
import cn.dalnoro.english.data.CouponListResponse;
import cn.dalnoro.english.data.RequestAccountInfo;
import cn.dalnoro.english.data.RequestConfigCoupon;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.List;
import java.util.Random;
import java.util.concurrent.CopyOnWriteArrayList;

import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

/** What the job tests share: a fresh account with a child, coupons to pay with, and the device's player. */
public final class MediaJobs {
    private static int next = new Random().nextInt(10000);

    private MediaJobs() {
    }

    /** A phone number no earlier run has used, most likely (the server keeps its accounts). */
    public static String newPhone() {
        return String.format("1390008%04d", next++ % 10000);
    }

    /** Signs a new account in and adds its child, which favourites and study records need. */
    public static void signInWithKid() {
        Jobs.signIn(newPhone());
        Jobs.addKid("小明", 1);
    }

    /** The new account's cash coupon (10 shells), as the coupon picker hands it on. */
    public static AccountCouponBean cashCoupon() {
        Jobs.Answer<CouponListResponse> coupons = new Jobs.Answer<CouponListResponse>() { };
        RequestConfigCoupon.couponsList(0, "PICTUREBOOK", -1, coupons);
        return coupons.await().getList().stream().filter(c -> "COUPON".equals(c.getType())).findFirst().get();
    }

    /** Redeems the 60 off code for the signed-in account: the new coupon, as the coupon picker hands it on. */
    public static AccountCouponBean redeem60() {
        Jobs.Text coupon = new Jobs.Text();
        RequestConfigCoupon.exchangeCoupon(EduApplication.getToken(), "DALNORO60", coupon);
        return JSON.parseObject(coupon.await(), AccountCouponBean.class);
    }

    /** Buys a resource that costs at most 10 shells with the cash coupon: the test's own payment. */
    public static void own(String type, long id) {
        Jobs.Text bought = new Jobs.Text();
        RequestAccountInfo.buy(EduApplication.getToken(), type, id, cashCoupon().getId(), bought);
        bought.await();
    }

    /**
     * The device's media player: each clip lasts the given time, and a network stream is read to
     * its end as a player reads it. Returns the sources played, in order.
     */
    public static List<String> play(int durationMs) {
        List<String> sources = new CopyOnWriteArrayList<>();
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            String uri = ReflectionHelpers.<Object>getField(source, "dataSource").toString();
            sources.add(uri);
            if (uri.startsWith("http")) {
                new Thread(() -> {
                    try (InputStream in = new URL(uri).openStream()) {
                        in.transferTo(OutputStream.nullOutputStream());
                    } catch (IOException e) {
                        sources.add("failed " + e);
                    }
                }).start();
            }
            return new ShadowMediaPlayer.MediaInfo(durationMs, 0);
        });
        return sources;
    }
}
