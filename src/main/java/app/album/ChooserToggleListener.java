/*
 * Toggles the bucket chooser of an AlbumSelectorDialog, and the int given at construction picks
 * whether a click opens or closes it. Both branches read the dialog's chooseLayout at click time,
 * so the dialog must have set it before any click.
 */
package app.album;

import android.view.View;
import android.widget.LinearLayout;

import kotlin.jvm.internal.Intrinsics;

/**
 * Type 0, on the title, shows the bucket chooser; type 1, on the rest area, hides it. Any other
 * type throws NullPointerException.
 */
public final class ChooserToggleListener implements View.OnClickListener {
	@Override
	public final void onClick(View v) {
		switch (type) {
			case 0:
				// owner must be an AlbumSelectorDialog; any other object makes this cast throw
				// ClassCastException.
				LinearLayout chooseLayout = ((AlbumSelectorDialog) owner).chooseLayout;
				if (chooseLayout != null) {
					chooseLayout.setVisibility(View.VISIBLE);
					return;
				}
				// The call always throws UninitializedPropertyAccessException naming "mChoose", so
				// the throw after it is never reached.
				Intrinsics.throwUninitializedPropertyAccessException("mChoose");
				throw null;
			case 1:
				chooseLayout = ((AlbumSelectorDialog) owner).chooseLayout;
				if (chooseLayout != null) {
					chooseLayout.setVisibility(View.GONE);
					return;
				}
				Intrinsics.throwUninitializedPropertyAccessException("mChoose");
				throw null;
		}
        throw null;
	}

	public ChooserToggleListener(int type, Object owner) {
		this.type = type;
		this.owner = owner;
	}

	public final int type;
	public final Object owner;
}
