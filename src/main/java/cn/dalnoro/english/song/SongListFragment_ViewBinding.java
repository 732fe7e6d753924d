/*
 * Fills SongListFragment's refresh layout and list fields from the fragment's inflated view, and
 * fails if either id is missing or has the wrong type. It nulls both fields on unbind, and a
 * second unbind throws because target is already cleared.
 */
package cn.dalnoro.english.song;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.dalnoro.english.R;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class SongListFragment_ViewBinding implements Unbinder {
  private SongListFragment target;

  @UiThread
  public SongListFragment_ViewBinding(SongListFragment target, View source) {
    this.target = target;

    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.songListView = Utils.findRequiredViewAsType(source, R.id.songListView, "field 'songListView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SongListFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.refreshLayout = null;
    target.songListView = null;
  }
}
