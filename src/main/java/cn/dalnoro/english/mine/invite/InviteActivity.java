/*
 * Shows the invite-a-friend screen. After binding views it styles the introduction text, then
 * requests recommendation statistics and fills a two-row table from the response. On success, the
 * callback hands the result to setUI on the main thread; failures and empty results only show
 * their message as a toast. The clickable views open the rules dialog, the share dialog or the
 * coupon list, or close the screen.
 */
package cn.dalnoro.english.mine.invite;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.TextAppearanceSpan;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.dalnoro.english.BaseActivity;
import cn.dalnoro.english.R;
import cn.dalnoro.english.data.RecommendInfoResponse;
import cn.dalnoro.english.data.RequestConfigInvite;
import cn.dalnoro.english.mine.CouponActivity;
import cn.dalnoro.english.okhttp.OkHttpObjectCallback;
import cn.dalnoro.english.view.dialog.InviteRuleDialog;
import cn.dalnoro.english.view.dialog.ShareBean;
import cn.dalnoro.english.view.dialog.ShareDialog;

import java.util.ArrayList;
import java.util.List;

public class InviteActivity extends BaseActivity {
    @BindView(R.id.rl_top)
    View headSet;
    @BindView(R.id.list)
    ListView listView;
    @BindView(R.id.tv_introduce)
    TextView tvIntroduce;
    @BindView(R.id.tv_startdate)
    TextView tvStartDate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        transparentWithStateBar();
        setContentView(R.layout.activity_invite);
        // Binding must come before resizeWithStateBar and initView, because both read @BindView
        // fields that stay null until this call.
        ButterKnife.bind(this);
        resizeWithStateBar(headSet);
        initView();
        initData();
    }

    private void initView() {
        ColorStateList orangeColor = ColorStateList.valueOf(Color.parseColor("#F5A623"));
        SpannableStringBuilder style = new SpannableStringBuilder("每推荐一名新用户注册，下载并登录恩物星球APP，双方即可各得10元优惠券。");

        // The span runs from length-7 up to length-4 (exclusive), which in this string is "10元",
        // drawing the amount orange at 20sp. Because the indices count from the end of the
        // sentence, editing the text after the amount shifts the highlight.
        style.setSpan(
                new TextAppearanceSpan(null,
                        Typeface.NORMAL,
                        sp2px(this, 20),
                        orangeColor,
                        null),
                style.length() - 7,
                style.length() - 4,
                Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        tvIntroduce.setText(style);
    }

    private void initData() {
        getData();
    }

    private void getData() {
        RequestConfigInvite.getRecommendInfo(new OkHttpObjectCallback<RecommendInfoResponse>(this) {
            @Override
            public void onFail(int code, String msg) {
                showToast(msg);
            }

            @Override
            public void onSuccess(RecommendInfoResponse result) {
                InviteActivity.this.runOnUiThread(new Runnable() {//必须在主线程,new Handler(getMainLooper())或getActivity().runOnUiThread
                    @Override
                    public void run() {
                        setUI(result);
                    }
                });
            }

            @Override
            public void onNull(String msg) {
                showToast(msg);
            }
        });
    }

    private void setUI(RecommendInfoResponse recommendInfoResponse) {
        try {
            // Any exception here, including one from a null result, is caught and printed. Steps
            // already done stay in place, so the start date may show without a table.
            tvStartDate.setText("开始时间：" + recommendInfoResponse.getStartDate());
            List<InviteTableItemBean> inviteTableItemBeans = new ArrayList<>();

            inviteTableItemBeans.add(new InviteTableItemBean("好友注册", "已得数量", "已得总额"));
            // Row 0 holds the column titles and row 1 the matching values with unit suffixes.
            // TableAdapter colours row 0 as a header.
            inviteTableItemBeans.add(new InviteTableItemBean(recommendInfoResponse.getAccountCount() + "人", recommendInfoResponse.getCouponCount() + "张", recommendInfoResponse.getCouponSumAmount() + "元"));

            TableAdapter tableAdapter = new TableAdapter(InviteActivity.this, inviteTableItemBeans);
            listView.setAdapter(tableAdapter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @OnClick(R.id.backButton)
    public void Back() {
        finish();
    }

    @OnClick(R.id.tv_rule)
    public void ShowRule() {
        InviteRuleDialog inviteRuleDialog = new InviteRuleDialog(this, null);
        inviteRuleDialog.showDialog();
    }

    @OnClick(R.id.btn_share)
    public void ShowShare() {
        // The share dialog receives a newly constructed ShareBean with no fields set here.
        ShareDialog shareDialog = new ShareDialog(this, null, new ShareBean());
        shareDialog.showDialog();
    }

    @OnClick(R.id.ll_coupon)
    public void CouponList() {
        Intent intent = new Intent(this, CouponActivity.class);
        startActivity(intent);
    }


    public static int sp2px(Context context, float spValue) {
        final float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
        // Multiplies by the font scale and adds 0.5 so the int cast rounds to the nearest pixel.
        // At scaledDensity 3.0, 20sp gives 60.5, which casts to 60.
        return (int) (spValue * fontScale + 0.5f);

    }

}
