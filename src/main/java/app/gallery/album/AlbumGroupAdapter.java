/*
 * Shows one row per album group: its title, a bracketed item count, a thumbnail fetched from
 * MediaStore by the group's id, and a check mark on the row whose title matches the activity's
 * recentLabel. Tapping a row while the activity's chooser panel is visible closes the panel and
 * records that title as recentLabel. It then refreshes the activity's groupAdapter so the mark
 * moves, and hands the matching bucket from the activity's buckets map to the activity's
 * MediaPickerAdapter. The groups list starts empty; callers fill it and notify the adapter.
 */
package app.gallery.album;

import android.annotation.SuppressLint;
import android.content.ContentUris;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.provider.MediaStore;
import android.util.Size;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evroro.graphic.MainActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import app.localdb.AppContext;

public final class AlbumGroupAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Rows in display order; getItemCount reads its size, so it must never be set to null.
     */
    public List<AlbumGroup> groups;

    public final MainActivity activity;

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup vg, int viewType) {
        View v = LayoutInflater.from(activity)
                .inflate(R.layout.ui_album_adapter_2, vg, false);
        return new GroupViewHolder(v);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder vh, int position) {
        try {
            GroupViewHolder holder = (GroupViewHolder) vh;
            // The id selects the MediaStore row, and isImage chooses between the Images and Video
            // collections below.
            long id = groups.get(position).id;
            boolean isImage = groups.get(position).isImage;

            holder.titleView.setText(groups.get(position).title);
            holder.countView.setText("（" + groups.get(position).count + "）");
            // Objects.equals keeps a null title or null recentLabel from throwing; the mark shows
            // only on the row whose title equals the chosen label.
            if (Objects.equals(groups.get(position).title, activity.recentLabel)) {
                holder.chooseMark.setVisibility(View.VISIBLE);
            } else {
                holder.chooseMark.setVisibility(View.GONE);
            }

            // API 29 and later ask ContentResolver.loadThumbnail for a square of the requested
            // size on the item's content URI; older levels use the legacy MINI_KIND lookup by id.
            Bitmap bitmap;
            // screenWidth / 4 is integer division, e.g. 250 gives a 62-pixel side.
            if (isImage)
                if (Build.VERSION.SDK_INT >= 29)
                    bitmap = activity.getContentResolver()
                            .loadThumbnail(ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id), new Size(AppContext.screenWidth / 4, AppContext.screenWidth / 4), null);
                else
                    bitmap = MediaStore.Images.Thumbnails.getThumbnail(activity.getContentResolver(), id, MediaStore.Images.Thumbnails.MINI_KIND, (BitmapFactory.Options) null);
            else
                if (Build.VERSION.SDK_INT >= 29)
                    bitmap = activity.getContentResolver()
                            .loadThumbnail(ContentUris.withAppendedId(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, id), new Size(AppContext.screenWidth / 4, AppContext.screenWidth / 4), null);
                else
                    bitmap = MediaStore.Video.Thumbnails.getThumbnail(activity.getContentResolver(), id, MediaStore.Video.Thumbnails.MINI_KIND, (BitmapFactory.Options) null);
            holder.thumbnail.setImageBitmap(bitmap);
        } catch (Exception t) {
            // Any load failure leaves the row without an image.
            ((GroupViewHolder) vh).thumbnail.setImageBitmap(null);
        }
    }

    @Override
    public int getItemCount() {
        return groups.size();
    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions, so an id follows the slot, not the group, when the list changes.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    public final class GroupViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public ImageView thumbnail;
        public TextView titleView;
        public TextView countView;
        public ImageView chooseMark;
        public GroupViewHolder(@NonNull View v) {
            super(v);
            thumbnail = v.findViewById(R.id.image);
            titleView = v.findViewById(R.id.title);
            countView = v.findViewById(R.id.count);
            chooseMark = v.findViewById(R.id.choose);
            v.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // While a data change is pending the holder has no adapter position; returning early
            // avoids indexing groups with -1.
            if (getAdapterPosition() == RecyclerView.NO_POSITION)
                return;
            String bucketTitle = groups.get(getAdapterPosition()).title;
            // Taps do nothing unless the chooser is showing.
            if (activity.chooser.getVisibility() == View.VISIBLE) {
                activity.chooser.setVisibility(View.GONE);
                activity.recentLabel = bucketTitle;
                // Rebinding every row moves the check mark to the newly chosen title.
                activity.groupAdapter.notifyDataSetChanged();
                List<MainActivity.MediaItem> list = activity.buckets.get(bucketTitle);
                // A title with no entry in buckets still closes the chooser and moves the mark,
                // but leaves the media grid's items unchanged.
                if (list != null) {
                    MediaPickerAdapter adapter = activity.adapter;
                    adapter.items = list;
                    adapter.notifyDataSetChanged();
                }
            }
        }
    }

    public AlbumGroupAdapter(MainActivity activity) {
        this.activity = activity;
        this.groups = new ArrayList<>();
    }


    /**
     * Equality and hashing cover all four fields, so two groups match only when id, title, count
     * and type all match; because the fields are public and mutable, a group must not be changed
     * while it sits in a hash-based collection.
     */
    public static final class AlbumGroup {

        public long id;

        public String title;

        public int count;

        public boolean isImage;

        public int hashCode() {
            int idHash = Long.hashCode(id) * 31;
            String title = this.title;
            // For example, id 0, a null title, count 2 and an image give ((0*31 + 0)*31 + 2)*31 +
            // 1 = 63.
            return (((idHash + (title != null ? title.hashCode() : 0)) * 31 + count) * 31 + (isImage ? 1 : 0));
        }

        @Override
        public String toString() {
            return new StringBuilder("Item(id=")
                    .append(id)
                    .append(", title=")
                    .append(title)
                    .append(", count=")
                    .append(count)
                    .append(", type=")
                    .append(isImage)
                    .append(")")
                    .toString();
        }

        public boolean equals(Object o) {
            if (this == o)
                return true;
            if (!(o instanceof AlbumGroup))
                return false;
            AlbumGroup group = (AlbumGroup) o;
            return id == group.id && Objects.equals(title, group.title) && count == group.count && isImage == group.isImage;
        }


        public AlbumGroup(long id, String title, int count, boolean isImage) {
            this.id = id;
            this.title = title;
            this.count = count;
            this.isImage = isImage;
        }

        /**
         * Defaults to id -1, an empty title, a count of zero and the image type.
         */
        public AlbumGroup() {
            this(-1L, "", 0, true);
        }
    }
}
