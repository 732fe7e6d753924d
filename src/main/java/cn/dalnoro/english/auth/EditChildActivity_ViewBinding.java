/*
 * Connects EditChildActivity's fields to views in its layout and routes clicks. The four sex
 * controls call onClickSex0 or onClickSex1, the avatar calls onClickHeadImage and the close button
 * calls onCloseButton. Each clicked view is kept in one of the six view fields so unbind can
 * remove its listener later. bindSet and the two text fields are bound here without listeners; the
 * activity attaches its own handlers to them. unbind clears every bound field and listener, and it
 * throws if called twice.
 */
package cn.dalnoro.english.auth;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.dalnoro.english.R;

public class EditChildActivity_ViewBinding implements Unbinder {
    /**
     * Activity being bound; null after unbind.
     */
    private EditChildActivity target;

    private View view7f0900fa;

    private View view7f0900fb;

    private View view7f090067;

    private View view7f090068;

    private View view7f090102;

    private View view7f090093;

    @UiThread
    public EditChildActivity_ViewBinding(EditChildActivity target) {
        // The decor view is the search root, so lookups cover the whole window.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public EditChildActivity_ViewBinding(final EditChildActivity target, View source) {
        this.target = target;

        View view;
        // bindSet is kept as a plain View because the activity only needs it to attach listeners
        // and update its status.
        target.bindSet = Utils.findRequiredView(source, R.id.bindSet, "field 'bindSet'");
        target.childBirthDayEditText = Utils.findRequiredViewAsType(source, R.id.childBirthDayEditText, "field 'childBirthDayEditText'", EditText.class);
        target.childNickNameEditText = Utils.findRequiredViewAsType(source, R.id.childNickNameEditText, "field 'childNickNameEditText'", EditText.class);
        // Views that are both fields and click targets are found once as a View, cast for the
        // field, and the uncast view is saved for unbind.
        view = Utils.findRequiredView(source, R.id.girlImageView, "field 'girlImageView' and method 'onClickSex0'");
        target.girlImageView = Utils.castView(view, R.id.girlImageView, "field 'girlImageView'", ImageView.class);
        view7f0900fa = view;
        // ButterKnife's DebouncingOnClickListener calls doClick but ignores clicks that arrive too
        // soon after one it has handled, so a quick double tap runs the handler once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickSex0();
            }
        });
        // The image and its label share a handler, so tapping either selects the same sex.
        view = Utils.findRequiredView(source, R.id.girlImageViewTag, "field 'girlImageViewTag' and method 'onClickSex0'");
        target.girlImageViewTag = Utils.castView(view, R.id.girlImageViewTag, "field 'girlImageViewTag'", TextView.class);
        view7f0900fb = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickSex0();
            }
        });
        view = Utils.findRequiredView(source, R.id.boyImageView, "field 'boyImageView' and method 'onClickSex1'");
        target.boyImageView = Utils.castView(view, R.id.boyImageView, "field 'boyImageView'", ImageView.class);
        view7f090067 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickSex1();
            }
        });
        view = Utils.findRequiredView(source, R.id.boyImageViewTag, "field 'boyImageViewTag' and method 'onClickSex1'");
        target.boyImageViewTag = Utils.castView(view, R.id.boyImageViewTag, "field 'boyImageViewTag'", TextView.class);
        view7f090068 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickSex1();
            }
        });
        view = Utils.findRequiredView(source, R.id.headIcon, "field 'headIcon' and method 'onClickHeadImage'");
        target.headIcon = Utils.castView(view, R.id.headIcon, "field 'headIcon'", ImageView.class);
        view7f090102 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickHeadImage();
            }
        });
        // The close button has no field; it is looked up only to attach the listener.
        view = Utils.findRequiredView(source, R.id.closeButton, "method 'onCloseButton'");
        view7f090093 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onCloseButton();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        EditChildActivity target = this.target;
        // target doubles as the bound flag: null means unbind already ran.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.bindSet = null;
        target.childBirthDayEditText = null;
        target.childNickNameEditText = null;
        target.girlImageView = null;
        target.girlImageViewTag = null;
        target.boyImageView = null;
        target.boyImageViewTag = null;
        target.headIcon = null;

        // Listeners are detached through the saved views, since the activity's fields were nulled
        // above.
        view7f0900fa.setOnClickListener(null);
        view7f0900fa = null;
        view7f0900fb.setOnClickListener(null);
        view7f0900fb = null;
        view7f090067.setOnClickListener(null);
        view7f090067 = null;
        view7f090068.setOnClickListener(null);
        view7f090068 = null;
        view7f090102.setOnClickListener(null);
        view7f090102 = null;
        view7f090093.setOnClickListener(null);
        view7f090093 = null;
    }
}
