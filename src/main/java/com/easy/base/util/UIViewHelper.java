/*
 * Static helpers that show or hide a view with an alpha fade, or turn it half a turn about its
 * centre, passing animation callbacks on to an optional caller listener. The fade methods can also
 * skip animating and set the end state directly. When the fade out ends, fadeOut's own listener
 * sets the view GONE before the caller's onAnimationEnd runs. The two rotate methods are a pair:
 * close turns from 0 to 180 degrees and open turns from 180 back to 0. Both keep their final
 * angle, so calling them in turn toggles the view between the two poses.
 */
package com.easy.base.util;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.RotateAnimation;

public class UIViewHelper {

    /**
     * 渐变出现view
     *
     * @param v               要渐变出现view对象.
     * @param duration        动画时长.
     * @param animationListen 动画监听类
     * @return 动画实例
     */
    public static AlphaAnimation fadeIn(final View v, int duration, AnimationListener animationListen, boolean animation) {
        // A null view does nothing and returns null, which is also what the non-animated branch
        // returns.
        if (v == null) {
            return null;
        }
        AlphaAnimation fadeInAnimation = null;
        if (animation) {
            // The view is made VISIBLE before the animation starts, so the fade is drawn on a
            // shown view.
            v.setVisibility(View.VISIBLE);
            fadeInAnimation = new AlphaAnimation(0.0f, 1.0f);
            fadeInAnimation.setInterpolator(new DecelerateInterpolator());
            fadeInAnimation.setDuration(duration);
            // Fill-after keeps the view drawn at full alpha once the fade ends.
            fadeInAnimation.setFillAfter(true);
            if (animationListen != null) {
                fadeInAnimation.setAnimationListener(animationListen);
            }
            v.startAnimation(fadeInAnimation);
        } else {
            // Without animation, the view's own alpha property is set fully opaque and the view is
            // shown at once.
            v.setAlpha(1.0f);
            v.setVisibility(View.VISIBLE);
        }
        return fadeInAnimation;
    }

    /**
     * 渐变消失view
     *
     * @param v        要渐变消失view对象.
     * @param duration 动画时长.
     * @return 动画实例
     */
    public static AlphaAnimation fadeOut(final View v, int duration, AnimationListener animationListen, boolean animation) {
        if (v == null) {
            return null;
        }
        AlphaAnimation fadeOutAnimation = null;
        if (animation) {
            // There is no fill-after here, because the end callback sets the view GONE and the
            // zero alpha does not need to persist.
            fadeOutAnimation = new AlphaAnimation(1.0f, 0.0f);
            fadeOutAnimation.setInterpolator(new DecelerateInterpolator());
            fadeOutAnimation.setDuration(duration);
            // This wrapper is always attached, so the view is hidden at the end even when the
            // caller's listener is null; each callback is passed on only when that listener is
            // non-null.
            fadeOutAnimation.setAnimationListener(new AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    if (animationListen != null) {
                        animationListen.onAnimationStart(animation);
                    }
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                    if (animationListen != null) {
                        animationListen.onAnimationRepeat(animation);
                    }
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // The view is hidden before the caller's callback runs, so that callback
                    // already sees it GONE.
                    v.setVisibility(View.GONE);
                    if (animationListen != null) {
                        animationListen.onAnimationEnd(animation);
                    }
                }
            });
            v.startAnimation(fadeOutAnimation);
        } else {
            v.setVisibility(View.GONE);
        }
        return fadeOutAnimation;
    }

    public static void animationIvClose(final View view, final AnimationListener animListener, final int duration) {
        if (view == null) {
            return;
        }
        // Any animation still attached to the view, such as an unfinished open, is dropped before
        // this one starts.
        view.clearAnimation();
        // The pivot is at half the view's own width and height, so it spins about its centre; for
        // a 40x40 view that point is (20, 20).
        RotateAnimation rotateAnimation = new RotateAnimation(0, 180, Animation.RELATIVE_TO_SELF,
                0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
        // Fill-after holds the view at 180 degrees after the end, which is the angle
        // animationIvOpen starts from.
        rotateAnimation.setFillAfter(true);
        rotateAnimation.setDuration(duration);
        // Each callback is passed on only when a listener was given; the rotation needs no end
        // handling of its own.
        rotateAnimation.setAnimationListener(new AnimationListener() {
            public void onAnimationStart(Animation animation) {
                if (animListener != null) {
                    animListener.onAnimationStart(animation);
                }
            }

            public void onAnimationRepeat(Animation animation) {
                if (animListener != null) {
                    animListener.onAnimationRepeat(animation);
                }
            }

            public void onAnimationEnd(Animation animation) {
                if (animListener != null) {
                    animListener.onAnimationEnd(animation);
                }
            }
        });
        view.startAnimation(rotateAnimation);
    }

    public static void animationIvOpen(final View view, final AnimationListener animListener, final int duration) {
        if (view == null) {
            return;
        }
        view.clearAnimation();
        // This mirrors animationIvClose, turning from 180 back to 0 about the centre and ending in
        // the unrotated pose.
        RotateAnimation rotateAnimation = new RotateAnimation(180, 0, Animation.RELATIVE_TO_SELF,
                0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
        rotateAnimation.setFillAfter(true);
        rotateAnimation.setDuration(duration);
        rotateAnimation.setAnimationListener(new AnimationListener() {
            public void onAnimationStart(Animation animation) {
                if (animListener != null) {
                    animListener.onAnimationStart(animation);
                }
            }

            public void onAnimationRepeat(Animation animation) {
                if (animListener != null) {
                    animListener.onAnimationRepeat(animation);
                }
            }

            public void onAnimationEnd(Animation animation) {
                if (animListener != null) {
                    animListener.onAnimationEnd(animation);
                }
            }
        });
        view.startAnimation(rotateAnimation);
    }
}
