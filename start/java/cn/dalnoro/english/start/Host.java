package cn.dalnoro.english.start;

import android.app.Activity;
import android.app.Instrumentation;
import android.app.LocalActivityManager;
import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.view.Window;
import android.widget.TabHost;

import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivityGroup;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Host settings (registered in robolectric.properties) where Robolectric does less than Android.
 * Robolectric's own TabHost, TabSpec and TabActivity shadows only record tab specs on a TabHost outside
 * the layout, and its ActivityThread cannot start embedded activities: here TabHost, TabSpec and
 * TabActivity run Android's code (the current activity being the tab's), and LocalActivityManager runs
 * each tab's activity as Android does (created in the group, resumed and paused with it, its window's
 * decor view as the tab content).
 * The Instrumentation shadow notes which activity started an intent for a result, so that the result
 * goes back to it (a tab's activity, not the TabActivity, as on Android).
 */
public final class Host {

    private Host() {
    }

    /** The activity that started each intent for a result. */
    static final Map<Intent, Context> OPENERS = new IdentityHashMap<>();

    @Implements(TabHost.class)
    public static class TabHostShadow extends ShadowViewGroup {
    }

    @Implements(TabHost.TabSpec.class)
    public static class TabSpecShadow {
    }

    @Implements(TabActivity.class)
    public static class TabActivityShadow extends ShadowActivityGroup {
        @RealObject
        private TabActivity real;

        @Override
        @Implementation
        protected Activity getCurrentActivity() {
            return real.getLocalActivityManager().getCurrentActivity();
        }
    }

    @Implements(LocalActivityManager.class)
    public static class LocalActivityManagerShadow {
        private final Map<String, ActivityController<? extends Activity>> started = new LinkedHashMap<>();
        private ActivityController<? extends Activity> current;
        private boolean resumed;

        @Implementation
        protected Window startActivity(String id, Intent intent) {
            ActivityController<? extends Activity> c = started.get(id);
            if (c == null) {
                try {
                    Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
                    c = Robolectric.buildActivity(cls, intent).create().start().postCreate(null);
                } catch (ClassNotFoundException e) {
                    throw new IllegalStateException(e);
                }
                started.put(id, c);
            }
            if (c != current) {
                if (current != null && resumed) current.pause();
                current = c;
                if (resumed) c.resume();
            }
            return c.get().getWindow();
        }

        @Implementation
        protected Activity getCurrentActivity() {
            return current == null ? null : current.get();
        }

        @Implementation
        protected void dispatchResume() {
            resumed = true;
            if (current != null) current.resume();
        }

        @Implementation
        protected void dispatchPause(boolean finishing) {
            if (resumed && current != null) current.pause();
            resumed = false;
        }

        @Implementation
        protected void dispatchStop() {
            for (ActivityController<? extends Activity> c : started.values()) c.stop();
        }

        @Implementation
        protected void dispatchDestroy(boolean finishing) {
            for (ActivityController<? extends Activity> c : started.values()) c.destroy();
            started.clear();
            current = null;
        }
    }

    @Implements(Instrumentation.class)
    public static class InstrumentationShadow extends ShadowInstrumentation {
        @Override
        @Implementation
        protected Instrumentation.ActivityResult execStartActivity(Context who, IBinder contextThread, IBinder token,
                Activity target, Intent intent, int requestCode, Bundle options) {
            if (requestCode >= 0) OPENERS.put(intent, who);
            return super.execStartActivity(who, contextThread, token, target, intent, requestCode, options);
        }

        @Override
        @Implementation
        protected Instrumentation.ActivityResult execStartActivity(Context who, IBinder contextThread, IBinder token,
                String target, Intent intent, int requestCode, Bundle options) {
            if (requestCode >= 0) OPENERS.put(intent, who);
            return super.execStartActivity(who, contextThread, token, target, intent, requestCode, options);
        }
    }
}
