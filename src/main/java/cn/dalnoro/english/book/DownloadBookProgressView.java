/*
 * Draws a circular progress ring that sweeps clockwise from the top in proportion to a progress
 * value from 0 to 100. The ring's bounds and stroke are computed once in init from a dimension
 * resource, and setProgress stores the value and schedules a redraw.
 */
package cn.dalnoro.english.book;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import cn.dalnoro.english.R;
import cn.dalnoro.english.utils.DisplayUtil;

public class DownloadBookProgressView extends View {
    private int progress = 0;
    private RectF rectF;
    private Paint paint;
    private float strokeWidth;

    public DownloadBookProgressView(Context context) {
        super(context);
    }

    public DownloadBookProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        int radius = getResources().getDimensionPixelSize(R.dimen.dp_60);

        strokeWidth = DisplayUtil.dp2px(getContext(), 2.0f);

        // 设置画笔
        this.paint = new Paint();
        this.paint.setColor(Color.parseColor("#53C85C"));
        this.paint.setStrokeWidth(strokeWidth);
        //描边空心
        this.paint.setStyle(Paint.Style.STROKE);
        //抗锯齿
        this.paint.setAntiAlias(true);

        //确定绘制区域
        this.rectF = new RectF();
        // Worked example: if the dimension resolves to 60 px and the stroke to 2 px, center is 30
        // and radius 29, giving left and top 1 and right and bottom 59.
        int center = radius / 2;
        radius = center - (int) (strokeWidth/2);
        this.rectF.left = center - radius;
        this.rectF.top = center - radius;
        this.rectF.right = radius * 2 + (int)(strokeWidth/2);
        this.rectF.bottom = radius * 2 + (int)(strokeWidth/2);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // 绘制进度条
        canvas.drawArc(this.rectF, -90, Math.round( (progress + 0.0f) / 100 * 360), false, this.paint);
    }

    public void setProgress(int progress) {
        this.progress = progress;
        // postInvalidate can be called from any thread, so progress can be set off the UI thread.
        postInvalidate();
    }
}
