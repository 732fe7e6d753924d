/*
 * Shows the hot forum posts list, reloaded each time the fragment resumes and on pull-to-refresh.
 * On a tap it decides whether a post opens directly or first needs a purchase. getData sends two
 * requests: one for the user's purchased-resource lists, kept in authList, and one for the posts,
 * which refills mData and switches between the empty view and the list. A paid post whose auth id
 * is missing from the matching authList set opens a buy dialog; confirming it fetches the item's
 * price and details and starts BuyResourceActivity. The isRequest flag stops a new fetch while the
 * posts request is outstanding.
 */
package cn.dalnoro.english.find;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.dalnoro.english.BaseActivity;
import cn.dalnoro.english.R;
import cn.dalnoro.english.auth.BuyItem;
import cn.dalnoro.english.auth.BuyResourceActivity;
import cn.dalnoro.english.data.AuthResponse;
import cn.dalnoro.english.data.ForumHotBean;
import cn.dalnoro.english.data.ForumHotBeanResponse;
import cn.dalnoro.english.data.RequestConfigCourse;
import cn.dalnoro.english.data.RequestConfigFind;
import cn.dalnoro.english.data.UnitInfoResponse;
import cn.dalnoro.english.data.book.PictureBookBeanResponse;
import cn.dalnoro.english.data.book.RequestBookInfo;
import cn.dalnoro.english.listener.OnViewClickListener;
import cn.dalnoro.english.okhttp.OkHttpObjectCallback;
import cn.dalnoro.english.utils.DisplayUtil;
import cn.dalnoro.english.utils.ToastUtils;
import cn.dalnoro.english.view.SpacesItemDecoration;
import cn.dalnoro.english.view.dialog.BuyDialogFragment;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class ForumHotFragment extends Fragment {




    @BindView(R.id.rl_find_no_data)
    LinearLayout rl_find_no_data;

    @BindView(R.id.find_rv_data)
    RecyclerView findRvData;

    @BindView(R.id.smartLayout)
    SmartRefreshLayout smartLayout;

    @BindView(R.id.tv_more)
    TextView tv_more;

    private ForumHotAdapter mAdapter;
    /**
     * Shared with the adapter by reference, so it is cleared and refilled in place rather than
     * replaced.
     */
    List<ForumHotBean> mData = new ArrayList<>();


    /**
     * True from the moment both requests are sent until the posts request ends; only the posts
     * callbacks set it back to false.
     */
    boolean isRequest = false;
    /**
     * Starts as an empty response and is replaced when the auth list request succeeds; taps made
     * before that are checked against the empty one.
     */
    AuthResponse authList = new AuthResponse();


    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_forum, null);
        // Fills the @BindView fields, which must be set before onViewCreated calls initView.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        initView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Fetching here rather than in onViewCreated reloads the list every time the fragment
        // comes back to the foreground, such as after returning from a started activity.
        initData();
    }

    private void initView() {
        // The empty view stays up until the first posts response arrives.
        showNullView();
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        findRvData.setLayoutManager(layoutManager);
        mAdapter = new ForumHotAdapter(getContext(), R.layout.item_forum_hot_layout, mData);
        mAdapter.setOnViewClickListener(new OnViewClickListener<ForumHotBean>() {
            @Override
            public void onItemClick(ForumHotBean forumHotBean) {
                boolean needBuy = false;
                //60 = 收费
                if (forumHotBean.getVip() == 60) {
                    // The auth type picks which purchased-id list to search, and a paid post of
                    // any other type is not blocked. Example: vip 60, type PICTUREBOOK, auth id
                    // not in getPICTUREBOOK() leads to the buy dialog.
                    if ("UNIT".equals(forumHotBean.getAuthType())) {
                        // A null list means nothing of that type was bought, so the post needs
                        // buying.
                        if (authList.getUNIT() == null || !authList.getUNIT().contains(forumHotBean.getAuthId())) {
                            needBuy = true;
                        }
                    } else if ("PICTUREBOOK".equals(forumHotBean.getAuthType())) {
                        if (authList.getPICTUREBOOK() == null || !authList.getPICTUREBOOK().contains(forumHotBean.getAuthId())) {
                            needBuy = true;
                        }
                    } else if ("KIDSONG".equals(forumHotBean.getAuthType())) {
                        if (authList.getKIDSONG() == null || !authList.getKIDSONG().contains(forumHotBean.getAuthId())) {
                            needBuy = true;
                        }
                    }
                }

                if(needBuy) {
                    showBuyDialog(forumHotBean);
                }else {
                    // Free or already-owned posts open ForumActivity with the post id passed as
                    // forumId.
                    startActivity(new Intent(getContext(), ForumActivity.class).putExtra("forumId", forumHotBean.getPostId()));
                }
            }
        });
        // Converts 10 dp to pixels for the gap between rows.
        findRvData.addItemDecoration(new SpacesItemDecoration((int) DisplayUtil.dp2px(getContext(), 10), false));
        findRvData.setAdapter(mAdapter);
        smartLayout.setEnableLoadMore(false);//关闭加载更多
        smartLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                getData();
            }
        });

    }


    @OnClick(R.id.tv_more)
    public void getMore() {
        // Opens ForumActivity without a forumId extra.
        startActivity(new Intent(getActivity(), ForumActivity.class));
    }


    private void initData() {
        getData();
    }

    private void getData() {
        // Repeated resume or refresh calls are dropped while a posts request is in flight.
        if (isRequest) {
            return;
        }

        // The auth list and the posts are fetched independently, so if the posts arrive first,
        // taps use whatever authList held before.
        RequestConfigFind.getForumAuthList(new OkHttpObjectCallback<AuthResponse>((BaseActivity)getActivity()) {
            @Override
            public void onFail(int status, String msg) {
                // A failure is handled like an empty result, which here only shows the message.
                onNull(msg);
            }

            @Override
            public void onSuccess(AuthResponse response) {
                authList = response;
            }

            @Override
            public void onNull(String message) {
                // The fragment may already be detached when the response arrives.
                if (getActivity() == null)
                    return;
                ((BaseActivity)getActivity()).showToast(message);
            }
        });

        RequestConfigFind.getForumHot( new OkHttpObjectCallback<ForumHotBeanResponse>((BaseActivity) getActivity()) {
            @Override
            public void onFail(int status, String msg) {
                // onNull shows the toast and the empty view, ends the refresh and clears
                // isRequest; showNullView then runs once more.
                onNull(msg);
                showNullView();
            }

            @Override
            public void onSuccess(ForumHotBeanResponse response) {
                // Even when detached, the flag is cleared so a later resume can fetch again.
                if (getActivity() == null) {
                    isRequest = false;
                    return;
                }
                // The list and the views are changed only inside runOnUiThread, so the callback
                // may arrive on any thread.
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Old posts are dropped before new ones are added, so a response with an
                        // empty list leaves the list empty and shows the empty view.
                        mData.clear();
                        if (response.getList().size() > 0) {
                            mData.addAll(response.getList());
                        }
                        notifyAdapter();
                        if (mData.size() == 0) {
                            showNullView();
                        } else {
                            showNormalView();
                        }
                        smartLayout.finishRefresh();
                    }
                });
                isRequest = false;
            }

            @Override
            public void onNull(String message) {
                if (getActivity() == null) {
                    isRequest = false;
                    return;
                }
                getActivity().runOnUiThread(() -> {
                    ((BaseActivity) getActivity()).showToast(message);
                    showNullView();
                    isRequest = false;
                    smartLayout.finishRefresh();
                });
            }
        });
        isRequest = true;
    }

    final void notifyAdapter() {
        // Redraws every row, since the whole list is replaced on each load.
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Both view switches post to the main thread so network callbacks can call them, and they do
     * nothing once the fragment is detached.
     */
    public void showNullView() {
        if (getActivity() == null)
            return;
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                rl_find_no_data.setVisibility(View.VISIBLE);
                // The "more" link is hidden while there are no posts.
                tv_more.setVisibility(View.GONE);
            }
        });
    }

    public void showNormalView() {
        if (getActivity() == null)
            return;
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                rl_find_no_data.setVisibility(View.GONE);
                tv_more.setVisibility(View.VISIBLE);
            }
        });
    }

    void showBuyDialog(ForumHotBean forumHotBean) {
        BuyItem buyItem = new BuyItem();
        // Only the id and type are known at this point; price, title and description are fetched
        // after the user confirms.
        buyItem.goodsId = forumHotBean.getAuthId();
        buyItem.type = forumHotBean.getAuthType();
        BuyDialogFragment buyDialogFragment = new BuyDialogFragment();
        // Picture books get their own wording, and every other type uses the course wording.
        String text = "PICTUREBOOK".equals(forumHotBean.getAuthType()) ? getString(R.string.need_buy_tip, getString(R.string.picture_book)) : getString(R.string.need_buy_tip, getString(R.string.specify_course));
        buyDialogFragment.setBuyMessage(text);
        buyDialogFragment.setBuyClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getBuyItem(buyItem);
                buyDialogFragment.dismiss();
            }
        });
        // showNow adds the dialog at once instead of in a later fragment transaction.
        buyDialogFragment.showNow(getFragmentManager(), null);
    }

    private void getBuyItem(BuyItem buyItem) {
        if (buyItem == null)
            return;

        // Only UNIT and PICTUREBOOK are looked up; any other type, KIDSONG included, ends with the
        // invalid-purchase toast.
        if (buyItem.type.equals("UNIT")) {
            RequestConfigCourse.getCourseInfo(buyItem.goodsId, new OkHttpObjectCallback<UnitInfoResponse>((BaseActivity)getActivity()) {
                @Override
                public void onFail(int status, String msg) {
                    ToastUtils.showToast(getActivity(), R.string.get_fail);
                }

                @Override
                public void onSuccess(UnitInfoResponse response) {
                    // Builds a new item from the dialog's type and id plus the price, title and
                    // description returned by the server.
                    BuyItem item = new BuyItem(buyItem.type, buyItem.goodsId,
                            response.getInfo().getPrice(),
                            response.getInfo().getTitle(), response.getInfo().getDescribe());
                    gotoBuy(item);
                }

                @Override
                public void onNull(String message) {
                    ToastUtils.showToast(getActivity(), R.string.get_fail);
                }
            });
        } else if (buyItem.type.equals("PICTUREBOOK")) {
            RequestBookInfo.pictureBookInfo(buyItem.goodsId, new OkHttpObjectCallback<PictureBookBeanResponse>((BaseActivity)getActivity()) {
                @Override
                public void onFail(int status, String msg) {
                    ToastUtils.showToast(getActivity(), R.string.get_fail);
                }

                @Override
                public void onSuccess(PictureBookBeanResponse response) {
                    BuyItem item = new BuyItem(buyItem.type, buyItem.goodsId,
                            response.getPicturebook().getPrice(),
                            response.getPicturebook().getTitle(), response.getPicturebook().getDescription());
                    gotoBuy(item);
                }

                @Override
                public void onNull(String message) {
                    ToastUtils.showToast(getActivity(), R.string.get_fail);
                }
            });
        }else {
            ToastUtils.showToast(getActivity(), "无效的购买信息");
        }
    }

    private void gotoBuy(BuyItem buyItem) {
        // The detail response may arrive after the fragment has been detached.
        if (getContext() == null)
            return;
        Intent intent = new Intent(getContext(), BuyResourceActivity.class);
        intent.putExtra("buyItem", buyItem);
        startActivity(intent);
    }
}
