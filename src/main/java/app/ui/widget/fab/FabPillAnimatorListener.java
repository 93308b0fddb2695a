/*
 * Animator listener that has the pill refresh itself when an animation starts, ends or is
 * cancelled; repeats do nothing.
 */
package app.ui.widget.fab;

import android.animation.Animator;

import com.garvetro.ui.views.fab.FloatingActionPill;

public class FabPillAnimatorListener implements Animator.AnimatorListener {

    public final FloatingActionPill pill;

    public FabPillAnimatorListener(FloatingActionPill pill) {
        this.pill = pill;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        pill.refresh();
    }

    @Override
    public void onAnimationEnd(Animator animation){
        // Posting moves the end-of-animation refresh onto the view's message queue, so it runs
        // after this callback has returned.
        pill.post(new Runnable() {
            @Override
            public void run() {
                pill.refresh();
            }
        });
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        pill.refresh();
    }

    @Override
    public void onAnimationRepeat(Animator animation){
        // no-op
    }
}
