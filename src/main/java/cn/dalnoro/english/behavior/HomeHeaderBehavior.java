/*
 * A CoordinatorLayout behavior that shrinks the home header as the nested scroll view is dragged
 * up by touch and grows it back when the view is pulled down past its top. Each event reads the
 * child's current height, clamps the new height between headerMinHeight and headerMaxHeight, and
 * turns it into scale = height / headerMaxHeight. That scale then drives the scroll view's upward
 * translation and, through scaleHeaderLayout, the nickname text size, the head icon size and the
 * header's layout height.
 */
package cn.dalnoro.english.behavior;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;

import cn.dalnoro.english.R;
import cn.dalnoro.english.utils.DisplayUtil;

public class HomeHeaderBehavior
extends CoordinatorLayout.Behavior<View> {

    private static final String TAG = "HomeHeaderBehavior";

    private int headerMinHeight;
    private int headerMaxHeight;
    private int userIdTextOriSizeSp;

    private int headIconOriSize;
    private int headIconMinSize;

    public HomeHeaderBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Bounds are converted once to pixels here, so every later comparison with view heights is
        // in pixels; the text size stays in sp.
        headerMinHeight = (int) DisplayUtil.dp2px(context, 50);
        headerMaxHeight = (int) DisplayUtil.dp2px(context, 70);
        userIdTextOriSizeSp = 24;
        headIconOriSize = (int) DisplayUtil.dp2px(context, 48);
        headIconMinSize = (int) DisplayUtil.dp2px(context, 32);
    }

    @Override
    public boolean layoutDependsOn(@NonNull CoordinatorLayout parent, @NonNull View child, @NonNull View dependency) {
        return dependency.getId() == R.id.homeNestedScrollView;
    }

    @Override
    public boolean onStartNestedScroll(@NonNull CoordinatorLayout coordinatorLayout, @NonNull View child, @NonNull View directTargetChild, @NonNull View target, int axes, int type) {
        // Accepts every nested scroll, whatever its axis or type; onNestedScroll filters later.
        return true;
    }

    @Override
    public void onNestedScroll(@NonNull CoordinatorLayout coordinatorLayout, @NonNull View child, @NonNull View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int type, @NonNull int[] consumed) {
        // Only finger drags resize the header; fling scrolls are ignored.
        if (type != ViewCompat.TYPE_TOUCH) {
            return;
        }
        float targetY = target.getY();
        float childY = child.getY();
        int childH = child.getHeight();

        // The scroll view consumed an upward scroll.
        if (dyConsumed > 0 && dyUnconsumed == 0) { // 往上滑动
            // 未滚动到头，child 高度未达到最小值时
            if (childH > headerMinHeight) {
                childH -= dyConsumed;
                if (childH < headerMinHeight) {
                    childH = headerMinHeight;
                }
                // Moves the scroll view up by exactly the height the header lost. For example, at
                // density 2 with height 140px and dyConsumed 30, the height becomes 110 and the
                // translation becomes -30.
                target.setTranslationY(-(headerMaxHeight - childH));
                float scale = (float) (childH + 0.0)/headerMaxHeight;
                scaleHeaderLayout(coordinatorLayout, scale);
            }
        }
        // Nothing was consumed and the leftover is downward, meaning the content is already at its
        // top and the pull enlarges the header.
        if (dyConsumed == 0 && dyUnconsumed < 0) {
            if (childH < headerMaxHeight) {
                // dyUnconsumed is negative, so subtracting it increases the height.
                int newChildH = childH - dyUnconsumed;
                if (newChildH > headerMaxHeight) newChildH = headerMaxHeight;
                target.setTranslationY(-(headerMaxHeight - newChildH));
                scaleHeaderLayout(coordinatorLayout, (float) (newChildH + 0.0)/headerMaxHeight);
            }
        }
    }

    private void scaleHeaderLayout(CoordinatorLayout coordinatorLayout, float scale) {
        RelativeLayout header = coordinatorLayout.findViewById(R.id.homeHeader);
        TextView userId = header.findViewById(R.id.nickName);
        // Rounds to one decimal: with scale 0.786, 24 × 0.786 = 18.86, times 10 rounds to 189,
        // giving 18.9sp.
        float userIdTextSizeSp = ((float)Math.round((userIdTextOriSizeSp * scale) * 10))/10;
        // The text never goes below 16sp.
        userId.setTextSize(TypedValue.COMPLEX_UNIT_SP, userIdTextSizeSp < 16 ? 16 : userIdTextSizeSp);

        ImageView headIcon = header.findViewById(R.id.headIcon);
        ViewGroup.LayoutParams headIconParams = headIcon.getLayoutParams();
        int size =  Math.round(headIconOriSize * scale);
        // Icon width and height stay equal and are floored at headIconMinSize.
        headIconParams.width = headIconParams.height = size < headIconMinSize ? headIconMinSize : size;
        ViewGroup.LayoutParams headerParams = header.getLayoutParams();
        // The header height equals the clamped height computed in onNestedScroll, because scale
        // was that height divided by headerMaxHeight.
        headerParams.height = Math.round(headerMaxHeight * scale);
    }

    @Override
    public boolean onDependentViewChanged(@NonNull CoordinatorLayout parent, @NonNull View child, @NonNull View dependency) {
        return true;
    }
}
