/*
 * Click handler that opens or closes the album chooser of graphic.MainActivity. Mode 0 makes the
 * chooser visible and mode 1 hides it, and the activity is held as a plain Object and cast on each
 * click.
 */
package com.evroro.graphic;

import android.view.View;
import android.widget.LinearLayout;

import kotlin.jvm.internal.Intrinsics;

public final class ChooserToggleListener implements View.OnClickListener {

    public final int mode;
    public final Object activity;

    @Override
    public final void onClick(View view) {
        // The activity must be that MainActivity, with its chooser set, before any click. A null
        // chooser, or any mode other than 0 or 1, ends in an exception.
        if (this.mode != 0) {
            if (this.mode != 1) {
                throw null;
            }
            LinearLayout chooser = ((MainActivity) this.activity).chooser;
            if (chooser != null) {
                chooser.setVisibility(View.GONE);
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("mChoose");
                throw null;
            }
        } else {
            LinearLayout chooser = ((MainActivity) this.activity).chooser;
            if (chooser != null) {
                chooser.setVisibility(View.VISIBLE);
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
