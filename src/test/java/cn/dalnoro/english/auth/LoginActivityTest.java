/*
 * Exercises the sign-in screens against the app's server. It covers SMS-code login with a wrong
 * code and then the right one, and guest login followed by binding a phone in BindPhoneActivity.
 * It also covers WeChat login: the WeChat package is installed on the device and WXEntryActivity
 * is handed a response intent built here. setUp resets the statics and opens the UserInfoCache
 * prefs that every test checks its results against. SMS codes come from the server's log through
 * Jobs.sendCode.
 */
package cn.dalnoro.english.auth;

import static cn.dalnoro.english.Jobs.smsCode;
import static cn.dalnoro.english.Jobs.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.widget.EditText;

import cn.dalnoro.english.Jobs;
import cn.dalnoro.english.MainActivity;
import cn.dalnoro.english.R;
import cn.dalnoro.english.data.UserInfoCache;
import cn.dalnoro.english.wxapi.WXEntryActivity;

import com.tencent.mm.opensdk.constants.Build;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import java.util.Random;

import net.orange_box.storebox.StoreBox;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Signing in by SMS code, as a guest, by WeChat, and binding a phone. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    private UserInfoCache prefs;

    @Before
    public void setUp() {
        // Runs before the prefs are made, so that StoreBox and the other cached statics start over
        // for each test.
        Jobs.freshProcess();
        prefs = StoreBox.create(RuntimeEnvironment.getApplication(), UserInfoCache.class);
    }

    /** A phone of this test range that no earlier run has bound. */
    private static String newPhone() {
        // Yields 13900075000 to 13900079999. Because the number is random, a clash with an earlier
        // run is unlikely, not impossible.
        return "1390007" + (5000 + new Random().nextInt(5000));
    }

    private static void enterCode(Activity activity, String phone, boolean wrong) {
        String code = Jobs.sendCode(activity, phone);
        // A wrong code bumps the sixth character by one, mod 10: 123459 becomes 123450. This needs
        // a code of at least six characters with a digit at index 5.
        if (wrong) code = code.substring(0, 5) + (char) ('0' + (code.charAt(5) - '0' + 1) % 10);
        ((EditText) activity.findViewById(R.id.codeEditText)).setText(code);
    }

    @Test
    public void wrongCodeFailsAndTheSmsCodeOpensTheMainTabs() {
        // With autoPullUpMain, a successful login is expected to start MainActivity, which the
        // test checks at the end.
        Intent intent = new Intent().putExtra("autoPullUpMain", true);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
        login.findViewById(R.id.agreementButton).performClick();
        assertEquals(AgreementActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());

        enterCode(login, "13900070011", true);
        login.findViewById(R.id.loginButton).performClick();
        // Runs the looper until the failure toast shows, and no token may have been stored.
        waitUntil(() -> ShadowToast.showedToast("登录失败：验证码错误或已..."));
        assertTrue(prefs.accountToken() == null || prefs.accountToken().isEmpty());

        ((EditText) login.findViewById(R.id.codeEditText)).setText(smsCode("13900070011"));
        // Typing the code the server really sent, read again from its log, signs in. The screen
        // finishes after starting the main tabs and saves the phone with guest mode off.
        login.findViewById(R.id.loginButton).performClick();
        waitUntil(login::isFinishing);
        assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        assertFalse(prefs.accountToken().isEmpty());
        assertEquals("13900070011", prefs.userPhone());
        assertFalse(prefs.asTourist());
    }

    @Test
    public void guestSignsInAndBindsAPhoneFromSettings() {
        // A random ANDROID_ID, so each run presents a different device id to the guest login.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "test-device-" + new Random().nextInt());
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.touristLoginButton).performClick();
        waitUntil(login::isFinishing);
        // Guest login finishes with result 1, and its result intent carries the same token that
        // was saved in the prefs.
        assertEquals(1, shadowOf(login).getResultCode());
        assertEquals(prefs.accountToken(), shadowOf(login).getResultIntent().getStringExtra("token"));
        assertTrue(prefs.asTourist());

        String phone = newPhone();
        // With no extras, the bind screen binds the phone to the signed-in guest account; success
        // is result 1 and the phone saved in the prefs.
        BindPhoneActivity bind = Robolectric.buildActivity(BindPhoneActivity.class).setup().get();
        enterCode(bind, phone, false);
        bind.findViewById(R.id.bindButton).performClick();
        waitUntil(bind::isFinishing);
        assertEquals(1, shadowOf(bind).getResultCode());
        assertEquals(phone, prefs.userPhone());
    }

    /** WeChat's app answers the request it got: the user agreed and WeChat gives a code. */
    private static Intent weChatAnswer(Intent request, String code) {
        // The state is copied from the request's SendAuth.Req so that the two match. The extras
        // carry the token key, the SDK version, the com.tencent.mm package, the content and a
        // checksum computed from those three.
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.code = code;
        resp.state = new SendAuth.Req(request.getExtras()).state;
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        String content = "weixin://sendresp";
        return new Intent(RuntimeEnvironment.getApplication(), WXEntryActivity.class).putExtras(bundle)
                .putExtra("wx_token_key", "com.tencent.mm.openapi.token")
                .putExtra("_mmessage_sdkVersion", Build.SDK_INT)
                .putExtra("_mmessage_appPackage", "com.tencent.mm")
                .putExtra("_mmessage_content", content)
                .putExtra("_mmessage_checksum", com.tencent.mm.opensdk.channel.a.a.a(content, Build.SDK_INT, "com.tencent.mm"));
    }

    /** Signs in through WXEntryActivity (operation 1); returns it once WeChat has answered. */
    private static WXEntryActivity weChatSignIn(String code) {
        ActivityController<WXEntryActivity> wx = Robolectric.buildActivity(WXEntryActivity.class,
                new Intent().putExtra("operation", 1)).setup();
        // Operation 1 makes WXEntryActivity start an intent into the com.tencent.mm package.
        // newIntent then delivers the answer to that same activity.
        Intent request = shadowOf(wx.get()).getNextStartedActivity();
        assertEquals("com.tencent.mm", request.getComponent().getPackageName());
        wx.newIntent(weChatAnswer(request, code));
        return wx.get();
    }

    @Test
    public void weChatBindsANewUsersPhoneThenSignsHimIn() throws Exception {
        Jobs.installWeChat();
        // A code new to this run, so the first WeChat login is expected to meet an unknown user
        // and go on to binding. The second login reuses the code.
        String code = "t7-" + System.nanoTime();

        WXEntryActivity wx = weChatSignIn(code);
        // The bind screen is started after a server answer, so the looper runs until it shows up.
        // Its extras carry doWxLogin, a nickname and an openId.
        waitUntil(() -> shadowOf(wx).peekNextStartedActivity() != null);
        Intent bindIntent = shadowOf(wx).getNextStartedActivity();
        assertEquals(BindPhoneActivity.class.getName(), bindIntent.getComponent().getClassName());
        assertTrue(bindIntent.getBooleanExtra("doWxLogin", false));
        assertTrue(bindIntent.getStringExtra("nickName").startsWith("微信用户"));
        String phone = newPhone();
        BindPhoneActivity bind = Robolectric.buildActivity(BindPhoneActivity.class, bindIntent).setup().get();
        enterCode(bind, phone, false);
        bind.findViewById(R.id.bindButton).performClick();
        waitUntil(bind::isFinishing);
        assertEquals(1, shadowOf(bind).getResultCode());
        assertEquals(bindIntent.getStringExtra("openId"), prefs.wxOpenId());
        // Result 1 from the bind screen makes WXEntryActivity finish with result 1.
        shadowOf(wx).receiveResult(bindIntent, 1, null);
        assertTrue(wx.isFinishing());
        assertEquals(1, shadowOf(wx).getResultCode());

        String account = prefs.accountId();
        // With the token cleared, signing in again with the same code must store a new token for
        // the same account id.
        prefs.setAccountToken("");
        WXEntryActivity again = weChatSignIn(code);
        waitUntil(again::isFinishing);
        assertEquals(1, shadowOf(again).getResultCode());
        assertEquals(prefs.accountToken(), shadowOf(again).getResultIntent().getStringExtra("token"));
        assertFalse(prefs.accountToken().isEmpty());
        assertEquals(account, prefs.accountId());
    }
}
