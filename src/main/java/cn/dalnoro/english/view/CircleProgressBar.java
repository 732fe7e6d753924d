/*
 * Draws a ring progress indicator. setProgress clamps the value to 0–100 and asks for a redraw.
 * onDraw paints a full background circle, a clockwise arc for the value and the percent text, all
 * fitted to the smaller side of the view.
 */
package cn.dalnoro.english.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import cn.dalnoro.english.utils.DisplayUtil;

/**
 * Download progress of a course tile: a grey ring, the done part (0 to 100) drawn over it in green
 * from the top, clockwise, and the percentage in the middle.
 */
public class CircleProgressBar extends View {

    private int progress;
    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rectF = new RectF();

    public CircleProgressBar(Context context) {
        this(context, null);
    }

    public CircleProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(DisplayUtil.dp2px(context, 4));
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(DisplayUtil.dp2px(context, 12));
    }

    public void setProgress(int progress) {
        this.progress = Math.max(0, Math.min(100, progress));
        // postInvalidate rather than invalidate, so setProgress may be called from a worker
        // thread.
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The ring's rectangle is inset by half the stroke, which is centred on the path, so the
        // ring stays inside the view.
        float half = ringPaint.getStrokeWidth() / 2;
        float size = Math.min(getWidth(), getHeight());
        rectF.set(half, half, size - half, size - half);
        ringPaint.setColor(Color.parseColor("#80FFFFFF"));
        canvas.drawArc(rectF, 0, 360, false, ringPaint);
        ringPaint.setColor(Color.parseColor("#53C85C"));
        // The sweep is in degrees: 25 gives 90, a quarter ring starting at -90, the top.
        canvas.drawArc(rectF, -90, progress * 360f / 100, false, ringPaint);
        // Shifting by half of ascent plus descent puts the middle of the text, not its baseline,
        // at the centre.
        float baseline = size / 2 - (textPaint.descent() + textPaint.ascent()) / 2;
        canvas.drawText(progress + "%", size / 2, baseline, textPaint);
    }
}
