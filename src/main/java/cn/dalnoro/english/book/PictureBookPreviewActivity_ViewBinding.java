/*
 * Binds the preview activity's home header, cover image, play button, download button and download
 * progress view to views in its layout, and clears them again on unbind. The one-argument
 * constructor searches the activity's window decor view, while the two-argument one searches any
 * given root. Each ButterKnife lookup throws if the id is absent or the view has another type, so
 * the layout must hold all five ids.
 */
package cn.dalnoro.english.book;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.dalnoro.english.R;

public class PictureBookPreviewActivity_ViewBinding implements Unbinder {
    private PictureBookPreviewActivity target;

    @UiThread
    public PictureBookPreviewActivity_ViewBinding(PictureBookPreviewActivity target) {
        // Passing the decor view lets the lookups find any view in the activity's content, once
        // setContentView has run.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public PictureBookPreviewActivity_ViewBinding(PictureBookPreviewActivity target, View source) {
        this.target = target;

        target.homePageSet = Utils.findRequiredViewAsType(source, R.id.homePageSet, "field 'homePageSet'", LinearLayout.class);
        target.homeImageView = Utils.findRequiredViewAsType(source, R.id.homeImageView, "field 'homeImageView'", ImageView.class);
        target.playBookButton = Utils.findRequiredViewAsType(source, R.id.playBookButton, "field 'playBookButton'", Button.class);
        target.downloadBookButton = Utils.findRequiredViewAsType(source, R.id.downloadBookButton, "field 'downloadBookButton'", FrameLayout.class);
        target.downloadProgressView = Utils.findRequiredViewAsType(source, R.id.downloadProgressView, "field 'downloadProgressView'", DownloadBookProgressView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        PictureBookPreviewActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Nulling the target before clearing fields means a second unbind call hits the exception
        // above instead of clearing twice.
        this.target = null;

        // Clearing these fields drops the activity's references to its views, so none stay
        // reachable through it after unbind.
        target.homePageSet = null;
        target.homeImageView = null;
        target.playBookButton = null;
        target.downloadBookButton = null;
        target.downloadProgressView = null;
    }
}
