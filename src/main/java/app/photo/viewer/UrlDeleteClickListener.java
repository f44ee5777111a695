/*
 * Stores a raw Function0 and the dialog, both final and set once; each click does the same two
 * steps in that order, discarding what invoke returns.
 */
package app.photo.viewer;

import android.view.View;

import app.datepicker.BasePopup;

/**
 * Hides the dialog, then calls the no-argument callback. The URL viewer uses it for its delete
 * button.
 */
public final class UrlDeleteClickListener implements View.OnClickListener {

    public final kotlin.jvm.functions.Function0 callback;

    public final PhotoViewerDialog dialog;

    public UrlDeleteClickListener(kotlin.jvm.functions.Function0 callback, PhotoViewerDialog dialog) {
        super();
        this.callback = callback;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        this.dialog.hide();
        this.callback.invoke();
    }
}
