package cn.dalnoro.english.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TabWidget;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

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
 *   back | wait MS | grant PERMISSION...
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    private final Deque<Entry> stack = new ArrayDeque<>();
    private int shot;
    private String lastToast;

    private static class Entry {
        final ActivityController<? extends Activity> controller;
        final Intent intent;

        Entry(ActivityController<? extends Activity> controller, Intent intent) {
            this.controller = controller;
            this.intent = intent;
        }
    }

    @Test
    public void run() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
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
                find(w[1]).performClick();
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
            case "typesms":
                ((EditText) find(w[1])).setText(lastSmsCode());
                break;
            case "back":
                Dialog dialog = ShadowDialog.getLatestDialog();
                if (dialog != null && dialog.isShowing()) dialog.onBackPressed();
                else top().onBackPressed();
                break;
            case "grant":
                shadowOf(RuntimeEnvironment.getApplication())
                        .grantPermissions(line.substring(6).trim().split("\\s+"));
                break;
            case "wait":
                break;
            default:
                throw new IllegalArgumentException("unknown step");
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
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing() && dialog.getWindow() != null) {
            return dialog.getWindow().getDecorView();
        }
        return top().getWindow().getDecorView();
    }

    private View find(String idName) {
        Activity a = top();
        int id = a.getResources().getIdentifier(idName, "id", a.getPackageName());
        View v = id == 0 ? null : root().findViewById(id);
        if (v == null && id != 0) v = a.findViewById(id);
        if (v == null) throw new IllegalArgumentException("no view with id " + idName);
        return v;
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
        try {
            Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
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
            if (next != null && next.getComponent() != null) {
                open(next);
                continue;
            }
            if (!stack.isEmpty() && top().isFinishing()) {
                Entry done = stack.pop();
                Activity finished = done.controller.get();
                done.controller.pause().stop().destroy();
                if (stack.isEmpty()) {
                    System.out.println("the app closed its last activity");
                    return;
                }
                shadowOf(top()).receiveResult(done.intent, shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
                stack.peek().controller.resume();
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
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) collect(g.getChildAt(i), texts);
        }
    }
}
