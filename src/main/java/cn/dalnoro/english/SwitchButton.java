package cn.dalnoro.english;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import cn.dalnoro.english.utils.DisplayUtil;

/**
 * An on/off switch whose state is View's selected state: a tap on an enabled switch turns it
 * over, then calls the listener set with setUserClickListener, which reads the new state through
 * isSelected(). setSelected from code calls no listener. On is a green track with the knob on
 * the right, off a grey track with the knob on the left.
 */
public class SwitchButton extends View {

    private static final int COLOR_ON = Color.parseColor("#53C85C");
    private static final int COLOR_OFF = Color.parseColor("#CCCCCC");

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rectF = new RectF();
    private OnClickListener userClickListener;

    public SwitchButton(Context context) {
        this(context, null);
    }

    public SwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
        super.setOnClickListener(v -> {
            setSelected(!isSelected());
            if (userClickListener != null) {
                userClickListener.onClick(v);
            }
        });
    }

    public void setUserClickListener(OnClickListener userClickListener) {
        this.userClickListener = userClickListener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = resolveSize((int) DisplayUtil.dp2px(getContext(), 50), widthMeasureSpec);
        int height = resolveSize((int) DisplayUtil.dp2px(getContext(), 28), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float width = getWidth();
        float height = getHeight();
        float radius = height / 2;
        rectF.set(0, 0, width, height);
        paint.setColor(isSelected() ? COLOR_ON : COLOR_OFF);
        canvas.drawRoundRect(rectF, radius, radius, paint);
        float inset = height / 10;
        float cx = isSelected() ? width - radius : radius;
        paint.setColor(Color.WHITE);
        canvas.drawCircle(cx, radius, radius - inset, paint);
    }
}
