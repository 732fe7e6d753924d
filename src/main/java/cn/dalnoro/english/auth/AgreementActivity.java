/*
 * Shows a fixed title and loads a page bundled with the app into a WebView, with the status bar
 * given a white background. Back only closes the screen.
 */
package cn.dalnoro.english.auth;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.dalnoro.english.BaseActivity;
import cn.dalnoro.english.R;
import cn.dalnoro.english.utils.DisplayUtil;

/**
 * Shows the user agreement, a local page from the assets.
 */
public class AgreementActivity extends BaseActivity {

    View headSet;
    TextView tvAgreement;
    WebView mWebView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_agreement);
        ButterKnife.bind(this);
        DisplayUtil.setStatusBarBackground(this, Color.parseColor("#FFFFFF"));
        DisplayUtil.setStatusBarTheme(this, true);

        tvAgreement.setText("用户协议");
        mWebView.loadUrl("file:///android_asset/agreement.html");
    }

    public void Back() {
        finish();
    }
}
