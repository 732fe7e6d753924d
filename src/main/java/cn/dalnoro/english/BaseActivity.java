/*
 * Base activity that other screens extend for shared behaviour. Each instance is registered on the
 * default EventBus from onCreate until onDestroy, so account and child change events reach every
 * live screen; the empty handlers here are meant to be overridden. While the screen is resumed,
 * and only if storage read permission is granted, a screenshot listener runs and opens a help
 * popup for the captured image; pausing stops it. Login state is read from UserInfoCache through
 * StoreBox: jumpToPhoneLogin starts the login screen, onActivityResult decides whether to reload,
 * and loadAccountInfo fetches the account, writes it back to the cache and posts
 * AccountInfoChangedEvent.
 */
package cn.dalnoro.english;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import cn.dalnoro.english.auth.LoginActivity;
import cn.dalnoro.english.data.AccountCacheBean;
import cn.dalnoro.english.data.RequestAccountInfo;
import cn.dalnoro.english.data.UserInfoCache;
import cn.dalnoro.english.dialog.AppHelpPop;
import cn.dalnoro.english.event.AccountInfoChangedEvent;
import cn.dalnoro.english.mine.ScreenShotListenManager;
import cn.dalnoro.english.okhttp.AuthFailListener;
import cn.dalnoro.english.okhttp.OkHttpObjectCallback;
import cn.dalnoro.english.utils.ChildInfoChangedEvent;
import cn.dalnoro.english.utils.OnAuthFail;
import cn.dalnoro.english.utils.StringTools;
import cn.dalnoro.english.view.dialog.DialogUtil;

import crossoverone.statuslib.StatusUtil;

import es.dmoral.toasty.Toasty;

import java.io.IOException;
import java.util.regex.PatternSyntaxException;

import net.orange_box.storebox.StoreBox;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

public class BaseActivity extends AppCompatActivity implements AuthFailListener {
    /**
     * Request code for the login screen; onActivityResult matches on it to decide whether to
     * reload account info.
     */
    private static final int LOGIN_CODE = 9990;

    protected STATE mState = STATE.LEFT;
    private Dialog loadingDialog;
    /**
     * Replaced by a new manager on each onResume and stopped in onPause, so screenshots are only
     * watched while this screen is in front.
     */
    ScreenShotListenManager manager;
    /**
     * Dialog handed to the help popup when a screenshot is taken; set through setHelpShowUpView
     * and may stay null.
     */
    protected Dialog helpShowUpDialog = null;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // EventBus registration needs at least one @Subscribe method in the class hierarchy, which
        // the empty handlers below provide; it is paired with the unregister in onDestroy.
        EventBus.getDefault().register(this);
    }

    private void initScreenshot() {
        // Without storage read permission no listener is started for this resume.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            setScreenshot();
        }
    }

    private void clearScreenshot() {
        if (manager != null) {
            manager.stopListen();
        }
    }

    private void setScreenshot(){
        //截屏实现分享
        manager = ScreenShotListenManager.newInstance(this);
        Configuration mConfiguration = this.getResources().getConfiguration();
        // Orientation is read once when the listener is set, not when the screenshot happens, so
        // the popup layout follows the orientation at resume time; a value that is neither
        // landscape nor portrait shows no popup.
        int ori = mConfiguration.orientation;
        manager.setListener(
                new ScreenShotListenManager.OnScreenShotListener() {
                    @Override
                    public void onShot(String imagePath) {
                        AppHelpPop pop = new AppHelpPop(BaseActivity.this);
                        if (ori == Configuration.ORIENTATION_LANDSCAPE) {
                            //横屏
                            pop.showPopupWindowHorizontal(helpShowUpDialog, imagePath);

                        } else if (ori == Configuration.ORIENTATION_PORTRAIT) {
                            //竖屏
                            pop.showPopupWindow(helpShowUpDialog, imagePath);

                        }
                    }
                });
        manager.startListen();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * True when either a phone number or a wxOpenId is cached; unlike isLoginSuccess it does not
     * look at the token.
     */
    protected boolean isLoginByAnyAccount() {
        UserInfoCache userInfoCache = StoreBox.create(this, UserInfoCache.class);
        if (!StringTools.isEmpty(userInfoCache.userPhone())) {
            return true;
        }
        if (!StringTools.isEmpty(userInfoCache.wxOpenId())) {
            return true;
        }
        return false;
    }

    /**
     * Reads the platform's status_bar_height dimension and uses it as top padding, so content
     * starts below the status bar; if the resource is not found the padding is 0. Left, right and
     * bottom padding are reset to 0, replacing any padding set in the layout.
     */
    protected void resizeWithStateBar(View view) {
        int statusBarHeight = 0;
        //获取status_bar_height资源的ID
        int resourceId = this.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            //根据资源ID获取响应的尺寸值
            statusBarHeight = this.getResources().getDimensionPixelSize(resourceId);
        }
        view.setPadding(0, statusBarHeight, 0, 0);
    }

    protected void transparentWithStateBar() {
        try {
            // The status bar colour is black with alpha 0x33, about 20% opaque, so the content
            // behind it shows through.
            StatusUtil.setUseStatusBarColor(this, 0, Color.parseColor("#33000000"));

            // A NullPointerException from either call is printed and not rethrown, so callers
            // carry on; any call after the failing one is skipped.
            StatusUtil.setSystemStatus(this, false, true);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void finish() {
        super.finish();
    }

    public enum STATE {
        LEFT, RIGHT, TOP, BOTTOM, SCALE, FADE
    }

    @Override
    protected void onResume() {
        super.onResume();
        InputMethodManager inputMethodManager = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The keyboard is hidden only when an input method is active and some view has focus,
        // since the window token comes from the focused view.
        if (inputMethodManager.isActive() && getCurrentFocus() != null) {
            inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
        // Screenshot listening starts on each resume and is undone in onPause, keeping the two
        // calls paired.
        initScreenshot();
    }

    @Override
    protected void onPause() {
        super.onPause();
        clearScreenshot();
    }

    public void logE(String log) {
        Log.e("DEBUG", "" + log);
    }

    public void showToast(final String tip) {
        if (TextUtils.isEmpty(tip))
            return;
        // Tips longer than 12 characters are cut: "abcdefghijklmno" (15 characters) is shown as
        // "abcdefghijkl...". Posting to the UI thread lets this be called from background threads.
        // Empty or null tips show nothing.
        final String toast = (tip.length() > 12) ? (tip.substring(0, 12) + "...") : tip;
        runOnUiThread(() -> Toasty.normal(this, toast).show());
    }

    public void showToastAndFinish(final String tip) {
        if (TextUtils.isEmpty(tip))
            return;
        final String toast = (tip.length() > 12) ? (tip.substring(0, 12) + "...") : tip;
        // RESULT_FIRST_USER is set before finish so the caller can tell this ending from RESULT_OK
        // or a cancel. An empty tip returns early, and the activity is then not finished.
        runOnUiThread(() -> {
            Toasty.normal(this, toast).show();
            BaseActivity.this.setResult(RESULT_FIRST_USER);
            finish();
        });
    }

    public void showToastAndFinish(final String tip, int resultCode) {
        if (TextUtils.isEmpty(tip))
            return;
        final String toast = (tip.length() > 12) ? (tip.substring(0, 12) + "...") : tip;
        // Same as above with the caller's result code; an empty tip still skips both the toast and
        // the finish.
        runOnUiThread(() -> {
            Toasty.normal(this, toast).show();
            BaseActivity.this.setResult(resultCode);
            finish();
        });
    }

    protected void bindButtonClickListener(View button, ButtonCallBack buttonCallBack) {
        // The touch listener returns true for every event, so the view's own click handling never
        // runs; the callback is the only click path.
        button.setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                // Pressed look on touch down, released look on lift.
                button.setBackgroundResource(R.drawable.img_button2);
            } else if (event.getAction() == MotionEvent.ACTION_UP) {
                button.setBackgroundResource(R.drawable.img_button1);
                // The callback runs 100 ms after the finger lifts, on a Handler bound to the
                // thread handling the touch, giving the released background a chance to draw
                // first.
                new Handler().postDelayed(() -> buttonCallBack.onClick(button), 100);
            }
            return true;
        });
    }

    /**
     * One watcher is shared by all fields. After any edit the button state is worked out again
     * from isInputValid, which subclasses override to check their input.
     */
    protected void bindButtonClickStatus(View button, EditText... editText) {
        TextWatcher textWatcher = new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                updateButtonStatus(button, isInputValid());
            }
        };
        // Nothing here sets the button's starting state; it only changes after the first edit in
        // one of the fields.
        for (int i = 0; i < editText.length; i++) {
            editText[i].addTextChangedListener(textWatcher);
        }
    }

    /**
     * The default accepts any input, so without an override every edit enables the button.
     */
    protected boolean isInputValid() {
        return true;
    }

    protected void updateButtonStatus(View button, boolean editStatus) {
        button.setEnabled(editStatus);
        // Enabled buttons use img_button2, the same drawable shown while pressed in
        // bindButtonClickListener; disabled ones use img_ubutton.
        button.setBackgroundResource(editStatus ? R.drawable.img_button2 : R.drawable.img_ubutton);
    }

    @Override
    public void onAuthFail() {
        // Called through AuthFailListener; the handling is left to OnAuthFail with this activity
        // as its argument.
        OnAuthFail.onAuthFail(this);
    }

    protected String addZeroForNum(int day, int length) {
        return addZeroForNum(String.valueOf(day), length);
    }

    /**
     * Left-pads with '0' until the string reaches length: addZeroForNum(7, 2) gives "07", while
     * "123" with length 2 comes back unchanged because the string is never cut.
     */
    protected String addZeroForNum(String day, int length) {
        int curLength = day.length();
        if (curLength < length) {
            while (curLength < length) {
                day = new StringBuffer().append("0").append(day).toString();
                curLength = day.length();
            }
        }
        return day;
    }

    public interface ButtonCallBack {
        void onClick(View v);
    }

    /**
     * Logged in only when a token is cached and at least one of phone or wxOpenId is too; a cached
     * phone with no token returns false.
     */
    protected boolean isLoginSuccess() {
        UserInfoCache cache = StoreBox.create(this, UserInfoCache.class);
        String phone = cache.userPhone();
        String wxOpenId = cache.wxOpenId();
        boolean noToken = TextUtils.isEmpty(cache.accountToken());
        boolean noAccount = TextUtils.isEmpty(phone) && TextUtils.isEmpty(wxOpenId);
        if (!noToken && !noAccount) {
            return true;
        } else {
            return false;
        }
    }

    protected void jumpToPhoneLogin() {
        Intent intent = new Intent(BaseActivity.this, LoginActivity.class);
        startActivityForResult(intent, LOGIN_CODE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Any RESULT_OK returns early; only a login that returns its result (not cancelled) reloads
        // account info, so backing out of login does not open it again.
        if (resultCode == RESULT_OK) {
            // 登录成功不用实现
            return;
        }
        // Example: login ends with RESULT_FIRST_USER, so loadAccountInfo runs; if no token was
        // saved it opens the login screen again. Any request code other than LOGIN_CODE is ignored
        // here.
        if (requestCode == LOGIN_CODE && resultCode != RESULT_CANCELED) {
            loadAccountInfo();

        }
    }

    protected void loadAccountInfo() {
        UserInfoCache preferences = StoreBox.create(this, UserInfoCache.class);
        // With no token there is nothing to send, so the user is sent to login instead of making
        // the request.
        if (TextUtils.isEmpty(preferences.accountToken())) {
            jumpToPhoneLogin();
        } else {
            String token = preferences.accountToken();
            RequestAccountInfo.accountInfo(token, new OkHttpObjectCallback<AccountCacheBean>(this) {

                @Override
                public void onFail(int code, String info) {
                    // setFistInit records whether the last fetch worked: false here and for an
                    // empty response, true on success.
                    preferences.setFistInit(false);
                }

                @Override
                public void onSuccess(AccountCacheBean bean) {
                    preferences.setFistInit(true);
                    // Fields are copied only when info is present; String.valueOf turns a null
                    // reference into the text "null", while mobile and openId are stored as
                    // returned.
                    if (bean.getInfo() != null) {
                        preferences.setAccountId(String.valueOf(bean.getInfo().getId()));
                        preferences.setAccount(String.valueOf(bean.getInfo().getAccount()));
                        preferences.setUserPhone(bean.getInfo().getMobile());
                        preferences.setUserNickName(String.valueOf(bean.getInfo().getNickname()));
                        preferences.setSex(String.valueOf(bean.getInfo().getSex()));
                        preferences.setAvatar(String.valueOf(bean.getInfo().getAvatar()));
                        preferences.setWxOpenId(bean.getInfo().getOpenId());
                        preferences.setFistInit(true);
                    }
                    // The event is posted even when info is null, so subscribers refresh on every
                    // successful reply.
                    EventBus.getDefault().post(new AccountInfoChangedEvent());
                }

                @Override
                public void onNull(String notice) {
                    // An empty response is treated as a failure with code 0.
                    onFail(0, notice);
                }

            });
        }
    }

    /**
     * Empty by default; subclasses override it to react when loadAccountInfo posts new account
     * data. Delivered on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAccountInfoChangedEvent(AccountInfoChangedEvent event) {
    }

    /**
     * Empty hook for ChildInfoChangedEvent, delivered on the main thread; subclasses override it
     * to refresh child details.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChildInfoChangedEvent(ChildInfoChangedEvent event) {
    }

    public void showLoadingDialog() {
        // The dialog and its GIF are built once and reused on later calls. Unlike
        // hideLoadingDialog this does not switch threads, so it must be called on the UI thread.
        if (loadingDialog == null) {
            View view = View.inflate(this, R.layout.dialog_loading, null);
            GifImageView imageView = view.findViewById(R.id.iv_loading);
            try {
                GifDrawable gifDrawable = new GifDrawable(getResources(), R.drawable.head_loading_drawable);
                imageView.setImageDrawable(gifDrawable);
            } catch (IOException e) {
                e.printStackTrace();
            }
            loadingDialog = DialogUtil.createLoadingDialog(this, view);
        }
        loadingDialog.show();
    }

    public void hideLoadingDialog() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Posted to the UI thread so background callbacks can call it; does nothing if the
                // dialog was never created or is already hidden.
                if (null != loadingDialog && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }
        });
    }

    /**
     * Returns its input unchanged.
     */
    public String stringFilter(String str) throws PatternSyntaxException {
        return str;
    }

    /**
     * Stores the dialog passed to the help popup on the next screenshot; passing null clears it.
     */
    public void setHelpShowUpView(Dialog dialog){
        helpShowUpDialog = dialog;
    }
}
