// Stand-in for the UltraViewPager library (com.tmall.ultraviewpager), on androidx ViewPager: only the members the app calls.
package com.tmall.ultraviewpager;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * A ViewPager in a frame. With an infinite loop the pager's positions run over many copies of the
 * adapter's pages, so listeners see positions beyond the adapter's count.
 */
public class UltraViewPager extends FrameLayout {

    private static final int LOOP_COPIES = 400;

    private final ViewPager viewPager;
    private PagerAdapter adapter;
    private boolean infiniteLoop;
    private float multiScreen = 1f;
    private double itemRatio = Double.NaN;

    public UltraViewPager(Context context) {
        this(context, null);
    }

    public UltraViewPager(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UltraViewPager(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        viewPager = new ViewPager(context);
        viewPager.setId(View.generateViewId());
        viewPager.setClipToPadding(false);
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
    }

    public void setAdapter(PagerAdapter adapter) {
        this.adapter = adapter;
        attachAdapter();
    }

    public void setInfiniteLoop(boolean infiniteLoop) {
        if (this.infiniteLoop != infiniteLoop) {
            this.infiniteLoop = infiniteLoop;
            attachAdapter();
        }
    }

    /** Each page takes this share of the width; the neighbours show in the rest. */
    public void setMultiScreen(float ratio) {
        multiScreen = ratio;
        requestLayout();
    }

    /** Sets the page height as this multiple of the page width. */
    public void setItemRatio(double ratio) {
        itemRatio = ratio;
        requestLayout();
    }

    public void setPageTransformer(boolean reverseDrawingOrder, final ViewPager.PageTransformer transformer) {
        // The pager's side padding shifts every page's position; the transformer sees 0 for the
        // centred page.
        viewPager.setPageTransformer(reverseDrawingOrder, transformer == null ? null : (page, position) -> {
            int clientWidth = viewPager.getMeasuredWidth() - viewPager.getPaddingLeft() - viewPager.getPaddingRight();
            float shift = clientWidth > 0 ? viewPager.getPaddingLeft() / (float) clientWidth : 0;
            transformer.transformPage(page, position - shift);
        });
    }

    @SuppressWarnings("deprecation")
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        viewPager.setOnPageChangeListener(listener);
    }

    public void scrollLastPage() {
        int item = viewPager.getCurrentItem();
        if (item > 0) {
            viewPager.setCurrentItem(item - 1, true);
        }
    }

    public void scrollNextPage() {
        viewPager.setCurrentItem(viewPager.getCurrentItem() + 1, true);
    }

    private void attachAdapter() {
        if (adapter == null) {
            viewPager.setAdapter(null);
            return;
        }
        viewPager.setAdapter(infiniteLoop ? new LoopAdapter(adapter) : adapter);
        // The loop starts on a copy of the first page in the middle, so both directions have room.
        int count = adapter.getCount();
        viewPager.setCurrentItem(infiniteLoop ? count * (LOOP_COPIES / 2) : 0, false);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int pageWidth = (int) (width * multiScreen);
        int side = (width - pageWidth) / 2;
        if (viewPager.getPaddingLeft() != side || viewPager.getPaddingRight() != side) {
            viewPager.setPadding(side, 0, side, 0);
        }
        if (Double.isNaN(itemRatio) || MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        int pageHeight = (int) (pageWidth * itemRatio);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        if (heightMode != MeasureSpec.UNSPECIFIED) {
            pageHeight = Math.min(pageHeight, heightSize);
        }
        viewPager.getLayoutParams().height = pageHeight;
        super.onMeasure(widthMeasureSpec, heightMode == MeasureSpec.EXACTLY ? heightMeasureSpec
                : MeasureSpec.makeMeasureSpec(pageHeight, MeasureSpec.EXACTLY));
    }

    /** Repeats the wrapped adapter's pages LOOP_COPIES times. */
    private static class LoopAdapter extends PagerAdapter {

        private final PagerAdapter inner;

        LoopAdapter(PagerAdapter inner) {
            this.inner = inner;
            inner.registerDataSetObserver(new DataSetObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }
            });
        }

        @Override
        public int getCount() {
            return inner.getCount() * LOOP_COPIES;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            return inner.instantiateItem(container, position % inner.getCount());
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            int count = inner.getCount();
            inner.destroyItem(container, count == 0 ? 0 : position % count, object);
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return inner.isViewFromObject(view, object);
        }

        @Override
        public void startUpdate(@NonNull ViewGroup container) {
            inner.startUpdate(container);
        }

        @Override
        public void finishUpdate(@NonNull ViewGroup container) {
            inner.finishUpdate(container);
        }
    }
}
