/*
 * Runs when the mask fade from MaskFadeAction ends. It hides the out layout and then acts on the
 * result code. Codes -2 and -1 and any unknown code show a toast and keep the screen. Code 0 opens
 * a main screen, and 1 opens a step screen carrying the phone and code from ResultCallback; both
 * close this screen.
 */
package app.login;

import android.animation.Animator;
import android.view.View;
import android.content.Intent;
import android.widget.RelativeLayout;

import app.localdb.AppContext;
import kotlin.jvm.internal.Intrinsics;

public final class OutFadeListener implements Animator.AnimatorListener {
    /**
     * The code comes from this field, and the activity, phone and code string come from its host.
     */
    public final MaskFadeAction action;

    public OutFadeListener(MaskFadeAction maskFadeAction) {
        this.action = maskFadeAction;
    }

    @Override
    public void onAnimationCancel(Animator animator) {
        Intrinsics.checkNotNullParameter(animator, "animator");
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        // The try covers the whole body because Class.forName, used for codes 0 and 1, throws a
        // checked exception that this callback cannot declare.
        try {
            Intrinsics.checkNotNullParameter(animator, "animator");
            final RelativeLayout relativeLayout = (RelativeLayout) this.action.host.activity.findCachedView(ViewIds.out);
            Intrinsics.checkExpressionValueIsNotNull(relativeLayout, "out");
            // The layout is hidden for every code before the switch, so the error toasts appear
            // with it already gone.
            relativeLayout.setVisibility(View.GONE);
            Intent intent;
            switch (this.action.resultCode) {
                case -2:
                    AppContext.showToast("验证码失效");
                    break;
                case -1:
                    AppContext.showToast("服务器错误");
                    break;
                case 0:
                    // The target class is looked up by name at run time. A missing class fails
                    // here, before any activity is started.
                    intent = new Intent(this.action.host.activity, Class.forName("com.evroro.app.MainActivity"));
                    this.action.host.activity.startActivity(intent);
                    this.action.host.activity.finish();
                    this.action.host.activity.overridePendingTransition(0, AnimIds.fade_in);
                    break;
                case 1:
                    intent = new Intent(this.action.host.activity, Class.forName("com.evroro.home.personal.StepActivity"));
                    // These strings are set once in the ResultCallback constructor, and a null
                    // there is passed on as a null extra.
                    intent.putExtra("phone", this.action.host.phone);
                    intent.putExtra("code", this.action.host.code);
                    this.action.host.activity.startActivity(intent);
                    this.action.host.activity.finish();
                    // Called after finish() so that the closing screen uses fade_in as its exit
                    // animation with no enter animation.
                    this.action.host.activity.overridePendingTransition(0, AnimIds.fade_in);
                    break;
                default:
                    AppContext.showToast("未知错误");
                    break;
            }
        } catch (ClassNotFoundException ex) {
            throw sneakyThrow(ex);
        }
    }

    @Override
    public void onAnimationRepeat(Animator animator) {
        Intrinsics.checkNotNullParameter(animator, "animator");
    }

    @Override
    public void onAnimationStart(Animator animator) {
        Intrinsics.checkNotNullParameter(animator, "animator");
    }

    // Rethrows a checked exception unchanged, since the listener methods declare none.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased, so the original exception object itself is thrown. The
        // RuntimeException return type only lets callers write throw.
        throw (T) thrown;
    }
}
