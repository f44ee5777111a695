/*
 * Keeps a raw Function1, the dialog and the bitmap array, all set once in the constructor; the
 * value invoke returns is discarded.
 */
package app.photo.viewer;

import android.graphics.Bitmap;
import android.view.View;

import app.datepicker.BasePopup;

import kotlin.jvm.functions.Function1;

/**
 * Used for the choose button. It hides the dialog, then hands the first bitmap to the one-argument
 * callback, so bitmaps must not be empty.
 */
public final class ChooseClickListener implements View.OnClickListener {

    public final Function1 callback;

    public final PhotoViewerDialog dialog;

    /**
     * Held by reference, not copied, so replacing element 0 before a click changes which bitmap is
     * chosen; other elements are never read.
     */
    public final Bitmap[] bitmaps;

    public ChooseClickListener(Function1 callback, PhotoViewerDialog dialog, Bitmap[] bitmaps) {
        super();
        this.callback = callback;
        this.dialog = dialog;
        this.bitmaps = bitmaps;
    }

    @Override
    public final void onClick(View view) {
        this.dialog.hide();
        this.callback.invoke(this.bitmaps[0]);
    }
}
