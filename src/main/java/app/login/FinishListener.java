/*
 * Reacts to the end of an animation by hiding the out layout and then branching on the result code
 * of the LoadingFadeAction it was built with. The cancel, repeat and start callbacks only reject a
 * null animator.
 */
package app.login;

import android.animation.Animator;
import android.view.View;
import android.widget.RelativeLayout;

import app.localdb.AppContext;
import kotlin.jvm.internal.Intrinsics;

/**
 * Acts on LoadingFadeAction's code when its animation ends. 0 closes this screen without opening
 * another; -2, -1 and other values show a message and stay.
 */
public final class FinishListener implements Animator.AnimatorListener {

    /**
     * Supplies the result code and, through parent.activity, the screen whose view is hidden and
     * which may be closed.
     */
    public final LoadingFadeAction action;

    public FinishListener(LoadingFadeAction loadingFadeAction) {
        this.action = loadingFadeAction;
    }

    @Override
    public void onAnimationCancel(Animator animator) {
        // Android still calls onAnimationEnd after a cancel, so the result code is handled there
        // in that case too.
        Intrinsics.checkNotNullParameter(animator, "animator");
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        Intrinsics.checkNotNullParameter(animator, "animator");
        RelativeLayout relativeLayout = (RelativeLayout) this.action.parent.activity.findCachedView(ViewIds.out);
        Intrinsics.checkExpressionValueIsNotNull(relativeLayout, "out");
        // The layout is hidden before the branch, so it disappears for every code, including the
        // codes that keep the screen open.
        relativeLayout.setVisibility(View.GONE);
        int resultCode = this.action.resultCode;
        // For 0, the first two tests pass and the third fails, which reaches finish(). For -2, all
        // three tests are skipped and only the last toast runs.
        if (resultCode != -2) {
            if (resultCode != -1) {
                if (resultCode != 0) {
                    AppContext.showToast("未知错误");
                    return;
                }
                this.action.parent.activity.finish();
                // This call must follow finish(). It sets no enter animation and uses fade_in as
                // the closing screen's exit animation.
                this.action.parent.activity.overridePendingTransition(0, AnimIds.fade_in);
                return;
            }
            AppContext.showToast("服务器错误");
            return;
        }
        AppContext.showToast("验证码失效");
    }

    @Override
    public void onAnimationRepeat(Animator animator) {
        Intrinsics.checkNotNullParameter(animator, "animator");
    }

    @Override
    public void onAnimationStart(Animator animator) {
        Intrinsics.checkNotNullParameter(animator, "animator");
    }
}
