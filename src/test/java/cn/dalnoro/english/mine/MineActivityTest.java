/*
 * Tests the Mine screen against the app's server. findText and tap, shared with CouponInviteTest,
 * locate a text anywhere in a view tree and click it the way a finger would. An account with no
 * child is sent to the add-child screen with the Mine type. An account with two children sees
 * both, the add tile and its balance. It can copy its ID, and selecting a child through the dialog
 * stores that child's name and avatar on the account.
 */
package cn.dalnoro.english.mine;

import static cn.dalnoro.english.Jobs.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.dalnoro.english.EduApplication;
import cn.dalnoro.english.Jobs;
import cn.dalnoro.english.R;
import cn.dalnoro.english.auth.AddChildActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The Mine screen with its profile, children row and menu. */
@RunWith(RobolectricTestRunner.class)
public class MineActivityTest {

    /**
     * The Robolectric application, whose shadow records started activities and popups.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Depth-first in child order, returning the first view whose text equals the given string
     * exactly, or null; a matching parent is found before its children.
     */
    static View findText(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return v;
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View found = findText(g.getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Taps a view as a user does: the nearest clickable view that holds it takes the click. */
    static void tap(View v) {
        while (!v.isClickable() && v.getParent() instanceof View) v = (View) v.getParent();
        // If no view up to the root is clickable, the root view takes the click.
        v.performClick();
    }

    @Test
    public void aUserWithNoChildIsSentToAddOne() {
        Jobs.signIn("13900120101");
        // Clears activities started while signing in, so only what the Mine screen starts is read.
        shadowOf(app).clearNextStartedActivities();
        Robolectric.buildActivity(MineActivity.class).setup();
        // The redirect follows a server answer, so the test polls until an activity is started.
        waitUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(AddChildActivity.class.getName(), next.getComponent().getClassName());
        // The type rides in a bundle under the bundle key, which is how the add screen knows it
        // came from Mine.
        assertEquals("mine", next.getBundleExtra("bundle").getString("type"));
        assertEquals("您还没有添加宝宝", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void showsTheProfileAndSelectsAChildThatDiscoverThenFinds() {
        Jobs.signIn("13900120102");
        Jobs.addKid("大宝", 1);
        Jobs.addKid("小宝", 0);
        shadowOf(app).clearNextStartedActivities();
        MineActivity mine = Robolectric.buildActivity(MineActivity.class).setup().get();
        RecyclerView kids = mine.findViewById(R.id.childrenSet);
        RecyclerView menu = mine.findViewById(R.id.list);
        // Both the children row and the balance come from separate requests, so the test waits for
        // each; 0.00 is the fresh account's balance.
        waitUntil(() -> findText(kids, "小宝") != null && findText(menu, "0.00") != null);
        assertTrue(findText(kids, "大宝") != null && findText(kids, "添加宝宝") != null);
        // With children present, nothing is started, unlike the no-child case above.
        assertEquals(null, shadowOf(app).getNextStartedActivity());

        // An empty nickname shows the phone; the ID is copied with a tap.
        assertEquals("13900120102", ((TextView) mine.findViewById(R.id.userNameTextView)).getText().toString());
        // The ID label is ID, the account ID and (复制); tapping it puts the bare ID on the
        // clipboard.
        String id = EduApplication.getUserAccount().accountId();
        assertEquals("ID: " + id + " (复制)", ((TextView) mine.findViewById(R.id.userIdTextView)).getText().toString());
        mine.findViewById(R.id.userIdTextView).performClick();
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(id, clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        // Selecting the first child through the dialog keeps its name and avatar for Discover.
        tap(findText(kids, "大宝"));
        // Tapping a child opens a dialog, and its select button makes that child the account's
        // current one.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_select).performClick();
        waitUntil(() -> "https://media.example/img/大宝.png".equals(EduApplication.getUserAccount().selectedKidHeadUrl()));
        assertEquals("大宝", EduApplication.getUserAccount().selectedKidNickName());
        assertTrue(EduApplication.getEduApplication().checkIsAddChild());

        // The balance menu row opens the balance screen.
        tap(findText(menu, "我的余额"));
        assertEquals(RemainderActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }
}
