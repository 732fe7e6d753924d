/*
 * A NestedScrollView that stops intercepting downward drags once the touch is below where the
 * child with id refreshLayout sat when the finger went down, leaving those moves to the children.
 * ACTION_DOWN records the touch position and that child's Y. Each ACTION_MOVE compares against the
 * previous Y and then updates it, and every other case uses the standard interception.
 */
package cn.dalnoro.english.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;

import cn.dalnoro.english.R;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class HomeNestedScrollView extends NestedScrollView {

    private  static final String TAG = "HomeNestedScrollView";

    private float xLast, yLast;

    /**
     * 记录smartRefreshLayout的原始y坐标
     */
    private  float refreshLayoutOriginY;

    private SmartRefreshLayout smartRefreshLayout;

    public HomeNestedScrollView(@NonNull Context context) {
        super(context);
    }

    public HomeNestedScrollView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public HomeNestedScrollView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Looked up once after inflation. onInterceptTouchEvent reads it on every ACTION_DOWN, so
        // the inflated content must contain this id.
        smartRefreshLayout = findViewById(R.id.refreshLayout);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                xLast = ev.getX();
                yLast = ev.getY();
                // Taken once per gesture, so the threshold stays fixed even if the refresh layout
                // moves during the drag.
                refreshLayoutOriginY = smartRefreshLayout.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                final float y = ev.getY();
                // The finger is moving down and is below the recorded refresh layout position, both
                // in content coordinates. Returning false here leaves the move to the child views.
                if (y > yLast && y + getScrollY() > refreshLayoutOriginY) {
                    yLast = y;
                    Log.w(TAG, "dispatch to nest scroll view");
                    return false;
                }
                // Updated on every move, so the direction test always compares two consecutive
                // events.
                yLast = y;
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }
}
