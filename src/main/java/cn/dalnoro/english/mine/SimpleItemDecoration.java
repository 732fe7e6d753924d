/*
 * Draws grey separators for a RecyclerView and reserves room for them. getItemOffsets sets each
 * item's top gap by its adapter position, onDraw paints a rectangle into that gap above each
 * attached child, and onDrawOver paints two extra bands over the content near the bottom. All
 * three use pixel sizes read once from dimension resources in the constructor. Rectangle widths
 * come from the screen's display width, not from the RecyclerView.
 */
package cn.dalnoro.english.mine;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextPaint;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.dalnoro.english.R;

public class SimpleItemDecoration extends RecyclerView.ItemDecoration {

    private int width;

    private Paint paint;

    private TextPaint textPaint;

    private int itemDecorationHeight_min;
    private int itemDecorationHeight_max;

    private int itemDecorationHeight;

    private int itemDecorationLeft;
    private int itemDecorationHeight_H1;

    private Paint.FontMetrics fontMetrics;

    public SimpleItemDecoration(Context context) {

       // Screen width in pixels. Every rectangle ends at this value, so it spans the whole list
       // only when the list is as wide as the display.
       width=context.getResources().getDisplayMetrics().widthPixels;

        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        /** 设置分割线的颜色 */
        paint.setColor(context.getResources().getColor(R.color.imageErrorLoad));
        itemDecorationHeight_min=context.getResources().getDimensionPixelSize(R.dimen.dp_1);
        itemDecorationHeight_max=context.getResources().getDimensionPixelSize(R.dimen.dp_15);
        itemDecorationHeight=context.getResources().getDimensionPixelSize(R.dimen.dp_10);
        itemDecorationLeft=context.getResources().getDimensionPixelSize(R.dimen.dp_62);
        itemDecorationHeight_H1=context.getResources().getDimensionPixelSize(R.dimen.dp_1);
        textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);

        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.LEFT);
        textPaint.setTextSize(context.getResources().getDimensionPixelSize(R.dimen.dp_25 ) );

        fontMetrics = new Paint.FontMetrics();
        textPaint.getFontMetrics(fontMetrics);
    }
    /** 对所有子view绘制分割线 */
    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);

        // Attached children are matched to their adapter positions, as getItemOffsets does.
        int childCount=parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            // getChildAdapterPosition returns -1 (RecyclerView.NO_POSITION) for a child without an
            // adapter position. Such a child fails the 0 and 1 tests and takes the thin-line
            // branch below.
            int position = parent.getChildAdapterPosition(parent.getChildAt(i));
            /** 分割线的top */
            if(0==position){
                // the first item gets no divider
            }else {
                // Item 1 and items from 4 on get a full-width dp_10 band. Items 2 and 3 get a dp_1
                // line starting dp_62 from the left, matching the thin offsets in getItemOffsets.
                if (1==position){
                    // The band ends exactly at the child's top edge, filling the space reserved by
                    // outRect.top.
                    int top = parent.getChildAt(i).getTop() - itemDecorationHeight;
                    c.drawRect(0, top, width, top + itemDecorationHeight, paint);

                }else if (position<=3){
                    int top =parent.getChildAt(i).getTop() - itemDecorationHeight_min;
                    c.drawRect(itemDecorationLeft, top, width, top + itemDecorationHeight_min, paint);
                }else {
                    int top = parent.getChildAt(i).getTop() - itemDecorationHeight;
                    c.drawRect(0, top, width, top + itemDecorationHeight, paint);
                }
            }
        }
    }

    @Override
    public void onDrawOver(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.onDrawOver(c, parent, state);

        //填充Y轴底部区域

        final View bottomView = parent.getChildAt(parent.getChildCount() - 1);
        // getChildAt(-1) returns null when no children are attached, so nothing is drawn over an
        // empty list.
        if (bottomView != null) {
            final int bottom = bottomView.getTop() + bottomView.getHeight();
            // This is drawn after the children, so the band covers whatever lies in the
            // itemDecorationHeight pixels just below the last attached child.
            c.drawRect(0, bottom, width, bottom + itemDecorationHeight, paint);

            //填充X轴底部区域

            c.drawRect(0, parent.getBottom() - itemDecorationHeight, width, parent.getBottom(),
                    paint);
        }
    }

    /** 对所有子view设置间距 */
    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // This is set before the position checks, so position 0 also gets this top gap even though
        // onDraw paints nothing in it.
        outRect.top = itemDecorationHeight;

        //position是item的位置
        int position = parent.getChildAdapterPosition(view);
        if (position == 0){
            // the first item keeps the default offset
        }else {

            if (position==1){
                outRect.top = itemDecorationHeight ;
            }else {
                // The last-item test runs before the position<=3 test. In a three-item list, item
                // 2 therefore gets the wide top gap while onDraw still paints only a thin line at
                // its top.
                if (position == state.getItemCount() - 1) {
                    outRect.top = itemDecorationHeight;
                    // The bottom offset is larger than the list itself, which lets the last item
                    // scroll up past the top. With itemDecorationHeight at 30px and a 1000px list,
                    // it is 30 + 1000 + 30 = 1060px. Items 0 and 1 never reach this branch, even
                    // when last.
                    outRect.bottom = outRect.top + parent.getHeight() + itemDecorationHeight;
                } else {
                    if ( position<=3){
                        outRect.top = itemDecorationHeight_min;
                    }else {
                        outRect.top = itemDecorationHeight;
                    }

                }
            }


        }
    }
}
