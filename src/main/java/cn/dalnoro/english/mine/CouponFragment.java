/*
 * Shows one list of the user's coupons, of the type passed in its arguments, fetched through
 * RequestConfigCoupon.couponsList. Arguments are read in onCreateView; the first onResume fetches,
 * and later ones reattach the adapter kept from the last successful fetch. In pick mode a tap on a
 * coupon returns it to the host activity with result 9999 and finishes it. reload fetches again on
 * demand, and authentication failures are passed to OnAuthFail.
 */
package cn.dalnoro.english.mine;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.dalnoro.english.BaseActivity;
import cn.dalnoro.english.R;
import cn.dalnoro.english.data.AccountCouponBean;
import cn.dalnoro.english.data.CouponListResponse;
import cn.dalnoro.english.data.RequestConfigCoupon;
import cn.dalnoro.english.okhttp.AuthFailListener;
import cn.dalnoro.english.okhttp.OkHttpObjectCallback;
import cn.dalnoro.english.utils.OnAuthFail;

import com.othershe.baseadapter.ViewHolder;
import com.othershe.baseadapter.interfaces.OnItemClickListener;

/**
 * Serves as the AuthFailListener for its own request callbacks, which are built with this.
 */
public class CouponFragment extends Fragment implements AuthFailListener {

    RecyclerView recyclerView;

    CouponAdapter adapter;

    /**
     * When true, tapping a row picks that coupon and closes the host.
     */
    boolean needItemClick = false;

    private String target;
    private long targetId;

    int type = 0;


    /**
     * Leaves the pick-mode arguments out, so onCreateView falls back to false, null and -1.
     */
    public static CouponFragment init(int type) {
        CouponFragment fragment = new CouponFragment();

        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        fragment.setArguments(bundle);

        return fragment;
    }

    /**
     * Pick mode: the list is requested for the given target name and id, and rows become
     * selectable.
     */
    public static CouponFragment init(int type, boolean needItemClick, String targetName, long targetId) {
        CouponFragment fragment = new CouponFragment();

        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        bundle.putBoolean("needItemClick", needItemClick);
        bundle.putString("target", targetName);
        bundle.putLong("targetId", targetId);

        fragment.setArguments(bundle);

        return fragment;
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Arguments are required; an instance not made through init would have none and fail here.
        type = getArguments().getInt("type", 0);

        needItemClick = getArguments().getBoolean("needItemClick", false);
        target = getArguments().getString("target");
        targetId = getArguments().getLong("targetId", -1);

        View view = inflater.inflate(R.layout.fragment_coupon, container, false);
        recyclerView = view.findViewById(R.id.recyclerView);

        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        // The adapter stays null until a fetch succeeds, so after a failed fetch every resume
        // tries again.
        if (adapter == null)
            updateData();
        else recyclerView.setAdapter(adapter);
    }

    private void updateData() {
        // In list mode target is null and targetId is -1, and both are passed as they are.
        RequestConfigCoupon.couponsList(type,
                target,
                targetId,
                new OkHttpObjectCallback<CouponListResponse>(this) {
                    @Override
                    public void onFail(int code, String msg) {
                        onNull(msg);
                    }

                    @Override
                    public void onSuccess(CouponListResponse couponListResponse) {
                        // The response can arrive after the fragment has left its activity; the
                        // result is then dropped.
                        if (getActivity() != null) {
                            getActivity().runOnUiThread(() -> {
                                // Each success builds a new adapter with this fragment's type,
                                // replacing the one onResume would reattach.
                                adapter = new CouponAdapter(getActivity(), couponListResponse.getList(), type);

                                if (needItemClick) {
                                    adapter.setOnItemClickListener(new OnItemClickListener<AccountCouponBean>() {
                                        @Override
                                        public void onItemClick(ViewHolder viewHolder, AccountCouponBean coupon, int i) {
                                            Intent intent = new Intent();
                                            intent.putExtra("coupon", coupon);
                                            // The chosen coupon goes back in the "coupon" extra
                                            // with result code 9999, and the host activity closes.
                                            getActivity().setResult(9999, intent);
                                            getActivity().finish();
                                        }
                                    });
                                }

                                recyclerView.setAdapter(adapter);
                            });
                        }
                    }

                    @Override
                    public void onNull(String nullMessage) {
                        // Without an activity there is no toast to show, so the message is
                        // dropped.
                        if (getActivity() != null) {
                            ((BaseActivity) getActivity()).showToast(nullMessage);
                        }
                    }
                });

    }

    @Override
    public void onAuthFail() {
        if (getActivity() != null) {
            OnAuthFail.onAuthFail(getActivity());
        }
    }

    /**
     * Always fetches again, even when an adapter already exists; it sets the list through
     * recyclerView, so the fragment's view must have been created first.
     */
    public void reload() {
        updateData();
    }
}
