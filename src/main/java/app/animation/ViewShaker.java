/*
 * Shakes a view sideways with a short, reversing translationX animation, and ViewResetListener
 * then puts it back at zero.
 */
package app.animation;

import android.animation.ObjectAnimator;
import android.view.View;
import app.localdb.AppContext;
import kotlin.jvm.internal.Intrinsics;

public final class ViewShaker {
    public static final void shake(View v) {
        Intrinsics.checkNotNullParameter(v, "v");

        // With a density of 2 the view swings between -12 and 12 pixels. Four repeats in REVERSE
        // mode give five 50 ms passes, 250 ms in all.
        ObjectAnimator animator = ObjectAnimator.ofFloat(v, "translationX",
                -6 * AppContext.density,
                6 * AppContext.density);

        Intrinsics.checkExpressionValueIsNotNull(animator, "animator");
        animator.setDuration(50L);
        animator.setRepeatCount(4);
        animator.setRepeatMode(ObjectAnimator.REVERSE);
        animator.start();
        ViewResetListener resetListener = new ViewResetListener(v);
        animator.addListener(resetListener);
    }
}
