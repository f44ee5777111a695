package app.ui.footer;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.animation.LayoutRes;
import app.animation.ViewIds;
import app.imageviewer.SwipeCloseActivity;

import support.collections.h_2;

/**
 * Table footer row that shows either a text label or a loading bar.
 */
public final class FooterViewHolder extends RecyclerView.ViewHolder {

    public TextView label;
    public ProgressBar loadingBar;

    public FooterViewHolder(View view) {
        super(view);
        if (view == null) {
            h_2.a("v");
            throw null;
        }
        View findViewById = view.findViewById(ViewIds.text);
        h_2.a((Object) findViewById, "v.findViewById(R.id.text)");
        this.label = (TextView) findViewById;
        View findViewById2 = view.findViewById(ViewIds.loading);
        h_2.a((Object) findViewById2, "v.findViewById(R.id.loading)");
        this.loadingBar = (ProgressBar) findViewById2;
    }

    // Shows the progress bar while loading, otherwise the text.
    public final void setLoading(boolean z) {
        if (z) {
            // 0 is View.VISIBLE and 8 is View.GONE, so the hidden view takes no layout space.
            this.loadingBar.setVisibility(0);
            this.label.setVisibility(8);
            return;
        }
        this.loadingBar.setVisibility(8);
        this.label.setVisibility(0);
    }

    /**
     * Builds a footer holder from ui_table_footer. Both arguments must be non-null.
     */
    public static final FooterViewHolder create(ViewGroup viewGroup, SwipeCloseActivity swipeCloseActivity) {
        if (viewGroup == null) {
            h_2.a("vg");
            throw null;
        }
        if (swipeCloseActivity == null) {
            h_2.a("context");
            throw null;
        }
        // attachToRoot is false because the RecyclerView adds the row itself. Passing viewGroup
        // still gives the row layout params from its parent.
        View inflate = LayoutInflater.from(swipeCloseActivity).inflate(LayoutRes.ui_table_footer, viewGroup, false);
        h_2.a((Object) inflate, "v");
        return new FooterViewHolder(inflate);
    }
}
