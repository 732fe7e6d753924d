/*
 * Signs in one of three ways. Phone plus SMS code and guest sign-in both go through LoginCallback,
 * which saves the new session in UserInfoCache. WeChat sign-in is handed to WXEntryActivity, and a
 * result code 1 from it counts as a successful sign-in. Every success ends in onLoginSuccess,
 * which either opens MainActivity or returns result 1 with the stored token. isMobile and sendCode
 * are package-static so BindPhoneActivity can reuse them.
 */
package cn.dalnoro.english.auth;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.widget.EditText;
import android.widget.TextView;

import cn.dalnoro.english.BaseActivity;
import cn.dalnoro.english.MainActivity;
import cn.dalnoro.english.R;
import cn.dalnoro.english.data.LoginResponse;
import cn.dalnoro.english.data.RequestAccountInfo;
import cn.dalnoro.english.data.UserInfoCache;
import cn.dalnoro.english.okhttp.OkHttpObjectCallback;
import cn.dalnoro.english.okhttp.OkHttpStringCallback;
import cn.dalnoro.english.utils.AppUtil;
import cn.dalnoro.english.utils.DisplayUtil;
import cn.dalnoro.english.wxapi.WXEntryActivity;
import cn.dalnoro.english.wxapi.WxConfig;

import net.orange_box.storebox.StoreBox;

/**
 * Sign in by phone and SMS code, by WeChat, or as a guest. With "autoPullUpMain" the main tabs
 * open afterwards; otherwise the caller gets result code 1 with the "token".
 */
public class LoginActivity extends BaseActivity {

    /**
     * Request code for the WeChat flow. onActivityResult reacts only to this code with result 1.
     */
    private static final int RQ_WX_LOGIN = 5001;

    private EditText phoneEditText;
    private EditText codeEditText;
    private TextView loginButton;

    /**
     * Read once in onCreate; it decides where onLoginSuccess goes.
     */
    private boolean autoPullUpMain;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        DisplayUtil.setStatusBarBackground(this, Color.parseColor("#FFFFFF"));
        DisplayUtil.setStatusBarTheme(this, true);

        autoPullUpMain = getIntent().getBooleanExtra("autoPullUpMain", false);

        phoneEditText = findViewById(R.id.phoneEditText);
        codeEditText = findViewById(R.id.codeEditText);
        loginButton = findViewById(R.id.loginButton);
        TextView sendCodeButton = findViewById(R.id.sendCodeButton);

        sendCodeButton.setOnClickListener(v -> sendCode(this, phoneEditText, sendCodeButton));
        loginButton.setOnClickListener(v -> doLogin());
        bindButtonClickStatus(loginButton, phoneEditText, codeEditText);
        updateButtonStatus(loginButton, false);

        findViewById(R.id.wxLoginButton).setOnClickListener(v -> {
            // The WeChat handshake happens in WXEntryActivity, and the "operation" extra tells it
            // to sign in. This screen only waits for its result.
            Intent intent = new Intent(this, WXEntryActivity.class);
            intent.putExtra("operation", WxConfig.DO_WX_LOGIN);//操作 1:登录
            startActivityForResult(intent, RQ_WX_LOGIN);
        });
        findViewById(R.id.touristLoginButton).setOnClickListener(v -> doTouristLogin());
        findViewById(R.id.agreementButton).setOnClickListener(v -> startActivity(new Intent(this, AgreementActivity.class)));
    }

    @Override
    protected boolean isInputValid() {
        return isMobile(phoneEditText.getText().toString().trim())
                && codeEditText.getText().toString().trim().length() > 0;
    }

    private void doLogin() {
        final String mobile = phoneEditText.getText().toString().trim();
        String code = codeEditText.getText().toString().trim();
        // The checks are repeated here so each toast names the field that is wrong, rather than
        // the request going out with bad input.
        if (!isMobile(mobile)) {
            showToast("请输入正确的手机号");
            return;
        }
        if (code.isEmpty()) {
            showToast("请输入验证码");
            return;
        }
        // The device's Android id is sent with the phone and code.
        RequestAccountInfo.loginByCode(mobile, code, AppUtil.getAndroidId(this), new LoginCallback(mobile, false));
    }

    private void doTouristLogin() {
        // A guest is identified only by the Android id. The empty phone passed to the callback is
        // what gets stored as the user's phone.
        RequestAccountInfo.touristLogin(AppUtil.getAndroidId(this), new LoginCallback("", true));
    }

    /**
     * Shared by phone and guest sign-in. The mobile and tourist values given at construction
     * decide what is stored on success.
     */
    private class LoginCallback extends OkHttpObjectCallback<LoginResponse> {
        private final String mobile;
        private final boolean tourist;

        LoginCallback(String mobile, boolean tourist) {
            super(LoginActivity.this);
            this.mobile = mobile;
            this.tourist = tourist;
        }

        @Override
        public void onFail(int code, String msg) {
            showToast("登录失败：" + msg);
        }

        @Override
        public void onSuccess(LoginResponse loginResponse) {
            // Overwrites whatever session was stored before. The WeChat openId and access token
            // are blanked so nothing from an earlier WeChat sign-in is left behind. The guest
            // flag, account id (as a string) and token are saved, and first-init and the
            // mobile-data download prompt are switched on.
            UserInfoCache preferences = StoreBox.create(LoginActivity.this, UserInfoCache.class);
            preferences.setUserPhone(mobile);
            preferences.setWxOpenId("");
            preferences.setWxAccessToken("");
            preferences.setAsTourist(tourist);
            preferences.setAccountId("" + loginResponse.getAccountId());
            preferences.setAccountToken(loginResponse.getToken());
            preferences.setFistInit(true);
            preferences.setNoticeOn4G(true);
            // Navigation and finish() are handed to the main thread through runOnUiThread.
            runOnUiThread(() -> onLoginSuccess());
        }

        @Override
        public void onNull(String msg) {
            onFail(0, msg);
        }
    }

    private void onLoginSuccess() {
        // Two exits. With autoPullUpMain the main screen opens and no result is set. Otherwise the
        // caller gets result 1 and the token just saved, read back from the store. The screen
        // finishes in both cases.
        if (autoPullUpMain) {
            startActivity(new Intent(this, MainActivity.class));
        } else {
            Intent intent = new Intent();
            intent.putExtra("token", StoreBox.create(this, UserInfoCache.class).accountToken());
            setResult(1, intent);
        }
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // WXEntryActivity (or the phone binding it opens) has stored the account when it returns 1.
        if (requestCode == RQ_WX_LOGIN && resultCode == 1) {
            onLoginSuccess();
        }
    }

    static boolean isMobile(String mobile) {
        // matches() must cover the whole string: a "1" followed by ten more digits, eleven in all.
        // "13912345678" passes. "+8613912345678", "1391234567" and anything with spaces do not.
        // Callers trim first and pass EditText text, which is never null.
        return mobile.matches("1\\d{10}");
    }

    /**
     * Sends an SMS code to the typed phone; the button waits 60 seconds before it can send again.
     */
    static void sendCode(BaseActivity activity, EditText phoneEditText, TextView sendCodeButton) {
        String mobile = phoneEditText.getText().toString().trim();
        if (!isMobile(mobile)) {
            activity.showToast("请输入正确的手机号");
            return;
        }
        // The button is disabled before the request so a second tap can't send another code. A
        // failure re-enables it; a success keeps it off until the countdown ends.
        setSendEnabled(sendCodeButton, false);
        RequestAccountInfo.sendCode(mobile, new OkHttpStringCallback(activity) {
            @Override
            public void onFail(int code, String msg) {
                activity.showToast(msg);
                activity.runOnUiThread(() -> setSendEnabled(sendCodeButton, true));
            }

            @Override
            public void onSuccess(String data) {
                activity.showToast("验证码已发送");
                // The CountDownTimer is created through runOnUiThread. It fires every second for
                // 60 seconds. Each tick shows the whole seconds left, using integer division, so
                // 59400 ms remaining reads "59秒后重发".
                activity.runOnUiThread(() -> new CountDownTimer(60000, 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        sendCodeButton.setText((millisUntilFinished / 1000) + "秒后重发");
                    }

                    @Override
                    public void onFinish() {
                        // At the end the original label and the enabled state come back, so a new
                        // code can be requested.
                        sendCodeButton.setText("获取验证码");
                        setSendEnabled(sendCodeButton, true);
                    }
                }.start());
            }

            @Override
            public void onNull(String msg) {
                onFail(0, msg);
            }
        });
    }

    private static void setSendEnabled(TextView sendCodeButton, boolean enabled) {
        // The enabled state is also shown by swapping between the two background drawables.
        sendCodeButton.setEnabled(enabled);
        sendCodeButton.setBackgroundResource(enabled ? R.drawable.img_button1 : R.drawable.img_ubutton);
    }
}
