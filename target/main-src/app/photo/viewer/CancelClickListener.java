package app.photo.viewer;

import android.view.View;

import app.datepicker.BasePopup;

/**
 * Hides the dialog, then calls the no-argument callback. The bitmap viewer uses it for its delete
 * button.
 */
public final class CancelClickListener implements View.OnClickListener {

    public final i.m.b.a callback;

    public final PhotoViewerDialog dialog;

    public CancelClickListener(i.m.b.a callback, PhotoViewerDialog dialog) {
        super();
        this.callback = callback;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        BasePopup.hide$default(this.dialog, false, 1, null);
        this.callback.a();
    }
}
