/*
 * Shows the user's coupons in three swipeable tabs, each backed by a CouponFragment built once in
 * onCreate and kept in a map keyed by tab title. The pager adapter reaches each fragment through
 * the title array, so page index, tab title and fragment type stay in step. The exchange button
 * opens CouponChangeActivity with request code 1000, and when it returns the fragment on the
 * visible page fetches its list again.
 */
package cn.dalnoro.english.mine;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.dalnoro.english.BaseActivity;
import cn.dalnoro.english.R;
import cn.dalnoro.english.utils.DisplayUtil;

import com.flyco.tablayout.SlidingTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;

import java.util.HashMap;
import java.util.Map;

public class CouponActivity extends BaseActivity implements OnTabSelectListener {
    @BindView(R.id.tl_2)
    SlidingTabLayout tabLayout;
    @BindView(R.id.vp)
    ViewPager vp;

    private MyPagerAdapter mAdapter;

    /**
     * Keyed by tab title and read only through mTitles[position]; getCount is this map's size,
     * three here, and titles must stay distinct or entries would overwrite each other.
     */
    private Map<String, CouponFragment> mFragments = new HashMap<>();

    /**
     * Index of the last tab chosen through the tab bar.
     */
    private int mPosition = 0;
    /**
     * Order sets page order, and each index is also the type handed to CouponFragment.init for
     * that page (0, 1, 2).
     */
    private final String[] mTitles = {
            "未使用",
            "已使用",
            "已过期"
    };


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        transparentWithStateBar();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coupon);
        ButterKnife.bind(this);

        DisplayUtil.setStatusBarBackground(this, Color.parseColor("#FFFFFF"));
        DisplayUtil.setStatusBarTheme(this, true);

        // Started by the buy page with the resource as "target"/"targetId": the unused tab then
        // lists the coupons that fit it and answers with the one tapped.
        String target = getIntent().getStringExtra("target");
        if (target != null) {
            // A missing "targetId" extra becomes -1 in the fragment's arguments.
            mFragments.put(mTitles[0], CouponFragment.init(0, true, target, getIntent().getLongExtra("targetId", -1)));
        } else {
            mFragments.put(mTitles[0], CouponFragment.init(0));
        }
        mFragments.put(mTitles[1], CouponFragment.init(1));
        mFragments.put(mTitles[2], CouponFragment.init(2));

        // The tab layout builds its tabs from the pager adapter's titles, so the adapter is set
        // before setViewPager.
        mAdapter = new MyPagerAdapter(getSupportFragmentManager());
        vp.setAdapter(mAdapter);

        tabLayout.setViewPager(vp);
        tabLayout.setOnTabSelectListener(this);

    }

    @OnClick(R.id.backButton)
    public void onClickHeadSet() {
        onBackPressed();
    }

    @OnClick(R.id.changeCoupon)
    public void onClickChangeCoupon() {
        // Request code 1000 is the one onActivityResult checks for.
        startActivityForResult(new Intent(this, CouponChangeActivity.class), 1000);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result code is not checked, so returning by back press also refreshes the list.
        if (requestCode == 1000) {
            try {
                // Uses the pager's current page rather than mPosition; any exception from the
                // lookup or the reload is printed and swallowed.
                mFragments.get(mTitles[vp.getCurrentItem()]).reload();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    @Override
    public void onTabSelect(int position) {
        // mPosition is only written here.
        mPosition = position;
    }

    @Override
    public void onTabReselect(int position) {

    }


    /**
     * The fragments are created up front, so getItem hands out the same instance for a position
     * each time.
     */
    private class MyPagerAdapter extends FragmentPagerAdapter {

        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return mFragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mTitles[position];
        }

        @Override
        public Fragment getItem(int position) {
            return mFragments.get(mTitles[position]);
        }

    }

}
