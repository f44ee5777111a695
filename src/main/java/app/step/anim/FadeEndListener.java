/*
 * Runs when the mask fade from StepFadeAction ends. It hides the mask and the panel, then acts on
 * the step result code. On 0 it starts KeepAliveManager and opens the app's main page. On -2 it
 * sends the user to the login page with the phone number. Either way it finishes the step page.
 * Codes -1, -3 and any other value only show a toast, and the user stays on the step page.
 */
package app.step.anim;

import android.animation.Animator;
import android.content.Intent;
import android.view.View;

import app.net.session.KeepAliveManager;
import app.core.home.R;
import app.localdb.AppContext;

import kotlin.jvm.internal.Intrinsics;

public final class FadeEndListener implements Animator.AnimatorListener {
    public final StepFadeAction owner;

    public FadeEndListener(StepFadeAction owner) { this.owner = owner; }

    @Override
    public void onAnimationRepeat(Animator animator) {
        Intrinsics.checkNotNullParameter(animator, "animator");
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        Intrinsics.checkNotNullParameter(animator, "animator");
        // Hidden before the code is checked, so every outcome ends with the mask and panel gone.
        owner.host.activity.getMask().setVisibility(View.GONE);
        owner.host.activity.getOutPanel().setVisibility(View.GONE);
        switch (owner.resultCode) {
            case 0:
                // Started only on success, before switching pages.
                KeepAliveManager.Companion.start();
                // open the app's main page
                Intent intent = new Intent(owner.host.activity, com.evroro.app.MainActivity.class);
                owner.host.activity.startActivity(intent);
                // The step page is closed so Back does not return to it.
                owner.host.activity.finish();
                // Called right after finish: no enter animation, and R.anim.fade_in as the exit
                // animation.
                owner.host.activity.overridePendingTransition(0, R.anim.fade_in);
                break;
            case -1: AppContext.showToast("服务器错误");break;
            case -2: AppContext.showToast("验证码失效");
                // show login page
                Intent loginIntent = new Intent(owner.host.activity, com.evroro.login.MainActivity.class);
                // Passes the phone number on so the login page can use it.
                loginIntent.putExtra("phone", owner.host.activity.getPhone());
                owner.host.activity.startActivity(loginIntent);
                owner.host.activity.finish();
                // override exit animation
                owner.host.activity.overridePendingTransition(0, R.anim.fade_in);
                break;
            case -3: AppContext.showToast("网络异常");break;
            default: AppContext.showToast("未知错误");break;
        }
    }

    @Override
    public void onAnimationCancel(Animator animator) {
        Intrinsics.checkNotNullParameter(animator, "animator");
    }

    @Override
    public void onAnimationStart(Animator animator) {
        Intrinsics.checkNotNullParameter(animator, "animator");
    }
}
