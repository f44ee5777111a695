package app.flow.detail;

import android.animation.Animator;
import android.view.View;
import android.widget.RelativeLayout;

import app.flow.ViewIds;

import com.evroro.flow.detail.MainActivity;

import support.collections.h_2;

import lombok.val;

/**
 * Hides the edit page once its animation finishes.
 */
public final class EditPageHideListener implements Animator.AnimatorListener {
	
	public final MainActivity activity;
	
	public EditPageHideListener(MainActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onAnimationCancel(Animator animator) {
		if (animator == null) {
			h_2.a("animator");
			throw null;
		}
	}

	@Override
	public void onAnimationEnd(Animator animator) {
		if (animator == null) {
			h_2.a("animator");
			throw null;
		}
		val out = (RelativeLayout)activity.getCachedView(ViewIds.edit_page);
		h_2.a(out, "edit_page");
		out.setVisibility(View.GONE);
	}

	@Override
	public void onAnimationRepeat(Animator animator) {
		if (animator == null) {
			h_2.a("animator");
			throw null;
		}
	}

	@Override
	public void onAnimationStart(Animator animator) {
		if (animator == null) {
			h_2.a("animator");
			throw null;
		}
	}
	
}
