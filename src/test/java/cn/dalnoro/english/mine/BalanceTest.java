/*
 * Robolectric tests of paying and owning. A recharge of 88 shells is left unpaid by a failed
 * Alipay attempt, a missing WeChat app and a cancelled WeChat answer, and the balance stays at
 * 0.00. The records list shows a purchase, and the purchased list fills after a purchase and opens
 * the course. Buying course 2 is refused on a zero balance and goes through once a picked coupon
 * brings the total to zero, after which lesson 202 can be downloaded. lessonDownload reports
 * access to a lesson, and buyCourseWithCoupon gives the account course 2 at no cost.
 */
package cn.dalnoro.english.mine;

import static cn.dalnoro.english.Jobs.waitUntil;
import static cn.dalnoro.english.mine.MineActivityTest.findText;
import static cn.dalnoro.english.mine.MineActivityTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import cn.dalnoro.english.EduApplication;
import cn.dalnoro.english.Jobs;
import cn.dalnoro.english.MediaJobs;
import cn.dalnoro.english.R;
import cn.dalnoro.english.auth.BuyItem;
import cn.dalnoro.english.auth.BuyResourceActivity;
import cn.dalnoro.english.course.CourseListActivity;
import cn.dalnoro.english.data.CourseDownloadUrlResponse;
import cn.dalnoro.english.data.RequestAccountInfo;
import cn.dalnoro.english.data.RequestConfigCourse;
import cn.dalnoro.english.data.RequestConfigRecharge;
import cn.dalnoro.english.wxapi.WXPayEntryActivity;

import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The balance and recharge, the records, what the account owns, and buying. */
@RunWith(RobolectricTestRunner.class)
public class BalanceTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /** What the server answers to the download of a lesson: "ok" or "code message". */
    private static String lessonDownload(long lessonId) {
        // The empty braces make an anonymous subclass whose superclass type keeps
        // CourseDownloadUrlResponse at run time.
        Jobs.Answer<CourseDownloadUrlResponse> download = new Jobs.Answer<CourseDownloadUrlResponse>() { };
        RequestConfigCourse.getCourseDownLoadUrl(lessonId, download);
        return download.outcome();
    }

    /** Redeems the 60 off code, and buys course 2 (60 shells) with it. */
    private static void buyCourseWithCoupon() {
        long id = MediaJobs.redeem60().getId();
        Jobs.Text buy = new Jobs.Text();
        // Goods id 2 is the 60-shell course, so the 60 coupon covers it completely.
        RequestAccountInfo.buy(EduApplication.getToken(), "UNIT", 2, id, buy);
        // A failed purchase stops the test here, before any check that depends on ownership.
        assertEquals("ok", buy.outcome());
    }

    @Test
    public void rechargeIsLeftUnpaidByBothPayments() {
        Jobs.signIn("13900120401");
        RemainderActivity remainder = Robolectric.buildActivity(RemainderActivity.class).setup().get();
        TextView money = remainder.findViewById(R.id.tv_money);
        // A new account starts at 0.00; contentEquals is used because getText returns a
        // CharSequence.
        waitUntil(() -> "0.00".contentEquals(money.getText()));
        // Picks the 88-shell option by its shown text.
        tap(findText(remainder.findViewById(R.id.rv_money), "88贝壳"));
        shadowOf(Looper.getMainLooper()).idle();
        remainder.findViewById(R.id.btn_commit).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.ll_ali).performClick();
        // The Alipay path ends in a failure toast, and the test waits for it.
        waitUntil(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));

        // Runs pending main-looper work from the first attempt before opening the payment dialog
        // again.
        shadowOf(Looper.getMainLooper()).idle();
        remainder.findViewById(R.id.btn_commit).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.ll_wxpay).performClick();
        // The WeChat choice answers at once with a toast, so no wait is needed.
        assertEquals("请安装微信", ShadowToast.getTextOfLatestToast());

        // The WeChat app answers a payment as cancelled: the pay screen says so and closes.
        Jobs.Answer<PayContentBean> order = new Jobs.Answer<PayContentBean>() { };
        // Creates a real 88-shell WeChat order, whose content goes to the pay screen as its pay
        // extra.
        RequestConfigRecharge.recharge(EduApplication.getToken(), "WX_APP", 88, "88贝壳", order);
        Intent intent = new Intent(app, WXPayEntryActivity.class).putExtra("pay", order.await().getContent());
        WXPayEntryActivity pay = Robolectric.buildActivity(WXPayEntryActivity.class, intent).setup().get();
        PayResp resp = new PayResp();
        // The cancel code is fed to onResp as if it came from WeChat.
        resp.errCode = PayResp.ErrCode.ERR_USER_CANCEL;
        pay.onResp(resp);
        assertEquals("取消支付", ShadowToast.getTextOfLatestToast());
        assertEquals(true, pay.isFinishing());

        // A fresh balance screen waits for any text, then checks that none of the three attempts
        // credited anything.
        ActivityController<RemainderActivity> again = Robolectric.buildActivity(RemainderActivity.class).setup();
        TextView balance = again.get().findViewById(R.id.tv_money);
        waitUntil(() -> balance.getText().length() > 0);
        assertEquals("0.00", balance.getText().toString());
    }

    @Test
    public void recordsListThePurchases() {
        Jobs.signIn("13900120402");
        buyCourseWithCoupon();
        RecordActivity records = Robolectric.buildActivity(RecordActivity.class).setup().get();
        // Waits for the record row of the course bought above.
        waitUntil(() -> findText(records.findViewById(R.id.recyclerView), "购买：Level 1 Unit 2 Colors") != null);
        assertNotNull(findText(records.findViewById(R.id.recyclerView), "交易成功"));
        // With a record present, the empty view must be hidden.
        assertEquals(View.GONE, records.findViewById(R.id.emptyView).getVisibility());
    }

    @Test
    public void purchasedListShowsWhatTheAccountOwns() {
        Jobs.signIn("13900120403");
        ActivityController<PurchasedListActivity> controller = Robolectric.buildActivity(PurchasedListActivity.class).setup();
        PurchasedListActivity owned = controller.get();
        // The list must show empty before the purchase, so the row seen later comes from that
        // purchase.
        waitUntil(() -> owned.findViewById(R.id.emptyView).getVisibility() == View.VISIBLE);
        buyCourseWithCoupon();
        // The list loads again on resume, which brings in the course just bought.
        controller.pause().resume();
        waitUntil(() -> findText(owned.findViewById(R.id.recyclerView), "Level 1 Unit 2 Colors") != null);
        tap(findText(owned.findViewById(R.id.recyclerView), "Level 1 Unit 2 Colors"));
        Intent course = shadowOf(app).getNextStartedActivity();
        assertEquals(CourseListActivity.class.getName(), course.getComponent().getClassName());
        // The default of 0 makes a missing courseId fail the check.
        assertEquals(2, course.getIntExtra("courseId", 0));
    }

    @Test
    public void buysWithAPickedCouponAfterAShortBalanceIsRefused() {
        Jobs.signIn("13900120404");
        MediaJobs.redeem60();
        // Before course 2 is owned, the server refuses lesson 202 with code 403.
        assertEquals("403 请先购买该课程", lessonDownload(202));
        Intent intent = new Intent(app, BuyResourceActivity.class)
                .putExtra("buyItem", new BuyItem("UNIT", 2, 60, "Level 1 Unit 2 Colors", "颜色"));
        BuyResourceActivity buy = Robolectric.buildActivity(BuyResourceActivity.class, intent).setup().get();
        assertEquals("Level 1 Unit 2 Colors", ((TextView) buy.findViewById(R.id.resourceNameView)).getText().toString());
        // The price of 60 is shown with two decimals and the unit.
        assertEquals("60.00贝壳", ((TextView) buy.findViewById(R.id.resourcePriceView)).getText().toString());
        assertEquals("颜色", ((TextView) buy.findViewById(R.id.resourceDescView)).getText().toString());
        assertEquals("60.00贝壳", ((TextView) buy.findViewById(R.id.totalPriceView)).getText().toString());

        buy.findViewById(R.id.btnToBuy).performClick();
        // The account has a coupon but no balance, so buying without picking the coupon is
        // refused.
        waitUntil(() -> "余额不足".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(buy.isFinishing());

        // The coupon picker lists the coupons that fit a course, and answers with the one tapped.
        shadowOf(Looper.getMainLooper()).idle();
        buy.findViewById(R.id.rlCoupon).performClick();
        // The for-result intent is used to build CouponActivity and later to hand its result back.
        Intent pick = shadowOf(buy).getNextStartedActivityForResult().intent;
        CouponActivity coupons = Robolectric.buildActivity(CouponActivity.class, pick).setup().get();
        View list = coupons.findViewById(R.id.vp);
        waitUntil(() -> findText(list, "兑换现金券") != null);
        // A coupon that does not fit this course is left out of the list.
        assertNull(findText(list, "绘本八五折券"));
        tap(findText(list, "兑换现金券"));
        assertEquals(9999, shadowOf(coupons).getResultCode());
        // Delivers the picker's result code and intent to the buy screen as its activity result.
        shadowOf(buy).receiveResult(pick, 9999, shadowOf(coupons).getResultIntent());
        assertEquals("兑换现金券", ((TextView) buy.findViewById(R.id.couponNameView)).getText().toString());
        // The 60-shell coupon brings 60.00 down to 0.00.
        assertEquals("0.00贝壳", ((TextView) buy.findViewById(R.id.totalPriceView)).getText().toString());

        buy.findViewById(R.id.btnToBuy).performClick();
        waitUntil(buy::isFinishing);
        // Result code 1 marks a completed purchase.
        assertEquals(1, shadowOf(buy).getResultCode());
        // Owning course 2 now opens lesson 202 to download.
        assertEquals("ok", lessonDownload(202));
    }
}
