package app.datepicker;

import android.view.View;

/**
 * Handles the dialog's taps by type: 0 removes the view, 1 hides the popup, 2 confirms.
 */
public final class ActionListener implements View.OnClickListener {
	@Override
	public final void onClick(View view) {
        final DatePickerDialog dialog = (DatePickerDialog) owner;
		switch (type) {
            case 2:
                // Month is zero-based, hence the +1. Nothing is padded, e.g. "2001-3-7", which the
                // constructor's pattern parses back.
                String str = dialog.getPicker(dialog).getYear() + "-" + (dialog.getPicker(dialog).getMonth() + 1) + "-" + dialog.getPicker(dialog).getDayOfMonth();
                dialog.completion.invoke(str, str);
                dialog.hideTopmost();
                break;
            case 0:
                BasePopup popup = dialog;
                popup.container.removeView(popup.view);
                break;
            case 1:
                dialog.hideTopmost();
                break;
            default:
                // Any other type throws NullPointerException.
                throw null;
		}
	}

	public ActionListener(int i, Object obj) {
		super();
		type = i;
		owner = obj;
	}

	public final int type;
	public final Object owner;
}
