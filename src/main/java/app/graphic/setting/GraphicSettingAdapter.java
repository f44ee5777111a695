/*
 * Lists the filters of one catalog group, chosen by type, as rows of titles. Tapping a row stores
 * the group name and the row position in the activity's renderer, then requests a redraw of the
 * surface view. The renderer therefore picks the filter by its position in the same group list
 * this adapter shows.
 */
package app.graphic.setting;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.gallery.album.FilterCatalog;
import app.gallery.album.R;
import app.render.FilterRenderer;

import com.evroro.graphic.view.ViewActivity;

import java.util.ArrayList;
import java.util.List;

public final class GraphicSettingAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
	public String type;
	public final ViewActivity context;
	public List<FilterCatalog.FilterItem> items;
    
    public GraphicSettingAdapter(String type, ViewActivity context) {
        this.type = type;
    	this.context = context;
        // A type with no group in the catalog gets an empty list, so getItemCount returns 0
        // instead of failing on null.
        items = FilterCatalog.filterGroups.get(type);
        if (items == null) items = new ArrayList<FilterCatalog.FilterItem>();
    }
    
    @Override
    public int getItemViewType(int position) {
		// There is only one view type, so every row is inflated from the same layout.
		return 0;
	}

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup vg, int viewType) {
    	View view = LayoutInflater.from(this.context).inflate(R.layout.graphic_setting_item, vg, false);
        return new GraphicSettingAdapter.ItemViewHolder(view);
    }

	@Override
    public void onBindViewHolder(RecyclerView.ViewHolder vh, int position) {
    	ItemViewHolder holder = (ItemViewHolder) vh;
    	holder.titleView.setText(this.items.get(position).title);
    }
    
	@Override
    public int getItemCount() {
    	return this.items.size();
    }

    @Override
    public long getItemId(int position) {
    	return position;
    }

    /**
     * Declared as an inner class so onClick can read the adapter's context and type.
     */
    public final class ItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView titleView;
        
        public ItemViewHolder(View view) {
            super(view);
            View found = view.findViewById(R.id.title);
            this.titleView = (TextView) found;
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // NO_POSITION is returned while the holder has no current adapter position, and such a
            // click is ignored.
            int position = getAdapterPosition();
            if (position != RecyclerView.NO_POSITION) {
				ViewActivity context = GraphicSettingAdapter.this.context;
				String type = GraphicSettingAdapter.this.type;
				// point the renderer at the clicked filter and redraw the preview
				FilterRenderer render = context.render;
				render.filterName = type;
				// The position indexes the same group list that items holds, so row order and
				// filter index match.
				render.filterIndex = position;
				context.surfaceView.requestRender();
            }
        }
    }
}
