/*
 * Binds the twelve view fields of SongPlayActivity to views found by id under a root view, and
 * clears them again through ButterKnife's Unbinder contract. The one-argument constructor takes
 * the window's decor view as that root and hands off to the two-argument one, which fills each
 * field in turn. unbind may succeed only once, and afterwards every one of these activity fields
 * is null.
 */
package cn.dalnoro.english.song;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.dalnoro.english.R;

import com.google.android.exoplayer2.ui.PlayerView;

public class SongPlayActivity_ViewBinding implements Unbinder {
    /**
     * Activity whose fields are filled; set to null by unbind, which is how a second unbind call
     * is detected.
     */
    private SongPlayActivity target;

    @UiThread
    public SongPlayActivity_ViewBinding(SongPlayActivity target) {
        // The decor view is the top of the window's view tree, so every id from the activity's
        // content layout lies beneath it. The content must already be set on the window, or the
        // lookups below find nothing.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SongPlayActivity_ViewBinding(SongPlayActivity target, View source) {
        this.target = target;

        // Each lookup throws, naming the field, if the id is absent under source or the view is
        // not of the given class. A layout missing any of these ids therefore stops binding at
        // that field.
        target.playerView = Utils.findRequiredViewAsType(source, R.id.playerView, "field 'playerView'", PlayerView.class);
        target.loadingView = Utils.findRequiredViewAsType(source, R.id.loadingView, "field 'loadingView'", ProgressBar.class);
        target.timeBar = Utils.findRequiredViewAsType(source, R.id.timeBar, "field 'timeBar'", SeekBar.class);
        target.topControlPanel = Utils.findRequiredViewAsType(source, R.id.topControlPanel, "field 'topControlPanel'", RelativeLayout.class);
        target.titleView = Utils.findRequiredViewAsType(source, R.id.titleView, "field 'titleView'", TextView.class);
        target.collectArea = Utils.findRequiredViewAsType(source, R.id.collectArea, "field 'collectArea'", ImageView.class);
        target.bottomControlPanel = Utils.findRequiredViewAsType(source, R.id.bottomControlPanel, "field 'bottomControlPanel'", LinearLayout.class);
        target.playButton = Utils.findRequiredViewAsType(source, R.id.playButton, "field 'playButton'", ImageView.class);
        target.previousButton = Utils.findRequiredViewAsType(source, R.id.previousButton, "field 'previousButton'", ImageView.class);
        target.nextButton = Utils.findRequiredViewAsType(source, R.id.nextButton, "field 'nextButton'", ImageView.class);
        target.processedLenView = Utils.findRequiredViewAsType(source, R.id.processedLenView, "field 'processedLenView'", TextView.class);
        target.totalLenView = Utils.findRequiredViewAsType(source, R.id.totalLenView, "field 'totalLenView'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SongPlayActivity target = this.target;
        // A repeat call throws instead of passing quietly, because the first call already cleared
        // target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the fields, so this binding keeps no reference to the activity once
        // unbinding starts.
        this.target = null;

        // Nulling the fields lets the views be freed while the activity object still exists.
        // Activity code that reads them after this point gets null.
        target.playerView = null;
        target.loadingView = null;
        target.timeBar = null;
        target.topControlPanel = null;
        target.titleView = null;
        target.collectArea = null;
        target.bottomControlPanel = null;
        target.playButton = null;
        target.previousButton = null;
        target.nextButton = null;
        target.processedLenView = null;
        target.totalLenView = null;
    }
}
