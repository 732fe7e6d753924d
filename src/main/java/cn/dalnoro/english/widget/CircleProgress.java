/*
 * Draws a ring-shaped progress indicator sized to the smaller of its measured width and height.
 * The constructor reads the colours, stroke width, max and progress from XML attributes, then sets
 * up two paints. Every setter stores its value and calls the overridden invalidate, which copies
 * the current values into the paints before asking for a redraw. onMeasure computes the square arc
 * bounds, and onDraw uses them for two arcs that start at the top and for the centred text.
 */
package cn.dalnoro.english.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

import cn.dalnoro.english.R;
import cn.dalnoro.english.utils.DisplayUtil;

/**
 * Ring-shaped progress view: a full ring in unfinishedColor, the finished arc drawn over it in
 * finishedColor, and progressText centred inside.
 */
public class CircleProgress extends View {

    /**
     * 当前进度
     */
    private int progress;

    /**
     * 最大进度
     */
    private int max;

    /**
     * 已完成进度的颜色
     */
    private int finishedColor;

    /**
     * 未达到进度的颜色
     */
    private int unfinishedColor;

    /**
     * Ring thickness in pixels. onMeasure also uses it to inset the arc bounds by half its value,
     * because the stroke is centred on the path and would otherwise be clipped at the edges.
     */
    private float strokeWidth;

    private Paint paint = new Paint();

    private TextPaint textPaint = new TextPaint();

    private RectF rectF = new RectF();

    /**
     * Sweep of the full ring in degrees; the finished sweep is progress scaled into this range.
     */
    private float arcAngle = 360;

    /**
     * Reported as both the suggested minimum width and height: 100dp converted to pixels in the
     * constructor.
     */
    private  final int min_size;

    private final int default_max = 100;

    /**
     * Field initializers run after the View super constructor returns, so getContext() is already
     * usable here.
     */
    private final int default_finished_color = getContext().getResources().getColor(R.color.commonGreen);

    private final int default_unfinished_color = getContext().getResources().getColor(R.color.frontGray2);

    /**
     * 默认进度条宽
     */
    private final int default_stroke_width;

    private String progressText = "";

    private int textSize;

    public CircleProgress(Context context){
        this(context, null);
    }

    public CircleProgress(Context context, AttributeSet attrs){
        this(context, attrs, 0);
    }

    public CircleProgress(Context context, AttributeSet attrs, int defStyleAttr){
        super(context, attrs, defStyleAttr);
        // These final fields depend on the display density, so they can only be assigned once a
        // context is available.
        min_size = (int)DisplayUtil.dp2px(context, 100);
        default_stroke_width = (int)DisplayUtil.dp2px(context, 10);
        textSize = (int)DisplayUtil.dp2px(context, 17);
        finishedColor = default_finished_color;
        unfinishedColor = default_unfinished_color;
        // Values come from the layout XML or defStyleAttr, and a missing attribute falls back to
        // the default passed in initByAttributes. The array is recycled right after reading, so no
        // read may follow recycle().
        TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.CircleProgress, defStyleAttr, 0);
        initByAttributes(a);
        a.recycle();
        initPainters();
    }

    protected void initByAttributes(TypedArray array){
        finishedColor = array.getColor(R.styleable.CircleProgress_finishedColor, default_finished_color);
        unfinishedColor = array.getColor(R.styleable.CircleProgress_unfinishedColor, default_unfinished_color);
        strokeWidth = array.getDimension(R.styleable.CircleProgress_strokeWidth, default_stroke_width);
        // setMax runs before setProgress so that the progress attribute is clamped against the
        // attribute max rather than the initial 0.
        setMax(array.getInt(R.styleable.CircleProgress_max, default_max));
        setProgress(array.getInt(R.styleable.CircleProgress_progress, 0), "");
    }

    /**
     * Copies the colour, stroke width and text size into the paints. paint is shared by both arcs,
     * with its colour switched in onDraw, while textPaint always draws in finishedColor.
     */
    protected void initPainters(){
        paint.setAntiAlias(true);
        paint.setColor(unfinishedColor);
        paint.setAntiAlias(true);
        paint.setStrokeWidth(strokeWidth);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setTextSize(textSize);
        textPaint.setAntiAlias(true);
        // 画中间文字
        textPaint.setColor(finishedColor);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(textSize);
    }

    /**
     * Refreshing the paints here means a setter only has to change a field and call invalidate for
     * the new value to be drawn.
     */
    @Override
    public void invalidate(){
        initPainters();
        super.invalidate();
    }

    /**
     * Progress is clamped only from above, so a negative value is kept. progressText is drawn
     * exactly as given.
     */
    public void setProgress(int progress, String progressText){
        this.progress = progress;
        // With max 100, setProgress(130, text) stores 100.
        if(this.progress > getMax()){
            this.progress = getMax();
        }
        this.progressText = progressText;
        invalidate();
    }

    public int getMax(){
        return max;
    }

    public void setMax(int max){
        // A zero or negative max is ignored and no redraw is requested.
        if(max > 0){
            this.max = max;
            invalidate();
        }
    }

    public void setFinishedColor(int finishedColor){
        this.finishedColor = finishedColor;
        invalidate();
    }

    public void setUnfinishedColor(int unfinishedColor){
        this.unfinishedColor = unfinishedColor;
        invalidate();
    }

    @Override
    protected int getSuggestedMinimumHeight() {
        return min_size;
    }

    @Override
    protected int getSuggestedMinimumWidth() {
        return min_size;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(widthMeasureSpec, heightMeasureSpec);

        int width = View.MeasureSpec.getSize(widthMeasureSpec);
        int height = View.MeasureSpec.getSize(heightMeasureSpec);
        // The ring fits a square whose side is the smaller of width and height, centred and shrunk
        // by half the stroke on each side. Example: 400x300 with a 30px stroke gives realSize 300
        // and bounds of left 65, top 15, right 335, bottom 285.
        int realSize = (width > height) ? height : width;
        rectF.set(width / 2 - realSize / 2 + strokeWidth / 2, height / 2 - realSize / 2 + strokeWidth / 2,
                width / 2 + realSize / 2 - strokeWidth / 2, height / 2 + realSize / 2 - strokeWidth / 2);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float sweepAngle = 0;
        if(progress == 0){
            // 当进度为0时，需要将进度设置成一个微小量，否则会在绘制第二个圆的首点处画一个点
            sweepAngle = 0.01f;
        }else{
            // Float arithmetic because arcAngle is a float: progress 30 of max 120 gives 30 * 360
            // / 120 = 90 degrees.
            sweepAngle = progress * arcAngle / getMax();
        }

        // draw unfinished circle
        paint.setColor(unfinishedColor);
        // Starting at -90 degrees puts both arcs at the top, sweeping clockwise. The full ring is
        // drawn first so that the finished arc covers it.
        canvas.drawArc(rectF, -90, arcAngle, false, paint);

        // draw finished circle
        paint.setColor(finishedColor);
        canvas.drawArc(rectF, -90, sweepAngle, false, paint);

        // draw process text
        int x = getWidth() / 2;
        // 获得文字长度
        textPaint.measureText(progressText);
        // ascent is negative, so subtracting half of descent + ascent moves the baseline down
        // enough to centre the glyph box vertically in the view.
        int textBaselineY = (int)(getHeight() / 2 - ((textPaint.descent() + textPaint.ascent()) / 2));
        canvas.drawText(progressText, rectF.centerX(), textBaselineY, textPaint);
    }
}
