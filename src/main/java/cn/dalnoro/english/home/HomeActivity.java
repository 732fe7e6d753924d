/*
 * onCreate wires each of three adapters to a list owned by the activity, then calls
 * loadRecommends. That method fires three requests at once. Each success callback clears and
 * refills its list on the UI thread and notifies the adapter. Every outcome, success, failure or
 * empty reply, calls onLoaded, which counts pendingLoads down and ends the pull-to-refresh at
 * zero. The header is refreshed from the account cache on each resume and on
 * AccountInfoChangedEvent.
 */
package cn.dalnoro.english.home;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import cn.dalnoro.english.BaseActivity;
import cn.dalnoro.english.R;
import cn.dalnoro.english.book.PictureBookListActivity;
import cn.dalnoro.english.book.PictureBookPreviewActivity;
import cn.dalnoro.english.book.adapter.PictureBookAdapter;
import cn.dalnoro.english.course.CourseListActivity;
import cn.dalnoro.english.data.HomeCourse;
import cn.dalnoro.english.data.RequestConfigCourse;
import cn.dalnoro.english.data.UserInfoCache;
import cn.dalnoro.english.data.book.PictureBookBean;
import cn.dalnoro.english.data.book.PictureBookListResponse;
import cn.dalnoro.english.data.book.RequestBookInfo;
import cn.dalnoro.english.data.song.RequestSongInfo;
import cn.dalnoro.english.data.song.SongBean;
import cn.dalnoro.english.data.song.SongListResponse;
import cn.dalnoro.english.event.AccountInfoChangedEvent;
import cn.dalnoro.english.glide.GlideUtils;
import cn.dalnoro.english.home.adapter.RecommendCourseAdapter;
import cn.dalnoro.english.home.adapter.RecommendSongAdapter;
import cn.dalnoro.english.okhttp.OkHttpListCallback;
import cn.dalnoro.english.okhttp.OkHttpObjectCallback;
import cn.dalnoro.english.song.SongListActivity;
import cn.dalnoro.english.song.SongPlayActivity;
import cn.dalnoro.english.utils.StringTools;
import cn.dalnoro.english.word.WordAudioListActivity;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import net.orange_box.storebox.StoreBox;

/**
 * Home tab: the account's nickname and avatar, entries to songs, picture books and word cards,
 * and the recommended songs, free picture books and courses. Pulling down reloads the lists.
 */
public class HomeActivity extends BaseActivity {

    /**
     * Page size for the song and book requests. The course request takes no size, so the course
     * list is not limited by it.
     */
    private static final int RECOMMEND_SIZE = 6;

    TextView nickName;
    ImageView headIcon;
    RecyclerView recommendSongListView;
    RecyclerView recommendBookListView;
    RecyclerView recommendCourseListView;

    private SmartRefreshLayout refreshLayout;
    /**
     * The adapters are given these list objects once in onCreate, so the lists must be changed in
     * place, never reassigned.
     */
    private final RecommendSongAdapter songAdapter = new RecommendSongAdapter();
    private final PictureBookAdapter bookAdapter = new PictureBookAdapter();
    private final RecommendCourseAdapter courseAdapter = new RecommendCourseAdapter();
    /**
     * Declared as ArrayList because putParcelableArrayListExtra requires one.
     */
    private final ArrayList<SongBean> songList = new ArrayList<>();
    private final List<PictureBookBean> bookList = new ArrayList<>();
    private final List<HomeCourse> courseList = new ArrayList<>();
    /**
     * Requests of the current load still running; the refresh ends when it reaches 0.
     */
    private int pendingLoads;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        ButterKnife.bind(this);

        songAdapter.setActivity(this);
        songAdapter.setSongList(songList);
        songAdapter.setItemClickListener((view, pos) -> {
            Intent intent = new Intent(this, SongPlayActivity.class);
            intent.putExtra("from", 0);
            intent.putExtra("selectedPos", pos);
            // The player gets the whole list with the tapped index.
            intent.putParcelableArrayListExtra("songList", songList);
            startActivity(intent);
        });
        initList(recommendSongListView, songAdapter, RecyclerView.HORIZONTAL);

        bookAdapter.setActivity(this);
        bookAdapter.setBookList(bookList);
        bookAdapter.setItemClickListener((view, pos) -> {
            Intent intent = new Intent(this, PictureBookPreviewActivity.class);
            intent.putExtra("from", 0);
            // Passed whole as a Serializable extra, which PictureBookBean supports.
            intent.putExtra("data", bookList.get(pos));
            startActivity(intent);
        });
        initList(recommendBookListView, bookAdapter, RecyclerView.HORIZONTAL);

        courseAdapter.setActivity(this);
        courseAdapter.setCourseList(courseList);
        courseAdapter.setItemClickListener((view, pos) -> openCourse(courseList.get(pos)));
        initList(recommendCourseListView, courseAdapter, RecyclerView.VERTICAL);

        refreshLayout = findViewById(R.id.refreshLayout);
        // Only pull-down reloads; there is no paging at the bottom.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshListener(layout -> loadRecommends());
        // The first load runs without the user pulling. onLoaded still calls finishRefresh when it
        // ends.
        loadRecommends();
    }

    private void initList(RecyclerView listView, RecyclerView.Adapter<?> adapter, int orientation) {
        listView.setLayoutManager(new LinearLayoutManager(this, orientation, false));
        listView.setNestedScrollingEnabled(false);
        listView.setAdapter(adapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The method reads only the cache and never the event, so passing null is fine.
        onAccountInfoChangedEvent(null);
    }

    @Override
    public void onAccountInfoChangedEvent(AccountInfoChangedEvent event) {
        UserInfoCache userInfoCache = StoreBox.create(this, UserInfoCache.class);
        String userName = userInfoCache.userNickName();
        String phone = userInfoCache.userPhone();
        // The label falls back from nickname to phone to a tourist label, and finally to the
        // not-signed-in text.
        if (!StringTools.isEmpty(userName)) {
            nickName.setText(userName);
        } else if (!StringTools.isEmpty(phone)) {
            nickName.setText(phone);
        } else if (userInfoCache.asTourist()) {
            nickName.setText("游客");
        } else {
            nickName.setText("未登录");
        }
        String avatar = userInfoCache.getAvatar();
        // An empty avatar shows the bundled parent icon instead of starting a Glide request.
        if (StringTools.isEmpty(avatar)) {
            headIcon.setImageResource(R.drawable.icon_parent);
        } else {
            GlideUtils.loadCircleAvatar(this, avatar, headIcon);
        }
    }

    private void loadRecommends() {
        // Must equal the number of requests started below. A lower count would stop the refresh
        // early, and a higher one would keep it spinning forever.
        pendingLoads = 3;
        // No category: the newest songs of all categories.
        RequestSongInfo.getSongList(null, 0, RECOMMEND_SIZE, new OkHttpObjectCallback<SongListResponse>(this) {
            @Override
            public void onFail(int code, String msg) {
                // Failures and empty replies also count down, so one bad request cannot leave the
                // refresh spinning.
                onLoaded(msg);
            }

            @Override
            public void onSuccess(SongListResponse data) {
                runOnUiThread(() -> {
                    songList.clear();
                    // A null list is treated as empty, which still clears the songs shown before.
                    if (data.list != null) {
                        songList.addAll(data.list);
                    }
                    songAdapter.notifyDataSetChanged();
                    onLoaded(null);
                });
            }

            @Override
            public void onNull(String msg) {
                onLoaded(msg);
            }
        });
        // vip 0: the free books, which open in the preview.
        RequestBookInfo.pictureBookList(0, RECOMMEND_SIZE, 0, new OkHttpObjectCallback<PictureBookListResponse>(this) {
            @Override
            public void onFail(int code, String msg) {
                onLoaded(msg);
            }

            @Override
            public void onSuccess(PictureBookListResponse data) {
                runOnUiThread(() -> {
                    bookList.clear();
                    if (data.getList() != null) {
                        bookList.addAll(data.getList());
                    }
                    bookAdapter.notifyDataSetChanged();
                    onLoaded(null);
                });
            }

            @Override
            public void onNull(String msg) {
                onLoaded(msg);
            }
        });
        RequestConfigCourse.getHomeCourses(new OkHttpListCallback<HomeCourse>(this) {
            @Override
            public void onFail(int code, String msg) {
                onLoaded(msg);
            }

            @Override
            public void onSuccess(List<HomeCourse> data) {
                runOnUiThread(() -> {
                    courseList.clear();
                    // The reply's data is the list itself, so it is added directly without
                    // unwrapping.
                    courseList.addAll(data);
                    courseAdapter.notifyDataSetChanged();
                    onLoaded(null);
                });
            }

            @Override
            public void onNull(String msg) {
                onLoaded(msg);
            }
        });
    }

    /**
     * Called once per request of a load, with the error message of a failed one.
     */
    private void onLoaded(String error) {
        // Callbacks may arrive off the main thread, so the counter is changed only inside
        // runOnUiThread. That keeps every decrement and the finishRefresh call on one thread.
        showToast(error);
        runOnUiThread(() -> {
            pendingLoads--;
            // Uses <= rather than == so the refresh still finishes if the count ever drops below
            // zero.
            if (pendingLoads <= 0) {
                refreshLayout.finishRefresh();
            }
        });
    }

    private void openCourse(HomeCourse course) {
        Intent intent = new Intent(this, CourseListActivity.class);
        intent.putExtra("courseId", course.id);
        startActivity(intent);
    }

    /**
     * The banner continues the course last opened here, the first one before any.
     */
    public void goReadCourse() {
        // Without this guard, get below would throw on an empty list.
        if (courseList.isEmpty()) {
            showToast("暂无课程");
            return;
        }
        // min clamps a selection left from a longer list. For example, a selected position of 4
        // with 3 courses opens index 2.
        openCourse(courseList.get(Math.min(courseAdapter.getSelectedPosition(), courseList.size() - 1)));
    }

    public void onClickSongs() {
        startActivity(new Intent(this, SongListActivity.class));
    }

    public void onClickMoreBooks() {
        startActivity(new Intent(this, PictureBookListActivity.class));
    }

    public void onClickWordBooks() {
        startActivity(new Intent(this, WordAudioListActivity.class));
    }
}
