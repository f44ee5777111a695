/*
 * Shared click listener that does nothing, so a view consumes its own taps.
 */
package app.datepicker;

import android.view.View;

public final class EmptyClickListener implements View.OnClickListener {
	@Override
	public final void onClick(View it) {
	}

	public static final EmptyClickListener INSTANCE = new EmptyClickListener();

}
