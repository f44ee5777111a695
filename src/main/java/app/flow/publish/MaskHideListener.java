/*
 * Ends the publish page's closing sequence when the mask fade finishes. It hides the mask and the
 * out layout, then uses the resultId carried by the FadeOutLoadingAction to choose the outcome. An
 * id of -1 shows the network error toast and leaves the activity open. Any other id shows the sent
 * toast, returns the id in the id extra and finishes the activity.
 */
package app.flow.publish;

import android.animation.Animator;
import android.view.View;
import android.widget.RelativeLayout;

import app.flow.ViewIds;
import app.localdb.AppContext;

import kotlin.jvm.internal.Intrinsics;

import lombok.val;

public final class MaskHideListener implements Animator.AnimatorListener {
	
	public final FadeOutLoadingAction fadeAction;
	
	public MaskHideListener(FadeOutLoadingAction fadeAction) {
		this.fadeAction = fadeAction;
	}
	
	@Override
	public void onAnimationCancel(Animator animator) {
		Intrinsics.checkNotNullParameter(animator, "animator");
	}

	@Override
	public void onAnimationEnd(Animator animator) {
		Intrinsics.checkNotNullParameter(animator, "animator");
		val mask = fadeAction.owner.activity.findViewById(ViewIds.mask);
		Intrinsics.checkExpressionValueIsNotNull(mask, "mask");
		mask.setVisibility(View.GONE);
        val out = (RelativeLayout)fadeAction.owner.activity.findViewById(ViewIds.out);
        Intrinsics.checkExpressionValueIsNotNull(out, "out");
        out.setVisibility(View.GONE);
        if (fadeAction.resultId == -1L) {
			AppContext.showToast("网络异常");
		} else {
			AppContext.showToast("发送成功");
			val intent = new android.content.Intent();
			intent.putExtra("id", fadeAction.resultId);
			// The result code is 0, the value of Activity.RESULT_CANCELED, so the id reaches the
			// caller only through the extra.
			fadeAction.owner.activity.setResult(0, intent);
			fadeAction.owner.activity.finish();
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
	
}
