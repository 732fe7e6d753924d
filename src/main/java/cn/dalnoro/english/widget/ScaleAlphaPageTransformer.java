/*
 * Makes a ViewPager page shrink and fade as it leaves the centre: it has full size and opacity at
 * position 0, and scale 0.9 and alpha 0.5 one page away on either side. Pages more than one page
 * to the right are left as they were.
 */
package cn.dalnoro.english.widget;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;

public class ScaleAlphaPageTransformer implements ViewPager.PageTransformer {

    private static final float MIN_SCALE = 0.90f;
    private static final float MIN_ALPHA = 0.5f;

    @Override
    public void transformPage(@NonNull View view, float position) {
        // Position 0.5 or -0.5 gives scale 0.95, and the alpha formulas below give 0.75 on both
        // sides.
        float scale = MIN_SCALE +
                           (1 - MIN_SCALE) * (1 - Math.abs(position));
        if (position < 0) {
            view.setScaleX(scale);
            view.setScaleY(scale);
            // alpha 0.5-1
            view.setAlpha((1 + position) - position * MIN_ALPHA);
        } else if (position == 0) {
            view.setScaleX(1);
            view.setScaleY(1);
            view.setAlpha(1);
        } else if (position <= 1) {
            view.setScaleX(scale);
            view.setScaleY(scale);
            // alpha 1-0.5
            view.setAlpha((1 - position) + position * MIN_ALPHA);
        }
    }

}
