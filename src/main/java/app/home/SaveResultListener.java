/*
 * Finishes the save flow once the mask has faded out. It hides the mask and the out panel, then
 * shows a toast chosen by the result code. Code -1 and any code other than 0 only show a toast;
 * code 0 shows a toast and then finishes the activity.
 */
package app.home;

import android.animation.Animator;
import android.view.View;

import app.localdb.AppContext;

public final class SaveResultListener implements Animator.AnimatorListener {

    public final HideLoadingAction action;

    @Override
    public void onAnimationCancel(Animator animator) {
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        action.handler.outer().getMask().setVisibility(View.GONE);
        action.handler.outer().getOutPanel().setVisibility(View.GONE);

        switch (action.resultCode) {
            case -1:
                AppContext.showToast("保存失败");
                break;

            case 0:
                AppContext.showToast("保存成功");
                action.handler.outer().finish();
                break;

            default:
                AppContext.showToast("未知错误");
        }
    }

    @Override
    public void onAnimationRepeat(Animator animator) {
    }

    @Override
    public void onAnimationStart(Animator animator) {
    }

    public SaveResultListener(HideLoadingAction action) {
        this.action = action;
    }
}
