/*
 * Shows a two-column grid of picture books fetched page by page, either the free list or the paid
 * list chosen by the "isFree" argument. Pull-to-refresh and load-more both call loadBookList,
 * which asks for PAGE_SIZE items starting at 0 or at the current list size. Its callback replaces
 * or extends dataList on the UI thread and then notifies the adapter, which holds that same list.
 * Tapping a book opens a preview on free lists, playback for authorised paid books, or the
 * purchase screen otherwise. Preview and purchase results either mark one item authorised or
 * reload from the start.
 */
package cn.dalnoro.english.book;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.dalnoro.english.R;
import cn.dalnoro.english.auth.BuyItem;
import cn.dalnoro.english.auth.BuyResourceActivity;
import cn.dalnoro.english.book.adapter.PictureBookAdapter;
import cn.dalnoro.english.data.book.PictureBookBean;
import cn.dalnoro.english.data.book.PictureBookListResponse;
import cn.dalnoro.english.data.book.RequestBookInfo;
import cn.dalnoro.english.okhttp.AuthFailListener;
import cn.dalnoro.english.okhttp.OkHttpObjectCallback;
import cn.dalnoro.english.utils.OnAuthFail;
import cn.dalnoro.english.utils.ToastUtils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class BookListFragment extends Fragment implements AuthFailListener {
    /**
     * Request codes that onActivityResult uses to tell a preview result from a purchase result.
     */
    private static final int RQ_PREVIEW_RESOURCE = 1001;
    private static final int RQ_BUY_RESOURCE = 2001;

    SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    PictureBookAdapter adapter;
    /**
     * Handed to the adapter by reference through setBookList, so every change here needs a notify
     * call afterwards; click positions index straight into it.
     */
    List<PictureBookBean> dataList = new ArrayList<>();

    private static final int PAGE_SIZE = 10;
    /**
     * Defaults to true when no arguments are given; it decides both what a tap does and which
     * membership card id the request sends.
     */
    private boolean isFree = true;
    /**
     * Position of the last tapped item, kept so a preview result can update that item; -1 until
     * the first tap.
     */
    private int selectedPos = -1;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View fragmentView = inflater.inflate(R.layout.fragment_book_list, container, false);

        refreshLayout = fragmentView.findViewById(R.id.refreshLayout);
        recyclerView = fragmentView.findViewById(R.id.recyclerView);

        Bundle bundle = getArguments();
        if (bundle != null) {
            // Bundle.getBoolean returns false for a missing key, so arguments without "isFree"
            // switch to the paid list.
            isFree = bundle.getBoolean("isFree");
        }

        // The adapter and refresh listeners are set up before autoRefresh below, which fires the
        // refresh listener to load the first page.
        initRecycleView();
        initRefreshLayout();

        // dataList is a field, so when the view is recreated while the fragment keeps its items,
        // they are shown again without a reload.
        if (dataList.size() == 0) {
            // 自动刷新
            refreshLayout.autoRefresh();
        }

        return fragmentView;
    }

    private void initRefreshLayout() {
        refreshLayout.setEnableLoadMore(true);
        // 下拉刷新监听
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // A refresh asks for offset 0 and replaces the whole list.
                loadBookList(true, false);
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Load-more asks for the page after the items already held.
                loadBookList(false, true);
            }
        });
    }

    private void initRecycleView() {
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2));
        adapter = new PictureBookAdapter();
        adapter.setActivity(getActivity());
        adapter.setItemClickListener((view, pos) -> {
            selectedPos = pos;
            // Free lists always open the preview, whatever the item's auth flag.
            if (isFree) {
                Intent intent = new Intent(getContext(), PictureBookPreviewActivity.class);
                intent.putExtra("from", 0);
                intent.putExtra("data", dataList.get(pos));
                startActivityForResult(intent, RQ_PREVIEW_RESOURCE);
            } else {
                // 检查认证信息
                PictureBookBean data = dataList.get(pos);
                // Playback is started without a result request, so selectedPos is not used after
                // this branch.
                if (data.isAuth()) {
                    Intent intent = new Intent(getContext(), PictureBookPlayAsVideo.class);
                    intent.putExtra("from", 0);
                    intent.putExtra("bookId", data.getId());
                    intent.putExtra("version", data.getVersion());
                    intent.putExtra("bookTitle", data.getTitle());
                    startActivity(intent);
                } else {
                    // 未购买、拉起购买页面
                    BuyItem buyItem = new BuyItem("PICTUREBOOK", data.getId(), data.getPrice(), data.getTitle(), data.getDescription());
                    // The item carries the "PICTUREBOOK" type with the book's id, price, title and
                    // description; a result code of 1 from this screen triggers a reload.
                    Intent intent = new Intent(getContext(), BuyResourceActivity.class);
                    intent.putExtra("buyItem", buyItem);
                    startActivityForResult(intent, RQ_BUY_RESOURCE);
                }
            }
        });
        adapter.setBookList(dataList);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == RQ_BUY_RESOURCE) {
            // Only a result code of 1 counts; Activity.RESULT_OK is -1, so the screen must set 1
            // itself, and a cancel leaves the list as it is.
            if (resultCode == 1) {
                // 购买成功: 刷新购买状态
                recyclerView.smoothScrollToPosition(0);
                refreshLayout.autoRefresh();
            }
        } else if (requestCode == RQ_PREVIEW_RESOURCE) {
            if (resultCode == 1) {
                // 预览功能认证成功: 更新状态
                if (selectedPos != -1){
                    // Marks only the local item as authorised and redraws it; no reload is made.
                    dataList.get(selectedPos).setAuth(true);
                    adapter.notifyItemChanged(selectedPos);
                }
            }
        }
    }

    /**
     * Fetches one page and merges it into dataList. Example: with 20 items held, load-more
     * requests start 20 and count 10, while a refresh always requests start 0.
     */
    private void loadBookList(boolean isRefresh, boolean isLoadMore) {
        int start = 0;
        if (isLoadMore){
            start = dataList.size();
        }

        // 非免费列表使用固定id 60
        int memberShipCardId = 0;
        if (!isFree){
            memberShipCardId = 60;
        }

        // The callback receives this fragment as its AuthFailListener, which is why onAuthFail
        // below exists.
        RequestBookInfo.pictureBookList(start, PAGE_SIZE, memberShipCardId, new OkHttpObjectCallback<PictureBookListResponse>(this) {
            @Override
            public void onFail(int code, String message) {
                // Failures show their message and end the refresh or load-more the same way as a
                // null result.
                onNull(message);
            }

            @Override
            public void onSuccess(PictureBookListResponse obj) {
                // A null or empty page never touches the list. A refresh then just ends, and a
                // load-more reports no more data.
                if (obj.getList() != null && obj.getList().size() > 0) {
                    // The list and the UI work are posted to the UI thread, where the adapter reads
                    // the list, and skipped if the fragment is detached.
                    if (getActivity() != null) {
                        getActivity().runOnUiThread(()->{
                            // A refresh swaps in the new page, and a load-more appends it after
                            // the items already held.
                            if (isRefresh) {
                                dataList.clear();
                                dataList.addAll(obj.getList());
                            } else if (isLoadMore) {
                                dataList.addAll(obj.getList());
                            }
                            // 关闭刷新、刷新视图
                            if (isRefresh) {
                                refreshLayout.finishRefresh();
                            } else {
                                refreshLayout.finishLoadMore();
                            }
                            // A full redraw is used because a refresh can shrink the list as well
                            // as change it.
                            adapter.notifyDataSetChanged();
                        });
                    }
                } else {
                    // 没有更多
                    if (isLoadMore){
                        if (getActivity() != null) {
                            getActivity().runOnUiThread(
                                    ()->refreshLayout.finishLoadMoreWithNoMoreData());
                        }
                    } else if (getActivity() != null) {
                        // An empty refresh keeps the items already on screen.
                        getActivity().runOnUiThread(()->refreshLayout.finishRefresh());
                    }
                }
            }

            @Override
            public void onNull(String message) {
                // Also reached from onFail, so the text shown may be a failure message.
                ToastUtils.showToastOnUiThread(getActivity(), message);
                if (getActivity() != null) {
                    getActivity().runOnUiThread(()->{
                        if (isRefresh) {
                            refreshLayout.finishRefresh();
                        } else {
                            refreshLayout.finishLoadMore();
                        }
                    });
                }
            }
        });
    }

    @Override
    public void onAuthFail() {
        // Hands the host activity to the shared auth-failure handler.
        OnAuthFail.onAuthFail(getActivity());
    }

}
