/*
 * Slides a header view in and out by animating its translationY over 300 ms while switching the
 * window between visible and fullscreen system UI. All state is static: one Handler schedules an
 * automatic hide 4 s after a show, and a shared animator field stops a second show while a show
 * animation is running. show makes the header VISIBLE when its animation starts and hide sets it
 * GONE when its animation ends, so the visibility check in show decides whether a slide-in
 * happens.
 */
package cn.dalnoro.english.book;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.os.Handler;
import android.view.View;

import crossoverone.statuslib.StatusUtil;

public final class HeaderManager {
    private static ObjectAnimator animator;
    /**
     * Created when the class loads, so it uses the looper of the thread that first touches the
     * class.
     */
    private static Handler animatorHandler = new Handler();

    public static final void show(final View header, int startY, int endY) {
        show(header, startY, endY, true);
    }

    public static final void show(final View header, int startY, int endY, boolean isAutoHide) {
        // The header must sit in an Activity context, or this cast throws.
        Activity activity = (Activity) header.getContext();
        //显示状态栏
        activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);

        // Exceptions from the status bar library are ignored, so the header still shows.
        try {
            StatusUtil.setSystemStatus(activity, false, true);
        } catch (Exception ex) {
        }

        // Each call cancels the pending auto-hide, so repeated shows restart the 4 s timer.
        animatorHandler.removeCallbacksAndMessages(null);
        if (isAutoHide) {
            animatorHandler.postDelayed(() -> {
                // Hide runs from endY back to startY, reversing the slide-in.
                hide(header, endY, startY);
            }, 4000);
        }

        // Even when this returns early, the system UI and the auto-hide timer above have already
        // been updated.
        if (animator != null && animator.isRunning()) {
            return;
        }

        if (header.getVisibility() == View.VISIBLE) return;
        animator = ObjectAnimator.ofFloat(header, "translationY", startY, endY).setDuration(300);
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                header.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                animator = null;
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                animator = null;
            }

            @Override
            public void onAnimationRepeat(Animator animation) {}
        });
        animator.start();
    }

    public static final void hide(final View header, int startY, int endY) {
        ((Activity) header.getContext()).getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
        ObjectAnimator animator = ObjectAnimator.ofFloat(header, "translationY", startY, endY).setDuration(300);
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                header.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {}

            @Override
            public void onAnimationRepeat(Animator animation) {}
        });
        animator.start();

    }

}
