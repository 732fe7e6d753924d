/*
 * Custom view that draws a vertical dashed line: white bars as wide as the view, each eachHeight
 * tall and separated by gaps of the same height, running from top to bottom.
 */
package cn.dalnoro.english;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

public class DottedLine extends View {

    private Paint mPaint;
    /**
     * Height of one bar and of one gap in pixels, read from dp_5 so it scales with screen density.
     */
    private int eachHeight;

    public DottedLine(Context context) {
        super(context);
        eachHeight = getResources().getDimensionPixelSize(R.dimen.dp_5);
        mPaint = new Paint();
    }

    public DottedLine(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        eachHeight = getResources().getDimensionPixelSize(R.dimen.dp_5);
        mPaint = new Paint();
    }

    public DottedLine(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        eachHeight = getResources().getDimensionPixelSize(R.dimen.dp_5);
        mPaint = new Paint();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public DottedLine(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        eachHeight = getResources().getDimensionPixelSize(R.dimen.dp_5);
        mPaint = new Paint();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        mPaint.setColor(Color.WHITE);

        int lineWidth = getWidth();
        int lineHeight = getHeight();
        // The step is two bar heights. Example with eachHeight 5 and height 23: bars at 0–5, 10–15
        // and 20–25, the last cut at 23 by the view's bounds. A height of 0 draws nothing.
        for (int i = 0; i < lineHeight; i=i+2*eachHeight) {
            canvas.drawRect(0, i, lineWidth, i + eachHeight, mPaint);
        }
    }

}
