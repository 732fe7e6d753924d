/*
 * Shows the courses the account owns in a list and opens a course's lesson list when a row is
 * tapped. The list is reloaded from the server each time the screen resumes. The reply replaces
 * the whole list on the UI thread. An empty reply shows the empty view instead.
 */
package cn.dalnoro.english.mine;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.dalnoro.english.BaseActivity;
import cn.dalnoro.english.R;
import cn.dalnoro.english.course.CourseListActivity;
import cn.dalnoro.english.data.HomeCourse;
import cn.dalnoro.english.data.RequestAccountInfo;
import cn.dalnoro.english.data.UserInfoCache;
import cn.dalnoro.english.glide.GlideUtils;
import cn.dalnoro.english.okhttp.OkHttpListCallback;
import cn.dalnoro.english.utils.DisplayUtil;

import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

import net.orange_box.storebox.StoreBox;

/**
 * 功能：已购课程 (the courses the account owns; a tap opens the course's lessons)
 */
public class PurchasedListActivity extends BaseActivity {

    private TextView emptyView;
    private CommonAdapter<HomeCourse> adapter;
    /**
     * The adapter's backing list. It is only changed in place (clear and addAll), so the adapter
     * keeps seeing the same object.
     */
    private final List<HomeCourse> courses = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        transparentWithStateBar();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_purchased_list);
        // White status bar with dark icons; on Android 6 and later, setStatusBarTheme with true
        // gives dark icons.
        DisplayUtil.setStatusBarBackground(this, Color.parseColor("#FFFFFF"));
        DisplayUtil.setStatusBarTheme(this, true);

        findViewById(R.id.backButton).setOnClickListener(v -> finish());
        emptyView = findViewById(R.id.emptyView);
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new SimpleItemDecoration(this));
        // Binds each HomeCourse to an item_purchased row: title, label and icon.
        adapter = new CommonAdapter<HomeCourse>(this, R.layout.item_purchased, courses) {
            @Override
            protected void convert(ViewHolder holder, HomeCourse course, int position) {
                holder.setText(R.id.courseTitleView, course.title);
                holder.setText(R.id.courseLabelView, course.label);
                GlideUtils.loadNormalPic(mContext, course.icon, holder.getView(R.id.courseIconView));
                // The listener is set again on every bind, so a recycled row always opens the
                // course it shows now, passed as the "courseId" extra.
                holder.getConvertView().setOnClickListener(v -> {
                    Intent intent = new Intent(mContext, CourseListActivity.class);
                    intent.putExtra("courseId", course.id);
                    startActivity(intent);
                });
            }
        };
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloaded on each visit, so a course bought meanwhile shows up.
        loadCourses();
    }

    private void loadCourses() {
        // The token is read again on each load, so the current account's token is used.
        String token = StoreBox.create(this, UserInfoCache.class).accountToken();
        RequestAccountInfo.purchasedList(token, new OkHttpListCallback<HomeCourse>(this) {
            @Override
            public void onSuccess(List<HomeCourse> data) {
                // The list and adapter are changed only inside runOnUiThread.
                runOnUiThread(() -> {
                    // Clear then addAll replaces the list instead of appending. Because the whole
                    // list may change, notifyDataSetChanged redraws every row.
                    courses.clear();
                    courses.addAll(data);
                    adapter.notifyDataSetChanged();
                    emptyView.setVisibility(courses.isEmpty() ? View.VISIBLE : View.GONE);
                });
            }

            @Override
            public void onFail(int code, String msg) {
                // On failure or an empty reply, the rows already shown stay as they are and only
                // the message is toasted.
                showToast(msg);
            }

            @Override
            public void onNull(String msg) {
                showToast(msg);
            }
        });
    }
}
