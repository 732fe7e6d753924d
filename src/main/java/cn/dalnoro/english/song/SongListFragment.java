/*
 * Shows one category's songs in a pull-to-refresh list and lets the user favor or unfavor each
 * song. The host activity sets the activity and category key before the fragment is shown. When
 * the view is first created and there are no songs, an automatic refresh loads the first page.
 * Refresh replaces the list and load-more appends to it, with the offset taken from how many songs
 * are held. List changes and adapter notifies run on the UI thread through the host activity. A
 * successful favor toggle flips the song's flag and tells the host, which may add a collection
 * tab.
 */
package cn.dalnoro.english.song;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.dalnoro.english.R;
import cn.dalnoro.english.data.kid.RequestKidInfo;
import cn.dalnoro.english.data.song.RequestSongInfo;
import cn.dalnoro.english.data.song.SongBean;
import cn.dalnoro.english.data.song.SongListResponse;
import cn.dalnoro.english.listener.OnItemFavorListener;
import cn.dalnoro.english.okhttp.OkHttpObjectCallback;
import cn.dalnoro.english.okhttp.OkHttpStringCallback;
import cn.dalnoro.english.song.adapter.SongListAdapter;
import cn.dalnoro.english.utils.ToastUtils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;

public class SongListFragment extends Fragment {
    private static final String TAG = "SongListFragment";

    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.songListView)
    RecyclerView songListView;

    /**
     * Set by the host before the fragment is shown; it serves as the adapter's context, the
     * request callbacks' activity and the poster to the UI thread.
     */
    SongListActivity baseActivity;
    SongListAdapter songListAdapter;
    /**
     * Given to the adapter; it is changed only inside runOnUiThread blocks, each followed by a
     * notify.
     */
    ArrayList<SongBean> songList = new ArrayList<>();

    /**
     * Pages loaded past the first. It goes up on load-more, goes back down when a load-more
     * returns nothing or fails, and resets on refresh. It is logged, while the request offset
     * comes from songList's size.
     */
    int currentPage = 0;
    private int pageSize = 10;
    /** category key, using to get song list */
    private String categoryKey;
    /** lock the song favor clicked event, only when this false, we can start the next request */
    boolean lockClick = false;

    public SongListFragment() {

    }

    public void setBaseActivity(SongListActivity activity) {
        baseActivity = activity;
    }

    public void setCategoryKey(String categoryKey) {
        this.categoryKey = categoryKey;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_song_list, container, false);
        ButterKnife.bind(this, view);
        initRefreshLayout();
        initSongList();
        // autoRefresh runs after initRefreshLayout so its listener is already set; it triggers
        // onRefresh and with it the first page load.
        if ((songList == null) || (songList.size() == 0)) {
            Log.w(TAG, "start to auto refresh");
            refreshLayout.autoRefresh();
        }
        return view;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    private void initSongList() {
        songListAdapter = new SongListAdapter(baseActivity);
        songListAdapter.setSongBeanList(songList);
        songListAdapter.setItemFavorListener(new OnItemFavorListener() {
            @Override
            public void onFavorItem(View view, int pos) {
                // While a favor request is pending, a tap on any song in this list is ignored.
                if (lockClick) {
                    Log.w(TAG, "locking click, skip");
                    return;
                }
                // need to start to favor this song
                // first lock the click
                lockClick = true;
                // The bean is taken now, so the result flips this song's flag even if the list
                // changes meanwhile.
                SongBean songBean = songList.get(pos);
                // The requested state is the opposite of the current flag: a song with collect
                // false is asked to be favored.
                RequestKidInfo.favor("KIDSONG", songBean.id, !songBean.collect, new OkHttpStringCallback(baseActivity) {
                    @Override
                    public void onFail(int errno, String error) {
                        // unlock the click
                        lockClick = false;
                        ToastUtils.showToastOnUiThread(baseActivity, error);
                    }

                    @Override
                    public void onSuccess(String data) {
                        // unlock the click
                        lockClick = false;
                        // toggle the collect status
                        songBean.collect = !songBean.collect;
                        // The unlock and the flag flip above run on the callback's thread before
                        // this post.
                        baseActivity.runOnUiThread(() -> {
                            // refresh the list and let the host activity add the collection tab if needed
                            songListAdapter.notifyDataSetChanged();
                            baseActivity.favItemClicked();
                        });
                    }

                    @Override
                    public void onNull(String msg) {
                        // A missing body unlocks too, so clicks are not left blocked.
                        lockClick = false;
                        ToastUtils.showToastOnUiThread(baseActivity, msg);
                    }
                });
            }
        });
        songListView.setAdapter(songListAdapter);
        LinearLayoutManager songListLayout = new LinearLayoutManager(getContext());
        songListView.setLayoutManager(songListLayout);
        songListLayout.setOrientation(RecyclerView.VERTICAL);
    }

    private void initRefreshLayout() {
        refreshLayout.setEnableLoadMore(true);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // request the first page again
                currentPage = 0;
                getSongList(categoryKey, true, false);
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Incremented before the request; an empty or failed load-more undoes it.
                currentPage++;
                Log.w(TAG, "one load more with page num: " + currentPage);
                getSongList(categoryKey, false, true);
            }
        });
    }

    private void getSongList(String category, boolean isRefresh, boolean isLoadMore) {
        // Load-more asks for songs after those already held: with 20 held, it requests 10 starting
        // at offset 20. Refresh always starts at 0.
        RequestSongInfo.getSongList(category, isLoadMore ? songList.size() : 0, pageSize, new OkHttpObjectCallback<SongListResponse>(baseActivity) {
            @Override
            public void onFail(int errno, String error) {
                ToastUtils.showToastOnUiThread(baseActivity, error);
                requestFailed(isRefresh, isLoadMore);
            }

            @Override
            public void onSuccess(SongListResponse data) {
                if (data.list != null && data.list.size() > 0) {  // here, we should distinguish the behavior, may be refresh or load more
                    Log.w(TAG, "data size: " + data.list.size());
                    baseActivity.runOnUiThread(() -> {
                        // The list that the adapter shows changes on the UI thread, just before the
                        // notify.
                        if (isRefresh) {
                            songList.clear();
                            songList.addAll(data.list);
                            refreshLayout.finishRefresh();
                        } else if (isLoadMore) {
                            songList.addAll(data.list);
                            refreshLayout.finishLoadMore();
                        }
                        songListAdapter.notifyDataSetChanged();
                    });
                } else {
                    Log.w(TAG, "no more");
                    // An empty refresh empties the list, so a category with no songs shows none
                    // instead of the previous ones.
                    if (isRefresh) {
                        // clear the previous data, then update the adapter
                        Log.w(TAG, "no more for fresh");
                        baseActivity.runOnUiThread(() -> {
                            songList.clear();
                            refreshLayout.finishRefresh();
                            songListAdapter.notifyDataSetChanged();
                        });
                    } else if (isLoadMore) {
                        Log.w(TAG, "no more for load more");
                        // The page raised in onLoadMore is given back, and the refresh layout is
                        // told there is no more data.
                        currentPage--;
                        baseActivity.runOnUiThread(() -> {
                            refreshLayout.finishLoadMoreWithNoMoreData();
                        });
                    }
                }
            }

            @Override
            public void onNull(String msg) {
                ToastUtils.showToastOnUiThread(baseActivity, msg);
                // A null body is handled the same way as a failure.
                requestFailed(isRefresh, isLoadMore);
            }
        });
    }

    /**
     * A failed request ends its refresh or load-more, and a failed load-more gives back its page.
     */
    private void requestFailed(boolean isRefresh, boolean isLoadMore) {
        baseActivity.runOnUiThread(() -> {
            if (isRefresh) {
                refreshLayout.finishRefresh();
            } else if (isLoadMore) {
                currentPage--;
                refreshLayout.finishLoadMore();
            }
        });
    }
}
