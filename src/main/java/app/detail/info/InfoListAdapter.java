/*
 * Feeds a RecyclerView one text row per string in items. onCreateViewHolder inflates a row and
 * keeps its content TextView, and onBindViewHolder writes the string at that position into it.
 * There is a single view type, 0.
 */
package app.detail.info;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evroro.app.R;
import com.evroro.app.detail.MainActivity;

import java.util.ArrayList;
import java.util.List;

public final class InfoListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public MainActivity activity;
    /**
     * The list starts empty, and the adapter does not watch it, so callers must notify the adapter
     * after changing it.
     */
    public List<String> items;

    public final class InfoViewHolder extends RecyclerView.ViewHolder {

        public TextView content;

        public InfoViewHolder(final View view) {
            super(view);
            content = view.findViewById(R.id.content);
        }
    }

    @Override
    public long getItemId(int position) {
        // The id follows the row's position, not its content.
        return position;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    /**
     * The cast holds because onCreateViewHolder only ever returns InfoViewHolder.
     */
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder vh, int position) {
        ((InfoViewHolder) vh).content.setText(items.get(position));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup vg, int viewType) {
        // The row uses vg for its layout params but is not attached to it; RecyclerView attaches
        // the row itself.
        final View view = LayoutInflater.from(activity).inflate(R.layout.detail__info_item, vg, false);
        return new InfoViewHolder(view);
    }

    public InfoListAdapter(final MainActivity activity) {
        this.activity = activity;
        items = new ArrayList<>();
    }
}
