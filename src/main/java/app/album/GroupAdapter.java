/*
 * Lists album groups, each with a cover thumbnail, title and item count, and switches the photo
 * grid to a group when one is tapped. Binding loads the cover from MediaStore by the group's id
 * and marks the group whose title equals the selector's recentLabel. A tap is accepted only while
 * the selector's chooseLayout is visible. It hides that layout, updates recentLabel, rebinds this
 * list so the mark moves, and hands the chosen bucket's list to the selector's AlbumAdapter.
 * GroupItem is a plain value holder compared on all its fields.
 */
package app.album;

import android.annotation.SuppressLint;
import android.content.ContentUris;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.provider.MediaStore;
import android.util.Size;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import app.R;
import app.localdb.AppContext;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.List;

public final class GroupAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public final AlbumSelectorDialog albumSelector;
    public final Context context;
    /**
     * Bound by position; an entry's title must match a key of the selector's buckets for a tap to
     * change the grid.
     */
    public List<GroupAdapter.GroupItem> items;

    @SuppressLint("SetTextI18n")
    public void onBindViewHolder(@org.jetbrains.annotations.NotNull RecyclerView.ViewHolder vh, int position) {
        // A thumbnail that fails to load (cover deleted or unreadable) leaves the row without one.
        try {
            GroupAdapter.GroupHolder holder = (GroupAdapter.GroupHolder)vh;
            long id = this.items.get(position).id;
            boolean isImage = this.items.get(position).image;
            holder.titleView.setText(this.items.get(position).title);
            // The count is wrapped in full-width parentheses, so a count of 12 shows as （12）.
            holder.countView.setText("（" + this.items.get(position).count + "）");
            int visibility;
            // recentLabel holds the selected group's title, so only that row shows chooseView.
            if (Intrinsics.areEqual(this.items.get(position).title, this.albumSelector.recentLabel))
                visibility = View.VISIBLE;
            else
                visibility = View.GONE;
            holder.chooseView.setVisibility(visibility);
            // Nothing is cached here, so every bind reloads the cover from MediaStore.
            Bitmap bitmap;
            if (isImage)
                if (Build.VERSION.SDK_INT >= 29) {
                    // Same quarter-screen-width square as the photo grid, e.g. 270 x 270 px on a
                    // 1080 px wide screen.
                    bitmap = this.context.getContentResolver().loadThumbnail(ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id),
                            new Size(AppContext.screenWidth / 4, AppContext.screenWidth / 4), null);
                } else
                    bitmap = MediaStore.Images.Thumbnails.getThumbnail(this.context.getContentResolver(), id, MediaStore.Images.Thumbnails.MINI_KIND, null);
            else if (Build.VERSION.SDK_INT >= 29)
                bitmap = this.context.getContentResolver().loadThumbnail(ContentUris.withAppendedId(android.provider.MediaStore.Video.Media.EXTERNAL_CONTENT_URI, id),
                        new Size(AppContext.screenWidth / 4, AppContext.screenWidth / 4), null);
            else
                bitmap = MediaStore.Video.Thumbnails.getThumbnail(this.context.getContentResolver(), id, MediaStore.Video.Thumbnails.MINI_KIND, null);
            holder.imageView.setImageBitmap(bitmap);
        } catch (Exception thrown) {
            ((GroupAdapter.GroupHolder)vh).imageView.setImageBitmap(null);
        }
    }

    @org.jetbrains.annotations.NotNull
    public RecyclerView.ViewHolder onCreateViewHolder(@org.jetbrains.annotations.NotNull ViewGroup vg, int viewType) {
        View view = LayoutInflater.from(this.context).inflate(R.layout.ui_album_adapter_2, vg, false);
        return new GroupAdapter.GroupHolder(view);
    }

    public int getItemCount() {
        return this.items.size();
    }

    public long getItemId(int position) {
        return position;
    }

    public int getItemViewType(int position) {
        return 0;
    }

    public final class GroupHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public ImageView imageView;
        public TextView titleView;
        public TextView countView;
        public ImageView chooseView;

        public void onClick(View v) {
            if (this.getAdapterPosition() != RecyclerView.NO_POSITION) {
                AlbumSelectorDialog selector = GroupAdapter.this.albumSelector;
                String title = GroupAdapter.this.items.get(this.getAdapterPosition()).title;
                // Switch groups only while the group chooser is open
                if (selector.chooseLayout.getVisibility() == View.VISIBLE) {
                    selector.chooseLayout.setVisibility(View.GONE);
                    // Set before notifyDataSetChanged so the rebind shows chooseView on the newly
                    // picked row only.
                    selector.recentLabel = title;
                    selector.groupAdapter.notifyDataSetChanged();
                    List<AlbumSelectorDialog.MediaItem> list = selector.buckets.get(title);
                    // A title with no bucket still closes the chooser and moves the mark, but the
                    // grid keeps showing the previous list.
                    if (list != null) {
                        AlbumAdapter adapter = selector.adapter;
                        // The bucket list itself is assigned, not copied, so the grid reads the
                        // selector's own list; AlbumAdapter's thumbnail cache is keyed by media id
                        // and so carries over to the new list.
                        adapter.items = list;
                        adapter.notifyDataSetChanged();
                    }
                }
            }
        }

        public GroupHolder(@org.jetbrains.annotations.NotNull View v) {
            super(v);
            View found = v.findViewById(R.id.image);
            this.imageView = (ImageView) found;
            found = v.findViewById(R.id.title);
            this.titleView = (TextView) found;
            found = v.findViewById(R.id.count);
            this.countView = (TextView) found;
            found = v.findViewById(R.id.choose);
            this.chooseView = (ImageView) found;
            v.setOnClickListener(this);
        }
    }

    public GroupAdapter(@org.jetbrains.annotations.NotNull AlbumSelectorDialog albumSelector, @org.jetbrains.annotations.NotNull Context context) {
        this.albumSelector = albumSelector;
        this.context = context;
        this.items = new ArrayList();
    }

    public static final class GroupItem {
        public long id;
        @NotNull
        public String title;
        public int count;
        public boolean image;

        public GroupItem(long id, @NotNull String title, int count, boolean image) {
            this.id = id;
            this.title = title;
            this.count = count;
            this.image = image;
        }

        public GroupItem() {
            // Placeholder values: id -1, empty title, count 0, image true.
            this(-1L, "", 0, true);
        }

        @NotNull
        public String toString() {
            return "Item(id="+this.id+", title="+this.title+", count="+this.count+", type="+this.image+")";
        }

        /**
         * Folds id, title, count and image in that order with multiplier 31, the same fields
         * equals compares. For id 0, title "", count 0 and image true: idHash 0, result (0 + 0) *
         * 31 + 0 = 0, returned 0 * 31 + 1 = 1.
         */
        public int hashCode() {
            int idHash = Long.hashCode(this.id) * 31;
            String title = this.title;
            int result = (idHash + (title != null? title.hashCode():0)) * 31 + this.count;
            int imageHash = this.image ? 1 : 0;

            return result * 31 + imageHash;
        }

        public boolean equals(@Nullable Object other) {
            if (this != other) {
                // Any other type gives false; a GroupItem must match on id, title, count and
                // image, with the titles compared by a null-safe equality.
                if (other instanceof GroupAdapter.GroupItem) {
                    GroupAdapter.GroupItem item = (GroupAdapter.GroupItem)other;
                    if (this.id == item.id && Intrinsics.areEqual(this.title, item.title) && this.count == item.count && this.image == item.image)
                        return true;
                }

                return false;
            } else
                return true;
        }
    }
}
