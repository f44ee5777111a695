package com.evroro.graphic;

import android.view.View;
import android.widget.LinearLayout;

import kotlin.jvm.internal.Intrinsics;

public final class ChooserToggleListener implements View.OnClickListener {

    public final int mode;
    public final Object activity;

    @Override
    public final void onClick(View view) {
        int i = this.mode;
        if (i != 0) {
            if (i != 1) {
                throw null;
            }
            LinearLayout linearLayout = ((MainActivity) this.activity).chooser;
            if (linearLayout != null) {
                linearLayout.setVisibility(8);
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("mChoose");
                throw null;
            }
        } else {
            LinearLayout linearLayout2 = ((MainActivity) this.activity).chooser;
            if (linearLayout2 != null) {
                linearLayout2.setVisibility(0);
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("mChoose");
                throw null;
            }
        }
    }

    public ChooserToggleListener(int mode, Object activity) {
        this.mode = mode;
        this.activity = activity;
    }
}
