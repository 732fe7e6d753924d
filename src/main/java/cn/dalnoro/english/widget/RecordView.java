/*
 * Draws a pill-shaped recording control whose look follows a RecordStatus. In Nomal only the
 * icon_voice bitmap is drawn; every other status draws a rounded outline, a fill covering
 * progressPercent of the width, and a dot or sound-wave arcs with a label. Callers push state
 * through setProgress while recording and through setRecordPath or setRecordOverPath once a clip
 * exists, and each of these ends in setRecordStatus, which refreshes the label and redraws. In
 * Play an RxJava interval bumps animValue every 500 ms on the main thread, and onDraw reads it to
 * cycle the wave arcs.
 */
package cn.dalnoro.english.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import cn.dalnoro.english.R;
import cn.dalnoro.english.data.enums.RecordStatus;
import cn.dalnoro.english.service.AudioRecordControl;
import cn.dalnoro.english.utils.DisplayUtil;
import cn.dalnoro.english.utils.FileUtils;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

public class RecordView extends View {

    /**
     * These initialisers run after the View super constructor, so getContext() is already set;
     * default_color serves as the outline, text and dot colour.
     */
    private final int default_color = getContext().getResources()
            .getColor(R.color.commonGreen);
    private final int background_color = getContext().getResources()
            .getColor(R.color.t3);
    private final int red_circle_color = getContext().getResources()
            .getColor(R.color.backgroundRed);

    Paint backgroundPaint;
    Paint paint;
    Paint textPaint;
    String recordPath;
    Bitmap bitmap;
    private final int min_width;
    private final int min_height;
    /**
     * Share of the width to fill, as elapsed time times 100 over the record default time; for
     * example 15 of 60 gives 25.
     */
    int progressPercent;
    RecordStatus recordStatus;
    /**
     * Only its value mod 3 is read, in drawPlayOrOver; each tick adds one and it is never reset.
     */
    int animValue;
    int strokeWidth;
    String drawText = "";
    /**
     * Shown as the Play and Over label, for example 12 becomes "12''".
     */
    int audioDuration = 0;
    int circleRadius;
    int textSize;

    public RecordView(Context context) {
        this(context, null);
    }

    public RecordView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Sizes are converted from dp to pixels once here. The initial Nomal status matches no case in
     * updateText, so drawText stays empty.
     */
    public RecordView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.min_width = (int) DisplayUtil.dp2px(context, 120f);
        this.min_height = (int) DisplayUtil.dp2px(context, 30f);
        this.strokeWidth = (int) DisplayUtil.dp2px(context, 1f);
        this.circleRadius = (int) DisplayUtil.dp2px(context, 4f);
        this.textSize = (int) DisplayUtil.dp2px(context, 14f);
        this.recordStatus = RecordStatus.Nomal;
        updateText(this.recordStatus);
        this.bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.icon_voice);
        initPainters();
    }

    protected void initPainters() {
        backgroundPaint = new Paint();
        backgroundPaint.setAntiAlias(true);
        backgroundPaint.setStyle(Paint.Style.FILL);

        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(default_color);
        paint.setStrokeWidth(strokeWidth);
        paint.setStyle(Paint.Style.STROKE);

        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setColor(default_color);
        textPaint.setTextSize(textSize);
    }

    /**
     * Handle of the animation ticker; while it is non-null, startAnimator starts no second ticker.
     */
    Disposable disposable;

    public String getRecordPath() {
        return recordPath;
    }

    /**
     * The WAV length from FileUtils.getWavTime is clamped into 1 to the record default time: 0
     * becomes 1, and 75 with a limit of 60 becomes 60. progressPercent is left as it was before
     * the status switches to Over.
     */
    public void setRecordPath(String recordPath) {
        this.recordPath = recordPath;
        audioDuration = (int) FileUtils.getWavTime(recordPath);
        if (audioDuration == 0) {
            audioDuration = 1;
        }
        if (audioDuration >= AudioRecordControl
                .getInstance().getRecordDefaultTime()) {
            audioDuration = AudioRecordControl.getInstance()
                    .getRecordDefaultTime();
        }
        setRecordStatus(RecordStatus.Over);
        invalidate();
    }

    /**
     * Takes the duration from the caller instead of reading the file; the fill uses integer
     * division, so 30 of 60 gives 50 and 7 of 60 gives 11.
     */
    public void setRecordOverPath(int audioDuration, String recordPath) {
        this.recordPath = recordPath;
        this.audioDuration = audioDuration;
        this.progressPercent = (audioDuration * 100)
                / AudioRecordControl.getInstance().getRecordDefaultTime();
        setRecordStatus(RecordStatus.Over);
        invalidate();
    }

    /**
     * progress uses the same unit as getRecordDefaultTime; each call also sets Recoarding, so the
     * label becomes the recording string.
     */
    public void setProgress(int progress) {
        this.progressPercent = (progress * 100)
                / AudioRecordControl.getInstance().getRecordDefaultTime();
        setRecordStatus(RecordStatus.Recoarding);
        invalidate();
    }

    /**
     * Entering Play starts the ticker, and any other status disposes it so the arcs stop moving.
     * The label is refreshed after the status is stored because the Play and Over text depends on
     * it.
     */
    public void setRecordStatus(RecordStatus recordStatus) {
        this.recordStatus = recordStatus;
        if (this.recordStatus == RecordStatus.Play) {
            startAnimator();
        } else {
            if (disposable != null && !disposable.isDisposed()) {
                disposable.dispose();
                disposable = null;
            }
        }
        updateText(recordStatus);
        invalidate();
    }

    /**
     * Sets Nomal directly instead of going through setRecordStatus, so drawText is not refreshed;
     * in Nomal onDraw draws only the bitmap, so the old text is not shown.
     */
    public void clear() {
        this.recordStatus = RecordStatus.Nomal;
        this.recordPath = "";
        this.progressPercent = 0;
        invalidate();
    }

    /**
     * Ready and Recoarding take string resources, Play and Over take audioDuration, and any other
     * status leaves drawText unchanged.
     */
    private void updateText(RecordStatus recordStatus) {
        switch (recordStatus) {
            case Ready:
                drawText = getResources().getString(R.string.click_record);
                break;
            case Recoarding:
                drawText = getResources().getString(R.string.recording);
                break;
            case Play:
            case Over:
                drawText = this.audioDuration + "''";
                break;
            default:
                break;
        }
    }

    public RecordStatus getRecordStatus() {
        return this.recordStatus;
    }

    public long getAudioDuration() {
        return this.audioDuration;
    }

    public void startAnimator() {
        if (disposable != null) {
            return;
        }
        // interval emits off the main thread, so observeOn moves each tick to the main thread,
        // where invalidate is called.
        disposable = Flowable.interval(500, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        animValue++;
                        RecordView.this.invalidate();
                    }
                });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (recordStatus == RecordStatus.Play) {
            startAnimator();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The ticker stops with the window and starts again if the view comes back still playing.
        if (disposable != null) {
            disposable.dispose();
            disposable = null;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // The rectangle is inset by the stroke width so the outline is not cut at the view edges,
        // and a corner radius of half the height makes both ends semicircles.
        RectF rectF = new RectF(strokeWidth, strokeWidth, getWidth() - strokeWidth, getHeight()
                - strokeWidth);
        int radius = getHeight() / 2;

        if (recordStatus == RecordStatus.Nomal) {//只有录音按钮
            // The bitmap is left-aligned and vertically centred; when it is taller than the view,
            // y clamps to 0 and the bottom is cut off.
            int y = (getHeight() - bitmap.getHeight()) / 2;
            y = y <= 0 ? 0 : y;
            canvas.drawBitmap(bitmap, 0, y, null);
        } else {//录音进度
            // save and restore keep the clip to the fill only, so the outline drawn next spans the
            // full width. With width 300 and 50 percent, the clip's right edge is 150 minus the
            // stroke.
            canvas.save();
            //clip rect
            RectF clipRect = new RectF(strokeWidth, strokeWidth, (getWidth() * progressPercent) / 100
                    - strokeWidth, getHeight() - strokeWidth);
            canvas.clipRect(clipRect);
            backgroundPaint.setColor(background_color);
            canvas.drawRoundRect(rectF, radius, radius, backgroundPaint);
            canvas.restore();
            canvas.drawRoundRect(rectF, radius, radius, paint);
            // Baseline that puts the text's vertical middle on the centre line; with ascent -13
            // and descent 3 it is radius plus 5.
            int yCenterPos = (int) (radius - ((textPaint.descent() + textPaint.ascent()) / 2));
            // Centre of the left semicircle, the anchor for the dot and the arcs.
            PointF pointF = new PointF(radius, radius);
            // Reset to CENTER on every draw, because drawPlayOrOver switches the same paint to
            // RIGHT.
            textPaint.setTextAlign(Paint.Align.CENTER);
            switch (recordStatus) {
                case Ready:
                    backgroundPaint.setColor(default_color);
                    canvas.drawCircle(pointF.x, pointF.y, circleRadius, backgroundPaint);
                    //draw text
                    canvas.drawText(drawText, rectF.centerX(), yCenterPos, textPaint);
                    break;
                case Recoarding:
                    backgroundPaint.setColor(red_circle_color);
                    canvas.drawCircle(pointF.x, pointF.y, circleRadius, backgroundPaint);
                    //draw text
                    canvas.drawText(drawText, rectF.centerX(), yCenterPos, textPaint);
                    break;
                case Play:
                case Over:
                    // The arcs span -45 to 45 degrees, opening to the right, with a first radius
                    // of 10 raw pixels.
                    int playIconHeight = 10;
                    int startAngle = -45;
                    int sweepAngle = 90;
                    drawPlayOrOver(recordStatus, canvas, rectF, radius, yCenterPos, pointF,
                            playIconHeight, startAngle, sweepAngle);
                    break;

            }
        }
    }

    /**
     * Draws a 2 px dot at the anchor, then concentric arcs 10 px apart. Over always shows all
     * three arcs; Play shows animValue mod 3 plus one arcs, so 0, 1 and 2 give one, two and three
     * arcs and the waves grow each tick, then start again. The label ends one radius from the
     * right edge.
     */
    private void drawPlayOrOver(RecordStatus recordStatus, Canvas canvas, RectF rectF, int radius,
            int yCenterPos, PointF pointF, int playIconHeight, int startAngle, int sweepAngle) {
        backgroundPaint.setColor(default_color);
        canvas.drawCircle(pointF.x, pointF.y, 2, backgroundPaint);
        //draw play icon
        drawPlayIcon(canvas, pointF, playIconHeight, startAngle, sweepAngle);
        if (recordStatus == RecordStatus.Over) {
            playIconHeight += 10;
            drawPlayIcon(canvas, pointF, playIconHeight, startAngle, sweepAngle);
            playIconHeight += 10;
            drawPlayIcon(canvas, pointF, playIconHeight, startAngle, sweepAngle);
        } else {
            if (animValue % 3 == 1) {
                playIconHeight += 10;
                drawPlayIcon(canvas, pointF, playIconHeight, startAngle, sweepAngle);
            }
            if (animValue % 3 == 2) {
                playIconHeight += 10;
                drawPlayIcon(canvas, pointF, playIconHeight, startAngle, sweepAngle);
                playIconHeight += 10;
                drawPlayIcon(canvas, pointF, playIconHeight, startAngle, sweepAngle);
            }
        }

        //draw text
        textPaint.setTextAlign(Paint.Align.RIGHT);
        canvas.drawText(drawText, rectF.right - radius, yCenterPos, textPaint);
    }

    /**
     * The bounds are a square of half-side playIconHeight around the anchor, so the arc radius
     * equals playIconHeight; it is drawn with the outline paint.
     */
    private void drawPlayIcon(Canvas canvas, PointF pointF, int playIconHeight, int startAngle,
            int sweepAngle) {
        RectF rectF =
                new RectF(pointF.x - playIconHeight, pointF.y - playIconHeight,
                        pointF.x + playIconHeight,
                        pointF.y + playIconHeight);
        canvas.drawArc(rectF, startAngle, sweepAngle, false, paint);
    }

    /**
     * View's default onMeasure uses these minimums only under an UNSPECIFIED measure spec; with
     * AT_MOST or EXACTLY it takes the spec size.
     */
    @Override
    protected int getSuggestedMinimumWidth() {
        return min_width;
    }

    @Override
    protected int getSuggestedMinimumHeight() {
        return min_height;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
