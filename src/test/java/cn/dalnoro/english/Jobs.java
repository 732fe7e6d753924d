package cn.dalnoro.english;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import cn.dalnoro.english.auth.LoginActivity;

import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** What the jobs' tests share: waiting for the app's threads, and signing in as a user does. */
public final class Jobs {

    private Jobs() {
    }

    /** Runs the main looper while the app's threads work, until the condition holds (15 s at most). */
    public static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** Touches a view, down and up, as a finger does (for the app's buttons that act on touches). */
    public static void touch(View view) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 1, 1, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
    }

    /** The last SMS code that the server stand-in sent to the phone (it prints them to its log). */
    public static String smsCode(String phone) {
        try {
            String code = "";
            for (String line : Files.readAllLines(Paths.get("stubs/server/out/server.log"))) {
                if (line.contains("SMS code " + phone + " ")) code = line.substring(line.lastIndexOf(' ') + 1);
            }
            return code;
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * What a new process starts with, for the statics that outlive a test in this JVM: EduApplication's
     * StoreBox and PreferenceUtils, made on the first test's Application, OnAuthFail's last opening
     * (on another test's clock), and ButterKnife's click debouncing, whose re-enabling is lost when a
     * test ends right after a click.
     */
    public static void freshProcess() {
        try {
            for (String[] f : new String[][]{{"cn.dalnoro.english.EduApplication", "userInfoCache"},
                    {"cn.dalnoro.english.utils.PreferenceUtils", "instance"}, {"cn.dalnoro.english.utils.OnAuthFail", "lastOpened"},
                    {"butterknife.internal.DebouncingOnClickListener", "enabled"}}) {
                Field field = Class.forName(f[0]).getDeclaredField(f[1]);
                field.setAccessible(true);
                Class<?> type = field.getType();
                field.set(null, type == long.class ? (Object) 0L : type == boolean.class ? (Object) true : null);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Installs WeChat's app on the device: its package, with the signature that the WeChat SDK checks. */
    public static void installWeChat() throws ReflectiveOperationException {
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        weChat.applicationInfo = new ApplicationInfo();
        weChat.applicationInfo.packageName = weChat.packageName;
        Field signature = Class.forName("com.tencent.mm.opensdk.openapi.WXApiImplComm").getDeclaredField("WX_APP_SIGNATURE");
        signature.setAccessible(true);
        weChat.signatures = new Signature[]{new Signature((String) signature.get(null))};
        // WeChat names its payment screen here; the SDK sends a payment to it.
        weChat.applicationInfo.metaData = new Bundle();
        weChat.applicationInfo.metaData.putString("com.tencent.mm.BuildInfo.OPEN_SDK_PAY_ENTRY_CLASSNAME", "com.tencent.mm.plugin.wallet_index.ui.OrderHandlerUI");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(weChat);
    }

    /** Signs in with a phone and its SMS code on the login screen; returns the screen's controller. */
    public static ActivityController<LoginActivity> signIn(String phone) {
        freshProcess();
        ActivityController<LoginActivity> login = Robolectric.buildActivity(LoginActivity.class).setup();
        LoginActivity activity = login.get();
        ((EditText) activity.findViewById(R.id.phoneEditText)).setText(phone);
        String before = smsCode(phone);
        activity.findViewById(R.id.sendCodeButton).performClick();
        waitUntil(() -> !smsCode(phone).equals(before));
        ((EditText) activity.findViewById(R.id.codeEditText)).setText(smsCode(phone));
        activity.findViewById(R.id.loginButton).performClick();
        waitUntil(() -> EduApplication.getToken() != null && !EduApplication.getToken().isEmpty());
        return login;
    }
}
