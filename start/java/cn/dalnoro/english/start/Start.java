package cn.dalnoro.english.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TabWidget;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tencent.mm.opensdk.constants.Build;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.robolectric.RuntimeEnvironment;

import cn.dalnoro.english.Jobs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

/**
 * The start: runs the app in Robolectric from its launcher activity, doing the host's part only.
 * It reads steps from the file named by -Dsteps, follows every activity that the app starts, and
 * after each step prints the top activity with its visible texts and writes a PNG of the screen
 * into -Dshots. Steps, one a line ('#' starts a comment):
 *   click ID | clicktext TEXT | clicktab INDEX | type ID TEXT | typesms ID (the last SMS code in the server's log)
 *   scroll ID DY (scrolls a list or scroll view, where the user would drag it) | back | wait MS | grant PERMISSION...
 *   permissions allow|deny (the user answers Android's permission dialog)
 *   wechat (WeChat's app counts as installed) | wxauth CODE (WeChat's app answers the app's sign-in request)
 *   wxpay (WeChat's app answers the app's payment: not paid, billing is not rebuilt)
 *   tap ID (touches a view, down and up, for views that act on touches) | clickitem INDEX (an item of the list on screen)
 *   clickpopup (the popup window on screen) | date YYYY-MM-DD (turns the date picker on screen)
 *   photo NAME (the user takes a photo or, with a name like Screenshot_1.png, a screenshot: it lands in the device's media store)
 *   camera (the camera app answers the app's last request with a photo)
 *   page load | page METHOD ARGS (the shown web page loads, or calls the app through its bridge) | page (what the app last ran on the page)
 *   relaunch (the user leaves the app, its process ends, and the launcher starts it again) | pull ID (drags a refresh layout down)
 * An activity of another program (a host program such as WeChat or the package installer) is not run:
 * the start prints it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    private final Deque<Entry> stack = new ArrayDeque<>();
    private int shot;
    private String lastToast;
    private Intent lastHostIntent;
    private Intent permissionRequest;
    private Intent cameraRequest;
    private Intent launch;
    private final List<String> hostNotes = new ArrayList<>();
    private static final String PERMISSIONS_REQUEST = "android.content.pm.action.REQUEST_PERMISSIONS";

    private static class Entry {
        final ActivityController<? extends Activity> controller;
        final Intent intent;
        /** The activity that asked for this one's result, if any. */
        final Context opener;

        Entry(ActivityController<? extends Activity> controller, Intent intent) {
            this.controller = controller;
            this.intent = intent;
            this.opener = Host.OPENERS.remove(intent);
        }
    }

    @Test
    public void run() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // A device has an Android ID; Robolectric's has none.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "5a17a47e0d5e0007");
        DeviceMediaStore.install();
        Jobs.microphone();
        DevicePlayer.install();
        launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        open(launch);
        settle(1000);
        report("start");
        String steps = System.getProperty("steps", "");
        if (steps.isEmpty()) {
            return;
        }
        for (String line : Files.readAllLines(Paths.get(steps))) {
            line = line.replaceAll("#.*", "").trim();
            if (line.isEmpty()) {
                continue;
            }
            try {
                step(line);
            } catch (RuntimeException e) {
                System.out.println("step failed: " + line + ": " + e);
            }
            settle(line.startsWith("wait") ? Long.parseLong(line.split("\\s+")[1]) : 700);
            report(line);
        }
    }

    private void step(String line) throws Exception {
        String[] w = line.split("\\s+", 3);
        switch (w[0]) {
            case "click":
                View clicked = find(w[1]);
                if (!clicked.isEnabled()) throw new IllegalStateException("the view is disabled");
                clicked.performClick();
                break;
            case "clicktext":
                View v = findText(root(), line.substring(line.indexOf(' ') + 1).trim());
                if (v == null) throw new IllegalArgumentException("no view shows that text");
                while (!v.isClickable() && v.getParent() instanceof View) v = (View) v.getParent();
                v.performClick();
                break;
            case "clicktab":
                TabWidget tabs = top().findViewById(android.R.id.tabs);
                tabs.getChildTabViewAt(Integer.parseInt(w[1])).performClick();
                break;
            case "type":
                ((EditText) find(w[1])).setText(w.length > 2 ? w[2] : "");
                break;
            case "scroll":
                find(w[1]).scrollBy(0, Integer.parseInt(w[2]));
                break;
            case "typesms":
                ((EditText) find(w[1])).setText(lastSmsCode());
                break;
            case "back":
                Dialog dialog = shownDialog();
                if (dialog != null) dialog.onBackPressed();
                else top().onBackPressed();
                break;
            case "grant":
                shadowOf(RuntimeEnvironment.getApplication())
                        .grantPermissions(line.substring(6).trim().split("\\s+"));
                break;
            case "wait":
                break;
            case "permissions":
                answerPermissions("allow".equals(w[1]));
                break;
            case "page":
                System.out.println("   page gets: " + Page.call(top(), w.length > 1 ? w[1] : null, w.length > 2 ? w[2] : "null"));
                break;
            case "wechat":
                Jobs.installWeChat();
                break;
            case "wxauth":
                wechatAnswersAuth(w[1]);
                break;
            case "wxpay":
                wechatAnswersPay();
                break;
            case "tap":
                View t = find(w[1]);
                long now = android.os.SystemClock.uptimeMillis();
                t.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
                t.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 1, 1, 0));
                break;
            case "clickitem":
                clickItem(root(), Integer.parseInt(w[1]));
                break;
            case "clickpopup":
                shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().performClick();
                break;
            case "date":
                String[] ymd = w[1].split("-");
                DatePicker picker = findType(root(), DatePicker.class);
                picker.updateDate(Integer.parseInt(ymd[0]), Integer.parseInt(ymd[1]) - 1, Integer.parseInt(ymd[2]));
                break;
            case "photo":
                DeviceMediaStore.addImage(top(), w[1]);
                break;
            case "camera":
                cameraAnswers();
                break;
            case "relaunch":
                relaunch();
                break;
            case "pull":
                pull(find(w[1]));
                break;
            default:
                throw new IllegalArgumentException("unknown step");
        }
    }

    /** Android's permission dialog answers the app's last request, as the user chose. */
    private void answerPermissions(boolean allow) {
        if (permissionRequest == null) throw new IllegalStateException("no permission request");
        String[] names = permissionRequest.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES");
        if (allow) shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(names);
        int[] results = new int[names.length];
        java.util.Arrays.fill(results, allow ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
        Intent answer = new Intent().putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", names)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", results);
        Activity asker = (Activity) Host.OPENERS.remove(permissionRequest);
        shadowOf(asker).receiveResult(permissionRequest, Activity.RESULT_OK, answer);
        permissionRequest = null;
    }

    /**
     * The user leaves the app and its process ends: every activity is destroyed and the statics are
     * reset as in a new process (Jobs.freshProcess). The launcher then starts the app again, with
     * its stored data kept.
     */
    private void relaunch() {
        if (!stack.isEmpty()) stack.peek().controller.pause().stop();
        while (!stack.isEmpty()) stack.pop().controller.destroy();
        ShadowDialog.reset();
        Host.OPENERS.clear();
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        Jobs.freshProcess();
        open(launch);
    }

    /** A finger drags the view down from near its top, in moves, and lifts (pull to refresh). */
    private static void pull(View v) {
        long now = android.os.SystemClock.uptimeMillis();
        float x = v.getWidth() / 2f;
        v.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, 10, 0));
        for (int i = 1; i <= 10; i++) {
            v.dispatchTouchEvent(MotionEvent.obtain(now, now + 20 * i, MotionEvent.ACTION_MOVE, x, 10 + 60 * i, 0));
        }
        v.dispatchTouchEvent(MotionEvent.obtain(now, now + 220, MotionEvent.ACTION_UP, x, 610, 0));
    }

    /** The camera app takes a picture into the place that the app's last photo request named, and answers OK. */
    private void cameraAnswers() throws Exception {
        if (cameraRequest == null) throw new IllegalStateException("no photo request");
        Uri out = cameraRequest.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        Bitmap photo = Bitmap.createBitmap(160, 120, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.rgb(220, 120, 60));
        try (java.io.OutputStream o = top().getContentResolver().openOutputStream(out)) {
            photo.compress(Bitmap.CompressFormat.JPEG, 90, o);
        }
        Activity asker = (Activity) Host.OPENERS.remove(cameraRequest);
        shadowOf(asker).receiveResult(cameraRequest, Activity.RESULT_OK, null);
        cameraRequest = null;
    }

    /**
     * WeChat's app answers the last SendAuth request it got: the user agreed, WeChat gives the code and
     * the request's state, in the message form that the SDK's handleIntent checks (token key, sender
     * package, checksum), to the app's .wxapi.WXEntryActivity (singleTop: a new intent when on top).
     */
    private void wechatAnswersAuth(String code) {
        if (lastHostIntent == null || !"com.tencent.mm".equals(lastHostIntent.getComponent().getPackageName())) {
            throw new IllegalStateException("WeChat got no request");
        }
        SendAuth.Req req = new SendAuth.Req(lastHostIntent.getExtras());
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = BaseResp.ErrCode.ERR_OK;
        resp.code = code;
        resp.state = req.state;
        resp.transaction = req.transaction;
        wechatAnswers(resp, ".wxapi.WXEntryActivity");
    }

    /**
     * WeChat's app answers the last payment it got, to the app's .wxapi.WXPayEntryActivity: billing is
     * not rebuilt, so the payment is not made (the user left it, as the Alipay stand-in answers).
     */
    private void wechatAnswersPay() {
        if (lastHostIntent == null || !"com.tencent.mm".equals(lastHostIntent.getComponent().getPackageName())) {
            throw new IllegalStateException("WeChat got no request");
        }
        PayReq req = new PayReq();
        req.fromBundle(lastHostIntent.getExtras());
        PayResp resp = new PayResp();
        resp.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
        resp.prepayId = req.prepayId;
        resp.transaction = req.transaction;
        wechatAnswers(resp, ".wxapi.WXPayEntryActivity");
    }

    private void wechatAnswers(BaseResp resp, String activity) {
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        String app = RuntimeEnvironment.getApplication().getPackageName();
        String content = lastHostIntent.getStringExtra("_mmessage_content");
        if (content != null) content = content.replace("sendreq", "sendresp");
        Intent answer = new Intent().setClassName(app, app + activity).putExtras(bundle)
                .putExtra("wx_token_key", "com.tencent.mm.openapi.token")
                .putExtra("_mmessage_sdkVersion", Build.SDK_INT)
                .putExtra("_mmessage_appPackage", "com.tencent.mm")
                .putExtra("_mmessage_content", content)
                .putExtra("_mmessage_checksum", com.tencent.mm.opensdk.channel.a.a.a(content, Build.SDK_INT, "com.tencent.mm"))
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        lastHostIntent = null;
        if (top().getComponentName().equals(answer.getComponent())) {
            stack.peek().controller.newIntent(answer);
        } else {
            open(answer);
        }
    }

    private String lastSmsCode() throws Exception {
        File log = new File(System.getProperty("server.log", "stubs/server/out/server.log"));
        String code = "";
        for (String line : Files.readAllLines(log.toPath())) {
            if (line.contains("SMS code")) code = line.substring(line.lastIndexOf(' ') + 1);
        }
        return code;
    }

    private Activity top() {
        return stack.peek().controller.get();
    }

    private View root() {
        Dialog dialog = shownDialog();
        if (dialog != null) {
            return dialog.getWindow().getDecorView();
        }
        // a focusable popup window takes the user's touches, as a dialog does
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        if (popup != null && popup.isShowing() && popup.isFocusable()) {
            return popup.getContentView();
        }
        return top().getWindow().getDecorView();
    }

    /** The dialog on top: the last shown that still shows (one opened from it may have closed). */
    private static Dialog shownDialog() {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i).isShowing() && shown.get(i).getWindow() != null) return shown.get(i);
        }
        return null;
    }

    private View find(String idName) {
        Activity a = top();
        int id = a.getResources().getIdentifier(idName, "id", a.getPackageName());
        View v = id == 0 ? null : root().findViewById(id);
        if (v == null && id != 0) v = a.findViewById(id);
        if (v == null && id != 0 && a instanceof ActivityGroup) v = ((ActivityGroup) a).getCurrentActivity().findViewById(id);
        if (v == null) throw new IllegalArgumentException("no view with id " + idName);
        return v;
    }

    private static void clickItem(View v, int index) {
        AdapterView<?> list = findType(v, AdapterView.class);
        if (list != null) {
            list.performItemClick(list.getChildAt(index - list.getFirstVisiblePosition()), index, list.getItemIdAtPosition(index));
            return;
        }
        RecyclerView recycler = findType(v, RecyclerView.class);
        if (recycler == null) throw new IllegalArgumentException("no list on screen");
        recycler.findViewHolderForAdapterPosition(index).itemView.performClick();
    }

    private static <T> T findType(View v, Class<T> type) {
        if (v.getVisibility() != View.VISIBLE) return null;
        if (type.isInstance(v)) return type.cast(v);
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                T found = findType(g.getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static View findText(View v, String text) {
        if (v.getVisibility() != View.VISIBLE) return null;
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return v;
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View found = findText(g.getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    private void open(Intent intent) {
        if (!intent.getComponent().getPackageName().equals(RuntimeEnvironment.getApplication().getPackageName())) {
            hostNotes.add("   host program opened: " + intent.getComponent().flattenToShortString());
            lastHostIntent = intent;
            return;
        }
        try {
            Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            if (!stack.isEmpty()) stack.peek().controller.pause().stop();
            stack.push(new Entry(Robolectric.buildActivity(cls, intent).setup(), intent));
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Lets the app's threads and timers run for ms, following started and finished activities. */
    private void settle(long ms) throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        long end = System.currentTimeMillis() + ms;
        do {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null && next.getComponent() == null) {
                hostNotes.add("   host program asked: " + next.getAction() + " " + next.getData() + " " + next.getType());
                if (PERMISSIONS_REQUEST.equals(next.getAction())) permissionRequest = next;
                if (MediaStore.ACTION_IMAGE_CAPTURE.equals(next.getAction())) cameraRequest = next;
                continue;
            }
            if (next != null) {
                open(next);
                continue;
            }
            Entry done = null;
            for (Entry e : stack) {
                if (e.controller.get().isFinishing()) done = e;
            }
            if (done != null) {
                boolean wasTop = done == stack.peek();
                stack.remove(done);
                Activity finished = done.controller.get();
                if (wasTop) done.controller.pause().stop();
                done.controller.destroy();
                if (stack.isEmpty()) {
                    System.out.println("the app closed its last activity");
                    return;
                }
                if (wasTop) stack.peek().controller.restart();
                if (done.opener instanceof Activity && !((Activity) done.opener).isDestroyed()) {
                    shadowOf((Activity) done.opener).receiveResult(done.intent, shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
                }
                if (wasTop) stack.peek().controller.resume();
                continue;
            }
            Thread.sleep(50);
        } while (System.currentTimeMillis() < end);
    }

    private void report(String step) throws Exception {
        if (stack.isEmpty()) return;
        View root = root();
        List<String> texts = new ArrayList<>();
        collect(root, texts);
        System.out.println("== after '" + step + "': " + top().getClass().getName()
                + (root != top().getWindow().getDecorView() ? " (dialog)" : ""));
        System.out.println("   texts: " + texts);
        String toast = ShadowToast.getTextOfLatestToast();
        if (toast != null && !toast.equals(lastToast)) System.out.println("   toast: " + toast);
        hostNotes.forEach(System.out::println);
        hostNotes.clear();
        lastToast = toast;
        File dir = new File(System.getProperty("shots", "target/start"));
        dir.mkdirs();
        View screen = top().getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(screen.getWidth(), 1), Math.max(screen.getHeight(), 1), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        screen.draw(canvas);
        if (root != screen) {
            canvas.drawColor(0x66000000);
            canvas.save();
            canvas.translate((screen.getWidth() - root.getWidth()) / 2f, (screen.getHeight() - root.getHeight()) / 2f);
            root.draw(canvas);
            canvas.restore();
        }
        File png = new File(dir, String.format("%02d-%s.png", shot++, top().getClass().getSimpleName()));
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("   screen: " + png);
    }

    private static void collect(View v, List<String> texts) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            texts.add(((TextView) v).getText().toString().replace("\n", " / "));
        }
        if (v instanceof WebView) {
            // Robolectric renders no web page: the start names the page that the WebView loaded.
            texts.add("web page " + shadowOf((WebView) v).getLastLoadedUrl());
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) collect(g.getChildAt(i), texts);
        }
    }
}
