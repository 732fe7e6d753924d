/*
 * A load-more footer for SmartRefreshLayout that shows a looping GIF while more data loads and
 * switches to a no-more-data view once told that nothing is left. whetherNoMoreData is the shared
 * flag. setNoMoreData toggles which child view is visible, onStartAnimator plays the GIF only
 * while the flag is false, and onFinish stops it. The remaining RefreshFooter callbacks do
 * nothing.
 */
package cn.dalnoro.english.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import cn.dalnoro.english.R;

import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshKernel;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;

import java.io.IOException;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

/**
 * 上拉加载更多或加载完毕的footer
 */

public class PtrLoadMoreFooter extends LinearLayout implements RefreshFooter {

    private static final String TAG = "PtrLoadMoreFooter";

    private GifImageView loadingView;

    /**
     * Stays null if the GIF resource fails to load, because initView only logs the IOException.
     */
    private GifDrawable footerImage ;

    private TextView noMoreView;

    /**
     * Starts false, and only setNoMoreData changes it.
     */
    protected boolean whetherNoMoreData = false;

    public PtrLoadMoreFooter(Context context) {
        super(context);
        initView(context);
    }

    public PtrLoadMoreFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public PtrLoadMoreFooter(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        setGravity(Gravity.CENTER_HORIZONTAL);
        // Inflated without a parent and then added as the only child, centred horizontally by this
        // layout's gravity.
        View footer = LayoutInflater.from(context).inflate(R.layout.ptr_load_more, null, false);
        noMoreView = footer.findViewById(R.id.noMoreView);
        loadingView = footer.findViewById(R.id.loadingView);
        try {
            footerImage = new GifDrawable(getResources(), R.drawable.footer_loading);
            loadingView.setImageDrawable(footerImage);
        } catch (IOException e) {
            Log.e(TAG, "can not find loading gif", e);
        }
        addView(footer);
    }

    @Override
    public boolean setNoMoreData(boolean needNoMoreData) {
        // The views are touched only when the value really changes, so repeated calls with the
        // same flag do nothing. Every call, including one that changes nothing, returns true.
        if(whetherNoMoreData != needNoMoreData) {
            whetherNoMoreData = needNoMoreData;
            if (whetherNoMoreData) {
                // The null check covers a GIF that failed to load in initView.
                if(footerImage != null) {
                    footerImage.stop();
                }
                loadingView.setVisibility(View.GONE);
                noMoreView.setVisibility(View.VISIBLE);
            } else {
                // Clearing the flag only restores visibility. The GIF starts again at the next
                // onStartAnimator.
                loadingView.setVisibility(View.VISIBLE);
                noMoreView.setVisibility(View.GONE);
            }
        }
        return true;
    }

    @Override
    public void onStateChanged(@NonNull RefreshLayout refreshLayout, @NonNull RefreshState oldState, @NonNull RefreshState newState) {
        if(!whetherNoMoreData){
            switch (newState){
                default:
                    break;
            }
        }
    }

    @Override
    public void onInitialized(@NonNull RefreshKernel kernel, int height, int extendHeight) {

    }

    @Override
    public void onMoving(boolean isDragging, float percent, int offset, int height, int maxDragHeight) {

    }

    @Override
    public void onReleased(@NonNull RefreshLayout refreshLayout, int height, int extendHeight) {

    }

    @Override
    public void onHorizontalDrag(float percentX, int offsetX, int offsetMax) {

    }

    @Override
    public boolean isSupportHorizontalDrag() {
        return false;
    }

    @Override
    @NonNull
    public SpinnerStyle getSpinnerStyle() {
        return SpinnerStyle.Translate;
    }

    @Override
    public void setPrimaryColors(int... colors) {

    }

    @Override
    @NonNull
    public View getView() {
        return this;
    }

    @Override
    public void onStartAnimator(@NonNull RefreshLayout layout, int headHeight, int extendHeight) {
        // While no-more-data is set, the loading view is hidden, so the animation is not started.
        if(!whetherNoMoreData){
            footerImage.start();
        }
    }

    @Override
    public int onFinish(@NonNull RefreshLayout layout, boolean success) {
        // Stopped after every load, whatever the result; the footer writes no success or failure
        // text.
        footerImage.stop();
        // The refresh layout uses the returned value as a delay in milliseconds before the footer
        // closes.
        return 500;
    }

}
