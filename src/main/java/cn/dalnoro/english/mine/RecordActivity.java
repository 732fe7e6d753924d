/*
 * Lists the account's recharge records in pages of PAGE_SIZE inside a SmartRefreshLayout.
 * Pull-to-refresh loads from offset 0 and replaces the list. Load-more asks for the rows after
 * those already held and appends them. Each reply is merged on the UI thread, and finishLoading
 * then stops whichever indicator started the load. A page shorter than PAGE_SIZE ends load-more.
 */
package cn.dalnoro.english.mine;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.dalnoro.english.BaseActivity;
import cn.dalnoro.english.R;
import cn.dalnoro.english.data.RequestConfigRecharge;
import cn.dalnoro.english.data.UserInfoCache;
import cn.dalnoro.english.okhttp.OkHttpObjectCallback;
import cn.dalnoro.english.utils.DisplayUtil;
import cn.dalnoro.english.utils.TimeUtil;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.orange_box.storebox.StoreBox;

/**
 * 功能：充值记录 (the account's records, newest first, a page at a time)
 */
public class RecordActivity extends BaseActivity {

    /**
     * A reply with fewer rows than this is taken as the last page.
     */
    private static final int PAGE_SIZE = 20;

    private SmartRefreshLayout refreshLayout;
    private TextView emptyView;
    private CommonAdapter<RecordBean.ListBean> adapter;
    /**
     * The adapter's backing list. It is changed only in place on the UI thread, and its size is
     * the offset for the next page.
     */
    private final List<RecordBean.ListBean> records = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        transparentWithStateBar();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_record);
        DisplayUtil.setStatusBarBackground(this, Color.parseColor("#FFFFFF"));
        DisplayUtil.setStatusBarTheme(this, true);

        findViewById(R.id.backButton).setOnClickListener(v -> finish());
        emptyView = findViewById(R.id.emptyView);
        refreshLayout = findViewById(R.id.refreshLayout);
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new SimpleItemDecoration(this));
        adapter = new CommonAdapter<RecordBean.ListBean>(this, R.layout.item_record, records) {
            @Override
            protected void convert(ViewHolder holder, RecordBean.ListBean bean, int position) {
                holder.setText(R.id.recordTitleView, bean.getTitle());
                // Recharges are positive, purchases from the balance negative: "+6.00", "-12.00".
                holder.setText(R.id.recordAmountView, String.format(Locale.CHINA, "%+.2f", bean.getAmount()));
                // createTime is in epoch milliseconds and is passed to TimeUtil as a decimal
                // string.
                holder.setText(R.id.recordTimeView, TimeUtil.stampToDate(String.valueOf(bean.getCreateTime())));
                // rechargelist asks for status "S" only, so every record listed has succeeded.
                holder.setText(R.id.recordStateView, "交易成功");
            }
        };
        recyclerView.setAdapter(adapter);

        // autoRefresh fires the refresh listener, so the first page arrives through
        // loadRecords(true).
        refreshLayout.setEnableLoadMore(true);
        refreshLayout.setOnRefreshListener(layout -> loadRecords(true));
        refreshLayout.setOnLoadMoreListener(layout -> loadRecords(false));
        refreshLayout.autoRefresh();
    }

    private void loadRecords(boolean isRefresh) {
        String token = StoreBox.create(this, UserInfoCache.class).accountToken();
        // For example, after two full pages of 20, load-more asks for skip 40.
        int skip = isRefresh ? 0 : records.size();
        RequestConfigRecharge.rechargelist(token, skip, PAGE_SIZE, new OkHttpObjectCallback<RecordBean>(this) {
            @Override
            public void onSuccess(RecordBean bean) {
                // A missing list counts as an empty page. After a refresh this shows the empty
                // view; after load-more it marks the end.
                List<RecordBean.ListBean> list = bean.getList() == null ? new ArrayList<>() : bean.getList();
                runOnUiThread(() -> {
                    // The old rows are cleared only when the new page arrives, so they stay
                    // visible while the refresh runs.
                    if (isRefresh) {
                        records.clear();
                    }
                    records.addAll(list);
                    adapter.notifyDataSetChanged();
                    emptyView.setVisibility(records.isEmpty() ? View.VISIBLE : View.GONE);
                    // For example, a page of 13 rows is shorter than 20, so load-more ends with no
                    // more data. The flag is ignored for a refresh.
                    finishLoading(isRefresh, list.size() < PAGE_SIZE);
                });
            }

            @Override
            public void onFail(int code, String msg) {
                showToast(msg);
                // noMore is false on failure, so the load-more footer is not closed for good and
                // can be tried again.
                runOnUiThread(() -> finishLoading(isRefresh, false));
            }

            @Override
            public void onNull(String msg) {
                // An empty reply is treated as a failure with code 0.
                onFail(0, msg);
            }
        });
    }

    /**
     * A refresh only ends the refresh indicator. The noMore choice applies to load-more alone.
     */
    private void finishLoading(boolean isRefresh, boolean noMore) {
        if (isRefresh) {
            refreshLayout.finishRefresh();
        } else if (noMore) {
            refreshLayout.finishLoadMoreWithNoMoreData();
        } else {
            refreshLayout.finishLoadMore();
        }
    }
}
