/*
 * Handles clicks in the date picker popup; the type given at construction picks the action and
 * owner must be a DatePickerDialog. Type 2 reports the picked date and hides, 0 removes the popup
 * view from its container, 1 hides, any other type throws.
 */
package app.datepicker;

import android.view.View;

public final class ActionListener implements View.OnClickListener {
	@Override
	public final void onClick(View view) {
        final DatePickerDialog dialog = (DatePickerDialog) owner;
		switch (type) {
            case 2:
                // The picker's month is zero-based, so year 1990, month 4, day 7 gives "1990-5-7",
                // the pattern the dialog parses when presetting.
                String date = DatePickerDialog.getPicker(dialog).getYear() + "-" + (DatePickerDialog.getPicker(dialog).getMonth() + 1) + "-" + DatePickerDialog.getPicker(dialog).getDayOfMonth();
                dialog.completion.invoke(date, date);
                dialog.hideTopmost();
                break;
            case 0:
                dialog.container.removeView(dialog.view);
                break;
            case 1:
                dialog.hideTopmost();
                break;
            default:
                throw null;
		}
	}

	public ActionListener(int type, Object owner) {
		super();
		this.type = type;
		this.owner = owner;
	}

	public final int type;
	public final Object owner;
}
