package app.core;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;
import android.view.animation.ScaleAnimation;

import com.talvovik.topislamicquiz.R;

/**
 * The app's view animations: a view appearing from a scale, a bounce, a fade, a scale, and a
 * background colour change.
 */
public final class AnimationHelper
{
    private AnimationHelper()
    {
    }

    /**
     * Told when an animation has ended.
     */
    public interface AnimationListener {
        void onAnimationEnd();
    }

    /**
     * The view appears: it grows (or shrinks) from the given scale to its own size at its centre
     * while it fades in.
     */
    public static void animate(View view, float fromScaleX, float fromScaleY, long duration) {
        AnimationSet set = new AnimationSet(true);
        set.addAnimation(new ScaleAnimation(fromScaleX, 1f, fromScaleY, 1f,
            Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f));
        set.addAnimation(new AlphaAnimation(0f, 1f));
        set.setDuration(duration);
        view.startAnimation(set);
    }

    public static void animatePulse(View view, float fromScaleX, float fromScaleY, long duration) {
        animate(view, fromScaleX, fromScaleY, duration);
    }

    public static void animateAppear(View view, float fromScaleX, float fromScaleY, long duration) {
        animate(view, fromScaleX, fromScaleY, duration);
    }

    /**
     * The view bounces in: R.anim.bounce played with a damped oscillation of the given amplitude
     * and frequency.
     */
    public static void animate(Context context, View view, double amplitude, double frequency) {
        Animation animation = AnimationUtils.loadAnimation(context, R.anim.bounce);
        animation.setInterpolator(new BounceInterpolator(amplitude, frequency));
        view.startAnimation(animation);
    }

    public static void animateBounce(Context context, View view, double amplitude, double frequency) {
        animate(context, view, amplitude, frequency);
    }

    public static void flashButton(Context context, View view, double amplitude, double frequency) {
        animate(context, view, amplitude, frequency);
    }

    /**
     * Fades the button from one alpha to another; the listener, if any, is told at the end.
     */
    public static void fadeButton(View button, float fromAlpha, float toAlpha, int duration, AnimationListener listener) {
        start(button, new AlphaAnimation(fromAlpha, toAlpha), duration, listener);
    }

    /**
     * Scales the button from one size to another at its centre; the listener, if any, is told at
     * the end.
     */
    public static void animateScale(View button, float fromScale, float toScale, int duration, AnimationListener listener) {
        start(button, new ScaleAnimation(fromScale, toScale, fromScale, toScale,
            Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f), duration, listener);
    }

    /**
     * Starts and returns an animator that moves the view's background from one colour to another.
     */
    public static ValueAnimator createChoiceAnimator(View view, int fromColor, int toColor, int duration) {
        ValueAnimator animator = ValueAnimator.ofObject(new ArgbEvaluator(), fromColor, toColor);
        animator.setDuration(duration);
        animator.addUpdateListener(a -> view.setBackgroundColor((int) a.getAnimatedValue()));
        animator.start();
        return animator;
    }

    public static ValueAnimator animateBackgroundColor(View view, int fromColor, int toColor, int duration) {
        return createChoiceAnimator(view, fromColor, toColor, duration);
    }

    private static void start(View view, Animation animation, int duration, AnimationListener listener) {
        animation.setDuration(duration);
        if (listener != null) {
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation a) {
                }

                @Override
                public void onAnimationEnd(Animation a) {
                    listener.onAnimationEnd();
                }

                @Override
                public void onAnimationRepeat(Animation a) {
                }
            });
        }
        view.startAnimation(animation);
    }

    /**
     * A damped oscillation around the end value: 1 - e^(-t/amplitude) * cos(frequency * t).
     */
    private static final class BounceInterpolator implements Interpolator {
        private final double amplitude;
        private final double frequency;

        BounceInterpolator(double amplitude, double frequency) {
            this.amplitude = amplitude;
            this.frequency = frequency;
        }

        @Override
        public float getInterpolation(float time) {
            return (float) (-1 * Math.pow(Math.E, -time / amplitude) * Math.cos(frequency * time) + 1);
        }
    }
}
