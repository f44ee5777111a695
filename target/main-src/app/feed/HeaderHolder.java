package app.feed;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Holder for the -2 header slot at index 0. It binds no data.
 */
public final class HeaderHolder extends RecyclerView.ViewHolder {
	public HeaderHolder(@NonNull View v) {
		super(v);
	}
}
