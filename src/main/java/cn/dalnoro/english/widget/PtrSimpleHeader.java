/*
 * A pull-to-refresh header for SmartRefreshLayout with a GIF and a status line, but no remembered
 * refresh time. onStateChanged sets the prompt text while dragging and refreshing, onStartAnimator
 * starts the GIF, and onFinish stops it and writes the success or failure text. It inflates the
 * same header layout and GIF resource as PtrHeaderWithDate, and the other RefreshHeader callbacks
 * are empty.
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

import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshKernel;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;

import java.io.IOException;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

public class PtrSimpleHeader extends LinearLayout implements RefreshHeader {

    private static final String TAG = "PtrSimpleHeader";
    private GifImageView headerImageView;
    private TextView headerTipView;
    /**
     * Stays null if the GIF resource fails to load, because initView only logs the IOException.
     */
    private GifDrawable headerImage;

    public PtrSimpleHeader(Context context) {
        super(context);
        initView(context);
    }

    public PtrSimpleHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public PtrSimpleHeader(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        setGravity(Gravity.CENTER_HORIZONTAL);
        // Inflated without a parent and then added as the only child, centred horizontally by this
        // layout's gravity.
        View header = LayoutInflater.from(context).inflate(R.layout.ptr_loading_header, null, false);
        headerImageView = header.findViewById(R.id.headerImageView);
        headerTipView = header.findViewById(R.id.headerTipView);
        try{
            headerImage = new GifDrawable(getResources(), R.drawable.head_loading_drawable);
            headerImageView.setImageDrawable(headerImage);
        }catch(IOException e){
            Log.e(TAG, "can not find loading gif", e);
        }
        addView(header);
    }

    @Override
    public void onMoving(boolean isDragging, float percent, int offset, int height, int maxDragHeight) {

    }

    @Override
    public void onReleased(@NonNull RefreshLayout refreshLayout, int headerHeight, int extendHeight) {

    }

    @Override
    public void onHorizontalDrag(float percentX, int offsetX, int offsetMax) {

    }

    @Override
    public boolean isSupportHorizontalDrag() {
        // false: this header does not respond to horizontal drags.
        return false;
    }

    @Override
    @NonNull
    public SpinnerStyle getSpinnerStyle() {
        // 刷新时跟随滚动，刷新结束后恢复原有位置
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
    public void onInitialized(@NonNull RefreshKernel kernel, int height, int extendHeight) {

    }

    @Override
    public void onStartAnimator(@NonNull RefreshLayout layout, int headerHeight, int extendHeight) {
        // Starts the GIF when the refresh animation begins; it keeps looping until onFinish stops
        // it.
        headerImage.start();
    }

    @Override
    public int onFinish(@NonNull RefreshLayout layout, boolean success) {
        // The text is set for both outcomes; unlike PtrHeaderWithDate, nothing is recorded on
        // success.
        headerImage.stop();
        if(success){
            headerTipView.setText("刷新完成");
        }else {
            headerTipView.setText("刷新失败");
        }
        // The refresh layout uses the returned value as a delay in milliseconds before the header
        // closes, which keeps the result text on screen for that time.
        return 500;
    }

    @Override
    public void onStateChanged(@NonNull RefreshLayout refreshLayout, @NonNull RefreshState oldState, @NonNull RefreshState newState) {
        switch (newState){
            case PullDownToRefresh:
                // Every pull shows the same fixed prompt, since no previous refresh time is kept.
                headerTipView.setText("下拉刷新");
                break;
            case ReleaseToRefresh:
                headerTipView.setText("释放立即刷新");
                break;
            case Refreshing:
                headerTipView.setText("正在刷新");
                break;
            // Any other state leaves the current text as it is, including the result written by
            // onFinish.
            default:
                break;
        }
    }
}
