/*
 * Drives the add-child and edit-child screens in Robolectric against the app's server, each test
 * signed in with its own phone number, then reads the account's children back to check what was
 * saved. kids() fetches the list, and last() takes its final entry as the child just added or
 * edited. pickImage() and datePicker() act for the user at the photo dialog and the date dialog.
 * Adding enables its button only once nickname, birthday, sex and avatar are all set. Editing
 * starts from a child passed in as JSON.
 */
package cn.dalnoro.english.mine;

import static cn.dalnoro.english.Jobs.touch;
import static cn.dalnoro.english.Jobs.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;

import cn.dalnoro.english.EduApplication;
import cn.dalnoro.english.Jobs;
import cn.dalnoro.english.R;
import cn.dalnoro.english.auth.AddChildActivity;
import cn.dalnoro.english.auth.EditChildActivity;
import cn.dalnoro.english.data.KidBean;
import cn.dalnoro.english.data.KidBeanList;
import cn.dalnoro.english.data.RequestAccountInfo;

import com.alibaba.fastjson.JSON;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Adding a child and editing one. */
@RunWith(RobolectricTestRunner.class)
public class ChildFormsTest {

    /** The account's children as the server lists them. */
    static List<KidBean> kids() {
        // Made as an anonymous subclass so that KidBeanList stays recorded as its generic
        // supertype at runtime; the request fills it and await() hands back the parsed answer.
        Jobs.Answer<KidBeanList> kids = new Jobs.Answer<KidBeanList>() { };
        RequestAccountInfo.kids(EduApplication.getToken(), kids);
        return kids.await().getKids();
    }

    /**
     * Throws IndexOutOfBoundsException on an empty list; both tests rely on the newest child being
     * listed last.
     */
    static KidBean last(List<KidBean> kids) {
        return kids.get(kids.size() - 1);
    }

    /** The image picker answers the pick with one image, as its stand-in does. */
    static void pickImage(Activity activity) throws Exception {
        // Needs the photo dialog opened by headIconSet to be the latest dialog; the click starts
        // the picker for a result, and that request is taken so the answer can be matched to it.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_select_photo).performClick();
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        // A real temporary file is written so the returned path points at bytes the avatar upload
        // can read.
        File image = File.createTempFile("IMG_", ".png");
        Files.write(image.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G', 1, 2, 3});
        ImageItem item = new ImageItem();
        item.path = image.getPath();
        ArrayList<ImageItem> items = new ArrayList<>();
        items.add(item);
        // Hands the one picked item to the activity's result handler under the picker's own result
        // code and extra key.
        shadowOf(activity).receiveResult(pick, ImagePicker.RESULT_CODE_ITEMS, new Intent().putExtra(ImagePicker.EXTRA_RESULT_ITEMS, items));
    }

    /**
     * Depth-first search in child order; returns the first DatePicker found, or null if the tree
     * holds none.
     */
    private static DatePicker datePicker(View v) {
        if (v instanceof DatePicker) return (DatePicker) v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            DatePicker found = datePicker(((ViewGroup) v).getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }

    @Test
    public void addsAChildWhenTheFourFieldsAreSet() throws Exception {
        Jobs.signIn("13900120201");
        // opened from Mine in a process started again, before the main screen is back, it closes with no crash
        Bundle mine = new Bundle();
        mine.putString("type", "mine");
        // The Mine type arrives inside a bundle extra; with no main screen to return to, the close
        // button must still only finish the activity.
        AddChildActivity closed = Robolectric.buildActivity(AddChildActivity.class, new Intent().putExtra("bundle", mine)).setup().get();
        closed.findViewById(R.id.closeButton).performClick();
        assertTrue(closed.isFinishing());

        AddChildActivity add = Robolectric.buildActivity(AddChildActivity.class).setup().get();
        View bind = add.findViewById(R.id.bindSet);
        EditText nickname = add.findViewById(R.id.childNickNameEditText);
        nickname.setText("大宝");
        add.findViewById(R.id.childBirthDayEditText).performClick();
        AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
        // DatePicker months count from zero, so month 4 is May and the field reads 2019-05-20.
        datePicker(picker.getWindow().getDecorView()).updateDate(2019, 4, 20);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the work posted to the main looper so the chosen date is in the field before it is
        // read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("2019-05-20", ((EditText) add.findViewById(R.id.childBirthDayEditText)).getText().toString());
        add.findViewById(R.id.boyImageView).performClick();
        // Nickname, birthday and sex are set, yet the button stays off until the avatar, the
        // fourth field, is picked.
        assertFalse(bind.isEnabled());
        shadowOf(android.os.Looper.getMainLooper()).idle();

        add.findViewById(R.id.headIconSet).performClick();
        pickImage(add);
        waitUntil(bind::isEnabled);
        // A nickname of only a space counts as empty and turns the button off; restoring the name
        // turns it back on at once.
        nickname.setText(" ");
        assertFalse(bind.isEnabled());
        nickname.setText("大宝");
        assertTrue(bind.isEnabled());

        touch(bind);
        waitUntil(add::isFinishing);
        assertEquals(1, shadowOf(add).getResultCode());
        KidBean kid = last(kids());
        assertEquals("大宝", kid.getNickname());
        assertEquals(1, kid.getSex());
        // The birthday is stored as epoch milliseconds of midnight on 2019-05-20 in the default
        // time zone.
        assertEquals(new java.text.SimpleDateFormat("yyyy-MM-dd").parse("2019-05-20").getTime(), kid.getBirthday());
        assertTrue(kid.getAvatar().startsWith("https://media.example/uploads/"));
        assertEquals("大宝", EduApplication.getUserAccount().selectedKidNickName());
    }

    @Test
    public void editsAChild() {
        Jobs.signIn("13900120202");
        Jobs.addKid("小宝", 0);
        // The whole child travels as a JSON string under childInfo; setClassName gives the intent
        // an explicit component in the app's package.
        Intent intent = new Intent().putExtra("childInfo", JSON.toJSONString(last(kids())));
        EditChildActivity edit = Robolectric.buildActivity(EditChildActivity.class, intent.setClassName("cn.dalnoro.english",
                EditChildActivity.class.getName())).setup().get();
        EditText nickname = edit.findViewById(R.id.childNickNameEditText);
        View save = edit.findViewById(R.id.bindSet);
        assertEquals("小宝", nickname.getText().toString());
        assertEquals("2017-07-14", ((EditText) edit.findViewById(R.id.childBirthDayEditText)).getText().toString());
        assertTrue(save.isEnabled());
        nickname.setText("");
        assertFalse(save.isEnabled());

        nickname.setText("小小宝");
        // The child was added with sex 0; this tap changes it to 1, which the server shows after
        // saving.
        edit.findViewById(R.id.boyImageViewTag).performClick();
        touch(save);
        waitUntil(edit::isFinishing);
        assertEquals(1, shadowOf(edit).getResultCode());
        KidBean kid = last(kids());
        assertEquals("小小宝", kid.getNickname());
        assertEquals(1, kid.getSex());
    }
}
