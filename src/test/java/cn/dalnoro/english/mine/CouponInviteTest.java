/*
 * Checks the coupon screen and the invite screen against the app's server, each test with its own
 * signed-in account. The coupon test finds texts across the tab strip and the pages with
 * MineActivityTest's findText and tap. It redeems codes on the screen started for a result, and it
 * hands that result back by hand so that the list reloads. The invite test reads the figures,
 * opens the rules and share dialogs, and follows the coupon row.
 */
package cn.dalnoro.english.mine;

import static cn.dalnoro.english.Jobs.waitUntil;
import static cn.dalnoro.english.mine.MineActivityTest.findText;
import static cn.dalnoro.english.mine.MineActivityTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.dalnoro.english.Jobs;
import cn.dalnoro.english.R;
import cn.dalnoro.english.mine.invite.InviteActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The coupons in three tabs with redeeming a code, and inviting friends. */
@RunWith(RobolectricTestRunner.class)
public class CouponInviteTest {

    @Test
    public void listsTheCouponsByStateAndRedeemsACode() {
        Jobs.signIn("13900120501");
        CouponActivity coupons = Robolectric.buildActivity(CouponActivity.class).setup().get();
        View pages = coupons.findViewById(R.id.vp);
        View tabs = coupons.findViewById(R.id.tl_2);
        // The first tab loads asynchronously; once it shows, an expired coupon must be absent from
        // it.
        waitUntil(() -> findText(pages, "绘本八五折券") != null);
        assertNotNull(findText(pages, "10元"));
        // A discount is shown with two decimals here, while the redeemed one below shows as 5折, so
        // both formats are pinned.
        assertNotNull(findText(pages, "8.50折"));
        assertNull(findText(pages, "春节现金券"));
        // Tapping the text climbs to its clickable tab; the expired coupon appears only after that
        // tab loads.
        tap(findText(tabs, "已过期"));
        waitUntil(() -> findText(pages, "春节现金券") != null);
        tap(findText(tabs, "未使用"));
        // Lets the tab switch settle before the redeem screen is started.
        shadowOf(Looper.getMainLooper()).idle();

        coupons.findViewById(R.id.changeCoupon).performClick();
        // The redeem screen is started for a result, so the same intent is kept for handing the
        // result back.
        Intent change = shadowOf(coupons).getNextStartedActivityForResult().intent;
        CouponChangeActivity redeem = Robolectric.buildActivity(CouponChangeActivity.class, change).setup().get();
        EditText code = redeem.findViewById(R.id.codeEditText);
        code.setText("DALNORO61");
        redeem.findViewById(R.id.btn_commit).performClick();
        // A bad code shows a toast and leaves the screen open for another try.
        waitUntil(() -> "兑换码无效".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(redeem.isFinishing());

        shadowOf(Looper.getMainLooper()).idle();
        // Surrounding spaces and lower case are accepted, so the entered code is normalised before
        // it is checked.
        code.setText(" course5 ");
        redeem.findViewById(R.id.btn_commit).performClick();
        waitUntil(redeem::isFinishing);
        assertEquals("恭喜你兑换成功", ShadowToast.getTextOfLatestToast());
        // Robolectric does not route the finished screen's result back, so it is passed to the
        // coupon screen here to make it reload.
        shadowOf(coupons).receiveResult(change, shadowOf(redeem).getResultCode(), null);
        waitUntil(() -> findText(pages, "课程五折券") != null);
        assertNotNull(findText(pages, "5折"));
    }

    @Test
    public void showsTheInviteFiguresRulesAndSharing() {
        Jobs.signIn("13900120502");
        InviteActivity invite = Robolectric.buildActivity(InviteActivity.class).setup().get();
        View table = invite.findViewById(R.id.list);
        // All three figures start at zero for a fresh account, each shown with its own unit.
        waitUntil(() -> findText(table, "0人") != null);
        assertNotNull(findText(table, "0张"));
        assertNotNull(findText(table, "0元"));
        assertEquals("开始时间：2024-01-01", ((TextView) invite.findViewById(R.id.tv_startdate)).getText().toString());

        invite.findViewById(R.id.tv_rule).performClick();
        TextView rules = ShadowDialog.getLatestDialog().findViewById(R.id.tv_rule);
        assertTrue(rules.getText().toString().contains("10元优惠券"));
        // The rules dialog is dismissed so the share dialog checked next is the latest one.
        ShadowDialog.getLatestDialog().dismiss();

        shadowOf(Looper.getMainLooper()).idle();
        invite.findViewById(R.id.btn_share).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertNotNull(findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "朋友圈"));

        shadowOf(Looper.getMainLooper()).idle();
        // The coupon row opens the coupon screen as a plain start, not one for a result.
        invite.findViewById(R.id.ll_coupon).performClick();
        assertEquals(CouponActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }
}
