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

import kotlin.jvm.internal.Intrinsics;

/**
 * Table footer row that shows either a text label or a loading bar.
 */
public final class FooterViewHolder extends RecyclerView.ViewHolder {

    public TextView label;
    public ProgressBar loadingBar;

    public FooterViewHolder(View view) {
        super(view);
        Intrinsics.checkNotNullParameter(view, "v");
        View text = view.findViewById(ViewIds.text);
        Intrinsics.checkExpressionValueIsNotNull(text, "v.findViewById(R.id.text)");
        this.label = (TextView) text;
        View loading = view.findViewById(ViewIds.loading);
        Intrinsics.checkExpressionValueIsNotNull(loading, "v.findViewById(R.id.loading)");
        this.loadingBar = (ProgressBar) loading;
    }

    // Shows the progress bar while loading, otherwise the text.
    public final void setLoading(boolean loading) {
        if (loading) {
            // The hidden view is GONE, so it takes no layout space.
            this.loadingBar.setVisibility(View.VISIBLE);
            this.label.setVisibility(View.GONE);
            return;
        }
        this.loadingBar.setVisibility(View.GONE);
        this.label.setVisibility(View.VISIBLE);
    }

    /**
     * Builds a footer holder from ui_table_footer. Both arguments must be non-null.
     */
    public static final FooterViewHolder create(ViewGroup parent, SwipeCloseActivity context) {
        Intrinsics.checkNotNullParameter(parent, "vg");
        Intrinsics.checkNotNullParameter(context, "context");
        // attachToRoot is false because the RecyclerView adds the row itself. Passing parent
        // still gives the row layout params from its parent.
        View view = LayoutInflater.from(context).inflate(LayoutRes.ui_table_footer, parent, false);
        Intrinsics.checkExpressionValueIsNotNull(view, "v");
        return new FooterViewHolder(view);
    }
}
