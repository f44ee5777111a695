/*
 * Hides the detail screen's edit page when the animation it is attached to ends. onAnimationEnd
 * finds edit_page in the activity's view cache and sets it to GONE. The remaining callbacks only
 * null-check the animator.
 */
package app.flow.detail;

import android.animation.Animator;
import android.view.View;
import android.widget.RelativeLayout;

import app.flow.ViewIds;

import com.evroro.flow.detail.MainActivity;

import kotlin.jvm.internal.Intrinsics;

import lombok.val;

public final class EditPageHideListener implements Animator.AnimatorListener {
	
	public final MainActivity activity;
	
	public EditPageHideListener(MainActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onAnimationCancel(Animator animator) {
		Intrinsics.checkNotNullParameter(animator, "animator");
	}

	@Override
	public void onAnimationEnd(Animator animator) {
		Intrinsics.checkNotNullParameter(animator, "animator");
		val editPage = (RelativeLayout)activity.getCachedView(ViewIds.edit_page);
		Intrinsics.checkExpressionValueIsNotNull(editPage, "edit_page");
		// Android runs onAnimationEnd after onAnimationCancel too, so cancelling the animation
		// still leaves the page gone and out of the layout.
		editPage.setVisibility(View.GONE);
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
