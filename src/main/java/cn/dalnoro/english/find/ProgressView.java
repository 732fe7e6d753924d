/*
 * Draws a filled rectangle from the left edge whose width is a percentage of the view's width, set
 * through setProgress, in the paint's colour.
 */
package cn.dalnoro.english.find;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

public class ProgressView extends View {

    private int mWidth;
    private int mHeight;

    private Paint mPaint;



    /**
     * The percentage of the width to fill: 0 draws nothing and 100 fills the full width.
     */
    private int progress;

    public ProgressView(Context context) {
        this(context, null);
    }

    public ProgressView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ProgressView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init(){

        mPaint = new Paint();
        mPaint.setDither(true);// 防抖动
        mPaint.setAntiAlias(true);// 抗锯齿
        mPaint.setStrokeWidth(10);// 线宽
        mPaint.setColor(0xffff0000);// 颜色
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // The size is cached here so onDraw can use it without asking the view for it each time.
        mWidth = w;
        mHeight = h;
        super.onSizeChanged(w, h, oldw, oldh);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Multiplying before dividing keeps integer precision: width 333 at progress 50 gives
        // 16650/100 = 166, while 50/100 first would give 0.
        canvas.drawRect(0, 0, mWidth * progress/100, mHeight, mPaint);
        super.onDraw(canvas);
    }

    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();// 每次更新进度的时候都要刷新
    }
    public void setColor(int color){
        // The new colour shows only at the next redraw, because no invalidate is called here.
        mPaint.setColor(color);
    }
}
