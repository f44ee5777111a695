package app.login;

import kotlin.jvm.internal.Lambda;
import android.animation.ObjectAnimator;
import android.widget.ProgressBar;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

public final class LoadingFadeAction extends Lambda implements Function0 {
    public final ReloginCallback parent;
    public final int value;

    // Hides the loading spinner and fades the mask out.
    @Override
    public Object invoke() {
        ProgressBar progressBar = (ProgressBar) this.parent.activity.findCachedView(ViewIds.loading);
        Intrinsics.checkExpressionValueIsNotNull(progressBar, "loading");
        // 8 is View.GONE, so the spinner is hidden and also gives up its layout space.
        progressBar.setVisibility(8);
        // The fade starts from 0.6, not from the mask's current alpha, so a mask at any other
        // alpha jumps to 0.6 first.
        ObjectAnimator ofFloat = ObjectAnimator.ofFloat(this.parent.activity.findCachedView(ViewIds.mask), "alpha", new float[]{0.6f, 0.0f});
        Intrinsics.checkExpressionValueIsNotNull(ofFloat, "animator");
        ofFloat.setDuration(250);
        ofFloat.addListener(new FinishListener(this));
        ofFloat.start();
        return kotlin.Unit.INSTANCE;
    }

    public LoadingFadeAction(ReloginCallback reloginCallback, int i) {
        super(0);
        this.parent = reloginCallback;
        this.value = i;
    }
}
