/*
 * Binds WordAudioActivity's four view fields to their layout views and clears them again. The
 * one-argument constructor searches the window's decor view; findRequiredViewAsType throws when an
 * id is missing or has the wrong type, naming the quoted field. unbind takes target and sets it to
 * null first, so a second call throws IllegalStateException, and then nulls each view field.
 */
package cn.dalnoro.english.word;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.dalnoro.english.R;

import com.tmall.ultraviewpager.UltraViewPager;

import pl.droidsonroids.gif.GifImageView;

public class WordAudioActivity_ViewBinding implements Unbinder {
  private WordAudioActivity target;

  @UiThread
  public WordAudioActivity_ViewBinding(WordAudioActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WordAudioActivity_ViewBinding(WordAudioActivity target, View source) {
    this.target = target;

    target.parentLayout = Utils.findRequiredViewAsType(source, R.id.parentLayout, "field 'parentLayout'", LinearLayout.class);
    target.titleView = Utils.findRequiredViewAsType(source, R.id.titleView, "field 'titleView'", TextView.class);
    target.playButton = Utils.findRequiredViewAsType(source, R.id.playButton, "field 'playButton'", GifImageView.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", UltraViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WordAudioActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.parentLayout = null;
    target.titleView = null;
    target.playButton = null;
    target.viewPager = null;
  }
}
