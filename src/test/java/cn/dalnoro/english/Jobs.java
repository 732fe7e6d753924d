package cn.dalnoro.english;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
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
import cn.dalnoro.english.data.RequestAccountInfo;
import cn.dalnoro.english.okhttp.AuthFailListener;
import cn.dalnoro.english.okhttp.OkHttpObjectCallback;
import cn.dalnoro.english.okhttp.OkHttpStringCallback;

import java.io.IOException;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.ServerSocket;
import java.net.SocketAddress;
import java.net.URI;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.function.BooleanSupplier;
import java.util.function.Function;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAudioRecord;

/** What the jobs' tests share: waiting for the app's threads and the server's answers, and signing in as a user does. */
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

    /** Runs the step with no network: every connection goes through a closed local port. */
    public static void offline(Runnable step) throws IOException {
        offline(null, step);
    }

    /** Runs the step with no network to the host (to any host, for null): its connections go through a closed local port. */
    public static void offline(String host, Runnable step) throws IOException {
        InetSocketAddress closed;
        try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            closed = (InetSocketAddress) socket.getLocalSocketAddress();
        }
        through(uri -> host == null || host.equals(uri.getHost()) ? new Proxy(Proxy.Type.HTTP, closed) : Proxy.NO_PROXY, step);
    }

    /** Runs the step on a slow network: the requests that it sends go out only once it has ended. */
    public static void slowNetwork(Runnable step) {
        CountDownLatch ended = new CountDownLatch(1);
        try {
            through(uri -> {
                try {
                    ended.await();
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
                return Proxy.NO_PROXY;
            }, step);
        } finally {
            ended.countDown();
        }
    }

    /** Runs the step with each connection going the way that the function picks for its address. */
    private static void through(Function<URI, Proxy> way, Runnable step) {
        ProxySelector network = ProxySelector.getDefault();
        ProxySelector.setDefault(new ProxySelector() {
            @Override
            public List<Proxy> select(URI uri) {
                return List.of(way.apply(uri));
            }

            @Override
            public void connectFailed(URI uri, SocketAddress address, IOException e) {
            }
        });
        try {
            step.run();
        } finally {
            ProxySelector.setDefault(network);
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
     * (on another test's clock), MainActivity's instance (none until the main screen is made again),
     * and ButterKnife's click debouncing, whose re-enabling is lost when a test ends right after a click.
     */
    public static void freshProcess() {
        try {
            for (String[] f : new String[][]{{"cn.dalnoro.english.EduApplication", "userInfoCache"},
                    {"cn.dalnoro.english.utils.PreferenceUtils", "instance"}, {"cn.dalnoro.english.utils.OnAuthFail", "lastOpened"},
                    {"cn.dalnoro.english.MainActivity", "mainActivity"},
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

    /** Types the phone on a sign-in or bind screen, asks for an SMS code, and returns the code once the server has sent it. */
    public static String sendCode(Activity activity, String phone) {
        ((EditText) activity.findViewById(R.id.phoneEditText)).setText(phone);
        String before = smsCode(phone);
        activity.findViewById(R.id.sendCodeButton).performClick();
        waitUntil(() -> !smsCode(phone).equals(before));
        return smsCode(phone);
    }

    /** Signs in with a phone and its SMS code on the login screen; returns the screen's controller. */
    public static ActivityController<LoginActivity> signIn(String phone) {
        freshProcess();
        ActivityController<LoginActivity> login = Robolectric.buildActivity(LoginActivity.class).setup();
        LoginActivity activity = login.get();
        ((EditText) activity.findViewById(R.id.codeEditText)).setText(sendCode(activity, phone));
        activity.findViewById(R.id.loginButton).performClick();
        waitUntil(() -> EduApplication.getToken() != null && !EduApplication.getToken().isEmpty());
        return login;
    }

    /** Adds a child to the signed-in account as AddChildActivity does (its avatar named after it), and waits for the server. */
    public static void addKid(String nickname, int sex) {
        Text added = new Text();
        RequestAccountInfo.addKid(nickname, 1500000000000L, sex, "https://media.example/img/" + nickname + ".png", added);
        added.await();
    }

    /** A microphone that the app's recorder reads at a real one's pace: 16 kHz of 16-bit samples. */
    public static void microphone() {
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] audioData, int offsetInBytes, int sizeInBytes, boolean isBlocking) {
                try {
                    Thread.sleep(sizeInBytes / 32);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
                return sizeInBytes;
            }
        });
    }

    /**
     * The answer to one request of the app's request classes, as its callback gets it. Made as an
     * anonymous subclass with a concrete type ({@code new Jobs.Answer<KidBeanList>() { }}), since
     * OkHttpCallBack reads the data's type from the subclass.
     */
    public abstract static class Answer<T> extends OkHttpObjectCallback<T> implements AuthFailListener {
        private volatile T data;
        private volatile String outcome;

        protected Answer() {
            super(null);
            authFailListener = this;
        }

        @Override
        public void onSuccess(T data) {
            this.data = data;
            outcome = "ok";
        }

        @Override
        public void onFail(int code, String des) {
            outcome = code + " " + des;
        }

        @Override
        public void onNull(String des) {
            outcome = "null";
        }

        @Override
        public void onAuthFail() {
            outcome = "auth fail";
        }

        /** Waits for the answer: "ok" with data, "code message" of a fail, "null" with no data, or "auth fail". */
        public String outcome() {
            waitUntil(() -> outcome != null);
            return outcome;
        }

        /** Waits for the answer, which must come with data, and returns the data. */
        public T await() {
            assertEquals("ok", outcome());
            return data;
        }
    }

    /** The same for a request whose callback takes the data as JSON text. */
    public static final class Text extends OkHttpStringCallback {
        private final Answer<String> answer = new Answer<String>() { };

        public Text() {
            super(null);
            authFailListener = answer;
        }

        @Override
        public void onSuccess(String data) {
            answer.onSuccess(data);
        }

        @Override
        public void onFail(int code, String des) {
            answer.onFail(code, des);
        }

        @Override
        public void onNull(String des) {
            answer.onNull(des);
        }

        public String outcome() {
            return answer.outcome();
        }

        public String await() {
            return answer.await();
        }
    }
}
