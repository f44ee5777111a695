/*
 * Shows a grid of media items, each cell a thumbnail plus a video marker for non-image items;
 * tapping an image opens it in ViewActivity. Thumbnails are cached in two parallel lists, ids and
 * thumbnails, whose entries at the same index belong together and are evicted oldest first once
 * their count passes cacheLimit. The album list swaps in a bucket by assigning items and notifying
 * this adapter. The cache is keyed by MediaStore id alone and is not cleared on a swap, so
 * thumbnails carry over between buckets.
 */
package app.gallery.album;

import android.content.ContentUris;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.provider.MediaStore;
import android.util.Size;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evroro.graphic.MainActivity;
import com.evroro.graphic.view.ViewActivity;

import java.util.ArrayList;
import java.util.List;

import app.localdb.AppContext;

public final class MediaPickerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Replaced from outside when a bucket is chosen; getItemCount reads its size, so it must never
     * be null.
     */
    public List<MainActivity.MediaItem> items;

    /**
     * ids and thumbnails must always change together so an index in one matches the other.
     */
    public List<Long> ids;

    public List<Bitmap> thumbnails;

    public int cacheLimit;

    public final MainActivity activity;

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup vg, int viewType) {
        View v = LayoutInflater.from(activity).inflate(R.layout.ui_album_adapter_1, vg, false);
        return new MediaViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder vh, int position) {
        try {
            MediaViewHolder holder = (MediaViewHolder) vh;
            long id = items.get(position).id;
            boolean isImage = items.get(position).isImage;

            // The video marker shows only for non-image items.
            holder.videoIcon.setVisibility(isImage ? View.GONE : View.VISIBLE);
            // Linear search of the cache by id; a hit reuses the stored bitmap without querying
            // MediaStore and leaves the entry's place in eviction order unchanged.
            int index = ids.indexOf(id);
            if (index >= 0) {
                Bitmap bitmap = thumbnails.get(index);
                holder.thumbnail.setImageBitmap(bitmap);
            } else {
                Bitmap bitmap;
                if (isImage) {
                    if (Build.VERSION.SDK_INT >= 29)
                        bitmap = activity.getContentResolver()
                                .loadThumbnail(ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id), new Size(AppContext.screenWidth / 4, AppContext.screenWidth / 4), null);
                    else
                        bitmap = MediaStore.Images.Thumbnails.getThumbnail(activity.getContentResolver(), id, MediaStore.Images.Thumbnails.MINI_KIND, (BitmapFactory.Options) null);
                } else {
                    if (Build.VERSION.SDK_INT >= 29)
                        bitmap = activity.getContentResolver()
                                .loadThumbnail(ContentUris.withAppendedId(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, id), new Size(AppContext.screenWidth / 4, AppContext.screenWidth / 4), null);
                    else
                        bitmap = MediaStore.Video.Thumbnails.getThumbnail(activity.getContentResolver(), id, MediaStore.Video.Thumbnails.MINI_KIND, (BitmapFactory.Options) null);
                }
                holder.thumbnail.setImageBitmap(bitmap);

                // 缓存超限时淘汰最早加入的缩略图
                while (ids.size() > cacheLimit) {
                    ids.remove(0);
                    thumbnails.remove(0);
                }
                ids.add(id);
                thumbnails.add(bitmap);
            }
        } catch (Exception t) {
            // A thumbnail that fails to load (file deleted or none made) leaves the cell without one.
            ((MediaViewHolder) vh).thumbnail.setImageBitmap(null);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions, so an id follows the cell slot rather than the media item.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    public final class MediaViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public ImageView thumbnail;
        public ImageView videoIcon;
        public MediaViewHolder(@NonNull View v) {
            super(v);
            thumbnail = v.findViewById(R.id.image);
            videoIcon = v.findViewById(R.id.video);
            v.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // While a data change is pending the holder has no adapter position; returning early
            // avoids indexing items with -1.
            if(getAdapterPosition() == RecyclerView.NO_POSITION)
                return;
            String url = items.get(getAdapterPosition()).url;
            boolean isImage = items.get(getAdapterPosition()).isImage;

            // Only images open the viewer, passing the item's url under the "image" extra; tapping
            // a video does nothing.
            if (isImage) {
                Intent intent = new Intent(activity, ViewActivity.class);
                intent.putExtra("image", url);
                activity.startActivity(intent);
                // Swaps the default activity transition for the fade animations.
                activity.overridePendingTransition(R.anim.enter_fade, R.anim.exit_fade);
            }
        }
    }

    public MediaPickerAdapter(MainActivity activity) {
        this.activity = activity;

        this.items = new ArrayList<>();
        this.ids = new ArrayList<>();
        this.thumbnails = new ArrayList<>();

        // Example: density 3.0 and screenWidth 5 give ceil(12 / 5) = 3, so the limit is 12. Any
        // positive ratio below 1 rounds up to a limit of 4; a density of 0 gives 0, and the cache
        // then keeps only the newest entry.
        float columnWidth = AppContext.density * 4;
        float requiredColumns = (float) Math.ceil(columnWidth / AppContext.screenWidth);
        cacheLimit = (int) (requiredColumns * 4);
    }
}
