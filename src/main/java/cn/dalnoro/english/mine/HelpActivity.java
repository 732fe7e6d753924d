/*
 * Shows a help screen under a white status bar. Its two TextViews get fixed texts in onCreate, and
 * the back button just closes it.
 */
package cn.dalnoro.english.mine;

import android.graphics.Color;
import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.dalnoro.english.BaseActivity;
import cn.dalnoro.english.R;
import cn.dalnoro.english.utils.DisplayUtil;

/**
 * 帮助 Activity
 */
public class HelpActivity extends BaseActivity {

    @BindView(R.id.tv_help1)
    TextView mTvHelp1;
    @BindView(R.id.tv_help2)
    TextView mTvHelp2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        transparentWithStateBar();
        setContentView(R.layout.activity_help);
        ButterKnife.bind(this);
        DisplayUtil.setStatusBarBackground(this, Color.parseColor("#FFFFFF"));
        DisplayUtil.setStatusBarTheme(this, true);

        // The texts are set in code after binding, so they replace whatever the layout gives these
        // views.
        mTvHelp1.setText("苹果AppStore如何绑定支付宝&微信？");
        mTvHelp2.setText("2、在账户设置页面面点击付款信息，选择支付宝&微信支付等付款方式，按后续提示完成绑定，而后返回恩物星球APP进行充值。");
    }

    @OnClick(R.id.backButton)
    public void backButton() {
        // Closes without setting a result.
        finish();
    }

}
