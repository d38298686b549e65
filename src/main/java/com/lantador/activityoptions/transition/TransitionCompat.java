/*
 * Plays a target activity's enter transition from static settings. Callers set listeners, a fade
 * and timing through the static setters, then call startTransition. That call copies the settings
 * and resets the listeners and fade, reads the source rects and target ids from the intent's
 * options bundle, and hides the content. It then waits for the first pre-draw, when layout is
 * done, to build one AnimatorSet of per-view move-and-scale animators plus the fade. The view
 * listeners get per-view progress, and the transition listeners get the start and end of the whole
 * set.
 */
package com.lantador.activityoptions.transition;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateDecelerateInterpolator;

import com.lantador.activityoptions.ActivityOptionsCompatICS;
import com.lantador.activityoptions.anim.SceneFade;
import com.lantador.activityoptions.anim.ViewAnimationListenerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Runs the enter scene transition of a target activity: each shared view moves and scales from
 * the source view's screen rect to its own place while the enter transition plays. The listeners,
 * enter transition and timing set before startTransition belong to that transition; startTransition
 * takes them over, so the next transition starts with no listeners and no enter transition.
 */
public class TransitionCompat {

    /**
     * True while the running transition is an enter transition.
     */
    public static boolean isEnter = false;

    /**
     * Listeners for the next transition; startTransition copies and clears both lists.
     */
    private static List<ViewAnimationListenerAdapter> viewAnimListeners = new ArrayList<>();
    private static List<TransitionListenerAdapter> listeners = new ArrayList<>();
    /**
     * Null means the transition has no fade.
     */
    private static SceneFade enterTransition;
    private static long animStartDelay = 0;
    /**
     * Milliseconds, applied to every animator in the set.
     */
    private static long animDuration = 300;
    private static TimeInterpolator timeInterpolator = new AccelerateDecelerateInterpolator();

    public static void addViewAnimListener(ViewAnimationListenerAdapter listener) {
        viewAnimListeners.add(listener);
    }

    public static void addListener(TransitionListenerAdapter listener) {
        listeners.add(listener);
    }

    public static void setEnterTransition(SceneFade sceneFade) {
        enterTransition = sceneFade;
    }

    /**
     * The int is widened to the long that AnimatorSet takes.
     */
    public static void setAnimStartDelay(int delay) {
        animStartDelay = delay;
    }

    public static void setTimeInterpolator(TimeInterpolator interpolator) {
        timeInterpolator = interpolator;
    }

    public static void setAnimDuration(int duration) {
        animDuration = duration;
    }

    /**
     * Starts the enter transition of the activity once its views are laid out. The shared views
     * are looked up by the ids the options carried, inside the view with id layoutId (the whole
     * content when the activity has no such view).
     */
    public static void startTransition(Activity activity, int layoutId) {
        // Set before anything else, so code that checks it sees true as soon as this call begins.
        isEnter = true;
        // Each value is captured now, because the pre-draw callback runs later, after the static
        // fields have been reset for the next transition.
        final List<ViewAnimationListenerAdapter> viewListeners = new ArrayList<>(viewAnimListeners);
        final List<TransitionListenerAdapter> transitionListeners = new ArrayList<>(listeners);
        final SceneFade sceneFade = enterTransition;
        final long delay = animStartDelay;
        final long duration = animDuration;
        final TimeInterpolator interpolator = timeInterpolator;
        viewAnimListeners.clear();
        listeners.clear();
        enterTransition = null;

        // Only the search root for shared views changes here; a missing layoutId falls back to the
        // whole content.
        View root = activity.findViewById(layoutId);
        if (root == null) {
            root = activity.findViewById(android.R.id.content);
        }
        final List<View> targets = new ArrayList<>();
        final List<Rect> sources = new ArrayList<>();
        // Without options there are no shared views, and only the fade (if any) plays.
        Bundle options = activity.getIntent().getBundleExtra(ActivityOptionsCompatICS.KEY_OPTIONS);
        if (options != null) {
            ArrayList<Rect> rects = ActivityOptionsCompatICS.getRects(options);
            int[] ids = ActivityOptionsCompatICS.getIds(options);
            // ids and rects share an index; an id not found under root drops both entries, so
            // targets.get(i) still matches sources.get(i).
            for (int i = 0; i < ids.length; i++) {
                View target = root.findViewById(ids[i]);
                if (target != null) {
                    targets.add(target);
                    sources.add(rects.get(i));
                }
            }
        }
        // Hiding the content before the first frame keeps it from showing fully drawn before the
        // fade starts.
        if (sceneFade != null) {
            sceneFade.prepare();
        }

        final View content = root;
        // By the time of the pre-draw, layout has run, so the screen positions and sizes read in
        // createViewAnimator are real.
        content.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // Removed at once, so the set is built and started only once even though pre-draw
                // fires on every frame.
                content.getViewTreeObserver().removeOnPreDrawListener(this);
                List<Animator> animators = new ArrayList<>();
                for (int i = 0; i < targets.size(); i++) {
                    animators.add(createViewAnimator(targets.get(i), sources.get(i), viewListeners));
                }
                if (sceneFade != null) {
                    animators.add(sceneFade.createAnimator());
                }
                AnimatorSet set = new AnimatorSet();
                // All animators start together, and the set's duration below replaces each child's
                // own duration.
                set.playTogether(animators);
                set.setDuration(duration);
                set.setStartDelay(delay);
                // AnimatorSet passes the interpolator to every child, so the ratio each view sees
                // is already eased.
                set.setInterpolator(interpolator);
                set.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        for (TransitionListenerAdapter listener : transitionListeners) {
                            // The Animation argument is null because this transition runs as an
                            // Animator, and true marks it as an enter.
                            listener.onTransitionStart(animation, null, true);
                        }
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        for (TransitionListenerAdapter listener : transitionListeners) {
                            listener.onTransitionEnd(animation, null, true);
                        }
                    }
                });
                set.start();
                // Returning true lets this frame draw; the shared views were already moved onto
                // their source rects, so the first frame shows them there.
                return true;
            }
        });
    }

    /**
     * Places the view over the source rect at once and returns the animator that brings it back to
     * its own place, reporting to the view listeners.
     */
    private static Animator createViewAnimator(final View view, Rect source,
                                               final List<ViewAnimationListenerAdapter> viewListeners) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        // Offsets from the view's laid-out place to the source rect; for a source left of 100 and
        // a view at x 300, startX is -200.
        final float startX = source.left - location[0];
        final float startY = source.top - location[1];
        // A source 50 wide over a view 200 wide gives 0.25; a zero-sized view keeps scale 1
        // instead of dividing by zero.
        final float startScaleX = view.getWidth() == 0 ? 1f : source.width() / (float) view.getWidth();
        final float startScaleY = view.getHeight() == 0 ? 1f : source.height() / (float) view.getHeight();
        // A top-left pivot keeps the scaled view's corner on the translated point, so it lines up
        // with the source rect's corner.
        view.setPivotX(0);
        view.setPivotY(0);
        // The view is put on the source rect now, before the animator starts, so it never shows at
        // its own place first.
        place(view, startX, startY, startScaleX, startScaleY, 0f);

        // The animator runs from 0 to 1 and only supplies the ratio; place does the actual moving.
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float ratio = (Float) animation.getAnimatedValue();
                // With startX -200 and scale 0.25, a ratio of 0.5 gives translation -100 and scale
                // 0.625.
                place(view, startX, startY, startScaleX, startScaleY, ratio);
                for (ViewAnimationListenerAdapter listener : viewListeners) {
                    listener.onViewAnimationUpdate(view, animation, ratio);
                }
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                for (ViewAnimationListenerAdapter listener : viewListeners) {
                    listener.onViewAnimationStart(view, animation);
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                for (ViewAnimationListenerAdapter listener : viewListeners) {
                    listener.onViewAnimationEnd(view, animation);
                }
            }
        });
        return animator;
    }

    // ratio 0 puts the view over the source rect, 1 at its own place and size.
    private static void place(View view, float startX, float startY, float startScaleX, float startScaleY, float ratio) {
        // Translation shrinks linearly to 0, and scale moves linearly to 1, so ratio 1 leaves the
        // view exactly as laid out.
        view.setTranslationX(startX * (1 - ratio));
        view.setTranslationY(startY * (1 - ratio));
        view.setScaleX(startScaleX + (1 - startScaleX) * ratio);
        view.setScaleY(startScaleY + (1 - startScaleY) * ratio);
    }
}
