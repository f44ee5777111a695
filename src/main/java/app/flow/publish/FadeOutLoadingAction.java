/*
 * Starts closing the publish page after a result arrives. It hides the loading spinner, then fades
 * the mask's alpha from 0.6 to 0 over 250 ms. It passes itself to a MaskHideListener, which reads
 * resultId once the fade ends.
 */
package app.flow.publish;

import kotlin.jvm.internal.Lambda;
import android.animation.ObjectAnimator;
import android.view.View;
import android.widget.ProgressBar;

import app.flow.ViewIds;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

import lombok.val;

public final class FadeOutLoadingAction extends Lambda implements Function0 {
	
	public final PublishCallback owner;
	
	public final long resultId;
	
	@Override
	public Object invoke() {
		val loading = (ProgressBar)owner.activity.findViewById(ViewIds.loading);
		Intrinsics.checkExpressionValueIsNotNull(loading, "loading");
		loading.setVisibility(View.GONE);
		val animator = ObjectAnimator.ofFloat(owner.activity.findViewById(ViewIds.mask), "alpha", 0.6f, 0f);
		Intrinsics.checkExpressionValueIsNotNull(animator, "animator");
		animator.setDuration(250);
		// The listener receives this action rather than the id alone, and reaches the activity
		// through owner.
		animator.addListener(new MaskHideListener(this));
		animator.start();
		return kotlin.Unit.INSTANCE;
	}
	
	public FadeOutLoadingAction(PublishCallback owner, long resultId) {
		super(0);
		this.owner = owner;
		this.resultId = resultId;
	}
}
