/*
 * Takes a phone number and an SMS code, checks them locally, then sends one of two requests. If
 * the intent carries "doWxLogin", it sends a WeChat sign-in with the profile extras passed by the
 * caller. Otherwise it binds the phone to the account whose token is stored. Both successes write
 * to the UserInfoCache preferences and finish with result code 1. Both failures only show a toast
 * and leave the screen open.
 */
package cn.dalnoro.english.auth;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import cn.dalnoro.english.BaseActivity;
import cn.dalnoro.english.R;
import cn.dalnoro.english.data.LoginResponse;
import cn.dalnoro.english.data.RequestAccountInfo;
import cn.dalnoro.english.data.UserInfoCache;
import cn.dalnoro.english.okhttp.OkHttpObjectCallback;
import cn.dalnoro.english.okhttp.OkHttpStringCallback;
import cn.dalnoro.english.utils.AppUtil;
import cn.dalnoro.english.utils.DisplayUtil;

import net.orange_box.storebox.StoreBox;

/**
 * Binds a phone to the signed-in account, or, with "doWxLogin", signs a new WeChat user in with
 * the phone it binds. Returns result code 1 on success.
 */
public class BindPhoneActivity extends BaseActivity {

    private EditText phoneEditText;
    private EditText codeEditText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_phone);
        DisplayUtil.setStatusBarBackground(this, Color.parseColor("#FFFFFF"));
        DisplayUtil.setStatusBarTheme(this, true);

        phoneEditText = findViewById(R.id.phoneEditText);
        codeEditText = findViewById(R.id.codeEditText);
        TextView sendCodeButton = findViewById(R.id.sendCodeButton);
        TextView bindButton = findViewById(R.id.bindButton);

        // Uses LoginActivity's shared sender, so this screen gets the same phone check, SMS
        // request and 60-second cooldown on the button.
        sendCodeButton.setOnClickListener(v -> LoginActivity.sendCode(this, phoneEditText, sendCodeButton));
        bindButton.setOnClickListener(v -> doBind());
        bindButtonClickStatus(bindButton, phoneEditText, codeEditText);
        updateButtonStatus(bindButton, false);
        findViewById(R.id.backButton).setOnClickListener(v -> finish());
    }

    @Override
    protected boolean isInputValid() {
        // The same test that doBind applies. The trimmed phone must be "1" followed by ten digits,
        // and the code must be non-empty. For example, " 13812345678 " with code "4821" passes,
        // while "2381234567" does not.
        return LoginActivity.isMobile(phoneEditText.getText().toString().trim())
                && codeEditText.getText().toString().trim().length() > 0;
    }

    private void doBind() {
        final String mobile = phoneEditText.getText().toString().trim();
        String code = codeEditText.getText().toString().trim();
        // The checks are repeated here so each toast names the field that is wrong, rather than
        // the request going out with bad input.
        if (!LoginActivity.isMobile(mobile)) {
            showToast("请输入正确的手机号");
            return;
        }
        if (code.isEmpty()) {
            showToast("请输入验证码");
            return;
        }
        UserInfoCache preferences = StoreBox.create(this, UserInfoCache.class);
        Intent intent = getIntent();
        // With "doWxLogin", no account exists yet on this device. The WeChat profile extras, the
        // device's Android id, the phone and the code all go in one request, and the server
        // answers with a new account id and token. A missing "sex" extra is sent as 0.
        if (intent.getBooleanExtra("doWxLogin", false)) {
            final String openId = intent.getStringExtra("openId");
            RequestAccountInfo.doWxLogin(AppUtil.getAndroidId(this), openId, intent.getStringExtra("unionId"),
                    intent.getIntExtra("sex", 0), intent.getStringExtra("headImgUrl"), intent.getStringExtra("nickName"),
                    mobile, code, new OkHttpObjectCallback<LoginResponse>(this) {
                        @Override
                        public void onFail(int code, String msg) {
                            showToast("绑定失败：" + msg);
                        }

                        @Override
                        public void onSuccess(LoginResponse loginResponse) {
                            // Stores a full non-guest session: the phone, the openId, the account
                            // id (turned into a string by the "" + concatenation) and the token.
                            // Both first-init and the mobile-data download prompt are turned on.
                            // Result code 1 is what LoginActivity's onActivityResult waits for.
                            preferences.setUserPhone(mobile);
                            preferences.setWxOpenId(openId);
                            preferences.setAsTourist(false);
                            preferences.setAccountId("" + loginResponse.getAccountId());
                            preferences.setAccountToken(loginResponse.getToken());
                            preferences.setFistInit(true);
                            preferences.setNoticeOn4G(true);
                            showToastAndFinish("绑定成功！", 1);
                        }

                        @Override
                        public void onNull(String msg) {
                            // An empty reply counts as a failure with code 0, so the user sees the
                            // same "绑定失败" toast.
                            onFail(0, msg);
                        }
                    });
        } else {
            // In this branch the account is already signed in and is identified by its stored
            // token. On success only the phone is updated locally.
            RequestAccountInfo.bindPhone(preferences.accountToken(), mobile, code, new OkHttpStringCallback(this) {
                @Override
                public void onFail(int code, String msg) {
                    showToast("绑定失败：" + msg);
                }

                @Override
                public void onSuccess(String data) {
                    preferences.setUserPhone(mobile);
                    showToastAndFinish("绑定成功！", 1);
                }

                @Override
                public void onNull(String msg) {
                    onFail(0, msg);
                }
            });
        }
    }
}
