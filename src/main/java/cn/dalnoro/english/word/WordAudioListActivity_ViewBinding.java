/*
 * Wires WordAudioListActivity's grid: it finds the required gridView, casts it into the target's
 * field and registers an item-click listener that forwards the position to openBook. The view is
 * also kept in gridViewSource, so unbind can remove the listener after nulling the target's field;
 * a second unbind throws IllegalStateException because target is already null.
 */
package cn.dalnoro.english.word;

import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.dalnoro.english.R;

public class WordAudioListActivity_ViewBinding implements Unbinder {
  private WordAudioListActivity target;

  private View gridViewSource;

  @UiThread
  public WordAudioListActivity_ViewBinding(WordAudioListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WordAudioListActivity_ViewBinding(final WordAudioListActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.gridView, "field 'gridView' and method 'openBook'");
    target.gridView = Utils.castView(view, R.id.gridView, "field 'gridView'", GridView.class);
    gridViewSource = view;
    ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> p0, View p1, int p2, long p3) {
        // Only the clicked position is passed on; the parent, the item view and the row id are
        // dropped.
        target.openBook(p2);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    WordAudioListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.gridView = null;

    ((AdapterView<?>) gridViewSource).setOnItemClickListener(null);
    gridViewSource = null;
  }
}
