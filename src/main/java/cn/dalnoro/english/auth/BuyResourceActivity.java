/*
 * Shows the resource passed in the "buyItem" extra, with its price in shells, and lets the user
 * pick a coupon in CouponActivity. The total shown is recalculated after each pick. toBuy sends
 * the resource type, the id and an optional coupon id with the stored token. On success it
 * finishes with result 1. On failure it shows the server's message and allows another try.
 */
package cn.dalnoro.english.auth;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.dalnoro.english.BaseActivity;
import cn.dalnoro.english.R;
import cn.dalnoro.english.data.AccountCouponBean;
import cn.dalnoro.english.data.RequestAccountInfo;
import cn.dalnoro.english.data.UserInfoCache;
import cn.dalnoro.english.mine.CouponActivity;
import cn.dalnoro.english.okhttp.OkHttpStringCallback;
import cn.dalnoro.english.utils.DisplayUtil;
import cn.dalnoro.english.utils.ToastUtils;

import java.util.Locale;

import net.orange_box.storebox.StoreBox;

/**
 * Buys the "buyItem" extra with shells from the balance, with an optional coupon picked in
 * CouponActivity. Finishes with result 1 once bought.
 */
public class BuyResourceActivity extends BaseActivity {

    /**
     * Passed to startActivityForResult, so that onActivityResult can tell the coupon picker's
     * reply apart from any other.
     */
    private static final int RQ_PICK_COUPON = 3001;
    /**
     * CouponFragment's picker answers with this result code and the coupon in the "coupon" extra.
     */
    private static final int RESULT_COUPON = 9999;

    @BindView(R.id.activityTitleView)
    TextView activityTitleView;
    @BindView(R.id.resourceNameView)
    TextView resourceNameView;
    @BindView(R.id.resourcePriceView)
    TextView resourcePriceView;
    @BindView(R.id.resourceDescView)
    TextView resourceDescView;
    @BindView(R.id.rlCoupon)
    RelativeLayout rlCoupon;
    @BindView(R.id.couponNameView)
    TextView couponNameView;
    @BindView(R.id.totalPriceView)
    TextView totalPriceView;

    private BuyItem buyItem;
    private AccountCouponBean coupon;
    private boolean buying;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        transparentWithStateBar();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_buy_resource);
        ButterKnife.bind(this);
        DisplayUtil.setStatusBarBackground(this, Color.parseColor("#FFFFFF"));
        DisplayUtil.setStatusBarTheme(this, true);

        // Without a BuyItem nothing on the page can be filled in. The early return keeps the lines
        // below from reading a null item after finish().
        buyItem = (BuyItem) getIntent().getSerializableExtra("buyItem");
        if (buyItem == null) {
            showToast("无效的购买信息");
            finish();
            return;
        }

        // Any type other than the three known ones gets the plain "购买" title.
        activityTitleView.setText(titleOf(buyItem.type));
        resourceNameView.setText(buyItem.title);
        resourcePriceView.setText(shells(buyItem.price));
        resourceDescView.setText(buyItem.describe);
        updateCoupon();
    }

    private static String titleOf(String type) {
        if ("UNIT".equals(type)) {
            return "购买课程";
        } else if ("PICTUREBOOK".equals(type)) {
            return "购买绘本";
        } else if ("KIDSONG".equals(type)) {
            return "购买儿歌";
        }
        return "购买";
    }

    private static String shells(double amount) {
        // Locale.CHINA keeps '.' as the decimal mark, and the price always shows two places. For
        // example, 12.5 becomes "12.50贝壳".
        return String.format(Locale.CHINA, "%.2f贝壳", amount);
    }

    /**
     * The price after the coupon: a "COUPON" takes its amount off (never below 0), a "SALE" is a
     * discount in tenths (8.5 pays 85%). The server works out the same sum when buying.
     */
    private double totalPrice() {
        double total = buyItem.price;
        if (coupon != null) {
            if ("SALE".equals(coupon.getType())) {
                // Worked example with a price of 19.99. A SALE coupon of 8.5 gives 19.99 × 8.5 /
                // 10 = 16.9915. Any type other than "SALE" is subtracted instead: a coupon worth
                // 25 gives max(0, -5.01) = 0.
                total = buyItem.price * coupon.getNum() / 10;
            } else {
                total = Math.max(0, buyItem.price - coupon.getNum());
            }
        }
        // Rounds to cents for display. Continuing the example, 16.9915 × 100 = 1699.15, which
        // rounds to 1699 and gives 16.99.
        return Math.round(total * 100) / 100.0;
    }

    private void updateCoupon() {
        // With no coupon picked, the label says none is used and the total equals the list price.
        couponNameView.setText(coupon == null ? "不使用优惠券" : coupon.getTitle());
        totalPriceView.setText(shells(totalPrice()));
    }

    @OnClick(R.id.rlCoupon)
    public void ToCoupon() {
        Intent intent = new Intent(this, CouponActivity.class);
        // The picker receives the resource type and id under "target" and "targetId".
        intent.putExtra("target", buyItem.type);
        intent.putExtra("targetId", buyItem.goodsId);
        startActivityForResult(intent, RQ_PICK_COUPON);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a reply with RESULT_COUPON and data replaces the coupon. Backing out of the picker,
        // or any other result, keeps the current choice.
        if (requestCode == RQ_PICK_COUPON && resultCode == RESULT_COUPON && data != null) {
            coupon = (AccountCouponBean) data.getSerializableExtra("coupon");
            updateCoupon();
        }
    }

    @OnClick(R.id.backButton)
    public void Back() {
        finish();
    }

    @OnClick(R.id.btnToBuy)
    public void toBuy() {
        // Blocks repeat taps while a purchase request is in flight. The flag is cleared only on
        // failure, because success finishes the screen.
        if (buying) {
            return;
        }
        buying = true;
        String token = StoreBox.create(this, UserInfoCache.class).accountToken();
        // With no coupon picked, null is sent as the coupon id.
        Long couponId = coupon == null ? null : coupon.getId();
        RequestAccountInfo.buy(token, buyItem.type, buyItem.goodsId, couponId, new OkHttpStringCallback(this) {
            @Override
            public void onSuccess(String data) {
                // The toast, setResult(1) and finish() run through runOnUiThread. Result 1 tells
                // the opening screen the resource was bought.
                runOnUiThread(() -> {
                    ToastUtils.showToast(BuyResourceActivity.this, "购买成功");
                    setResult(1);
                    finish();
                });
            }

            @Override
            public void onFail(int code, String msg) {
                // The server's reason in full, e.g. a balance too short for the price.
                buying = false;
                ToastUtils.showToastOnUiThread(BuyResourceActivity.this, msg);
            }

            @Override
            public void onNull(String msg) {
                // An empty reply is handled like a failure with code 0. This also clears buying,
                // so the button works again.
                onFail(0, msg);
            }
        });
    }
}
