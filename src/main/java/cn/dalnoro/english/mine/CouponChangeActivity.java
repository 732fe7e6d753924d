/*
 * Lets the user redeem a coupon code. The commit button follows the field, enabled only while it
 * has text. On commit the code is trimmed, rejected if empty, and sent with the cached account
 * token through RequestConfigCoupon.exchangeCoupon. On success the page shows a toast, clears the
 * field, sets result 0 and finishes, which brings the caller's onActivityResult; failures show the
 * server message as a toast.
 */
package cn.dalnoro.english.mine;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.dalnoro.english.BaseActivity;
import cn.dalnoro.english.R;
import cn.dalnoro.english.data.RequestConfigCoupon;
import cn.dalnoro.english.data.UserInfoCache;
import cn.dalnoro.english.okhttp.OkHttpStringCallback;
import cn.dalnoro.english.utils.DisplayUtil;
import cn.dalnoro.english.utils.KeyboardUtils;

import net.orange_box.storebox.StoreBox;

/**
 * 优惠券兑换界面
 */
public class CouponChangeActivity extends BaseActivity {

    @BindView(R.id.codeEditText)
    EditText codeEditText;
    @BindView(R.id.btn_commit)
    Button btnCommit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        transparentWithStateBar();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coupon_change);
        ButterKnife.bind(this);

        DisplayUtil.setStatusBarBackground(this, Color.parseColor("#FFFFFF"));
        DisplayUtil.setStatusBarTheme(this, true);

        // Only checks for emptiness, so a code of just spaces still enables the button; doExchange
        // rejects that case.
        codeEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (TextUtils.isEmpty(codeEditText.getText().toString())) {
                    btnCommit.setEnabled(false);
                } else {
                    btnCommit.setEnabled(true);
                }
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @OnClick(R.id.backButton)
    public void onClickHeadSet() {
        onBackPressed();
    }

    @OnClick(R.id.delCodeTag)
    public void onClickDelCodeTag() {
        codeEditText.setText("");
    }

    @OnClick(R.id.btn_commit)
    public void doExchange() {

        String words = codeEditText.getText().toString();
        // The strings differ only when there is leading or trailing whitespace; writing the
        // trimmed text back also runs the watcher, so a code that trims to empty disables the
        // button.
        if (!(words.equalsIgnoreCase(words.trim()))) {
            words = words.trim();
            codeEditText.setText(words);
        }

        // Reached for whitespace-only input: shows a toast and sends nothing.
        if (TextUtils.isEmpty(words)) {
            showToast("兑换码不允许为空,请检查后输入");
            return;
        }

        // The account token is read from the StoreBox cache on each submit.
        RequestConfigCoupon.exchangeCoupon(StoreBox.create(this, UserInfoCache.class).accountToken(), words, new OkHttpStringCallback(this) {
            @Override
            public void onFail(int code, String msg) {
                // Failures go through onNull, so both paths end in the same toast of the given
                // message.
                onNull(msg);
            }

            @Override
            public void onSuccess(String str) {
                showToast("恭喜你兑换成功");

                // The field change, result and finish run on the UI thread.
                runOnUiThread(() -> {
                    codeEditText.setText("");
                    // Result code 0 is the same value as RESULT_CANCELED; CouponActivity reloads
                    // on the request code alone, so this value does not change what it does.
                    setResult(0);
                    finish();
                });
            }

            @Override
            public void onNull(String msg) {
                showToast(msg);
            }
        });

    }


    @Override
    protected void onPause() {
        super.onPause();
        // Hides the soft keyboard whenever the page leaves the foreground, including on finish.
        KeyboardUtils.hideKeyboard(this);
    }
}
