/*
 * Shows a grid of photos and videos for the album picker and opens a viewer for the tapped item.
 * onBindViewHolder loads each thumbnail from MediaStore by the item's id. It uses loadThumbnail on
 * API 29 and above and the older Thumbnails API below, keeping recent results in a small cache of
 * two parallel lists. ThumbHolder reads the same items list on click, skips ids recorded in
 * failedIds, and opens a photo viewer, a square crop view or a video viewer, which it stores in
 * the selector's childPopup. GroupAdapter swaps items and calls notifyDataSetChanged to change
 * what the grid shows.
 */
package app.album;

import android.content.ContentUris;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.util.Size;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import app.R;
import app.crop.CropView;
import app.crop.VideoThumbViewer;
import app.photo.viewer.PhotoViewerDialog;
import kotlin.jvm.functions.Function1;
import unnamed.BitmapStoreAction;
import app.localdb.AppContext;
import app.datepicker.BasePopup;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class AlbumAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public final AlbumSelectorDialog albumSelector;
    public final Context context;
    /**
     * Replaced wholesale when another group is picked; positions used in binding and in clicks
     * index into whichever list is current.
     */
    public List<AlbumSelectorDialog.MediaItem> items;
    // Thumbnail cache: ids.get(n) belongs to bitmaps.get(n), oldest first
    public List<Long> ids;
    /**
     * Must stay the same length and order as ids; every insert and eviction touches both lists
     * together.
     */
    public List<Bitmap> bitmaps;
    // Items whose thumbnail could not be loaded; clicks on them are ignored
    public Map<Long, Boolean> failedIds;
    public int maxCacheSize;

    public AlbumAdapter(@org.jetbrains.annotations.NotNull AlbumSelectorDialog albumSelector, @org.jetbrains.annotations.NotNull Context context) {
        this.albumSelector = albumSelector;
        this.context = context;
        this.items = new ArrayList();
        this.ids = new ArrayList();
        this.bitmaps = new ArrayList();
        // The limit is ceil(density * 4 / screenWidth) * 4, so it is a multiple of 4 and at least
        // 4 for positive values; for example, density 3.0 and width 1080 give ceil(0.011) = 1, so
        // the limit is 4.
        this.maxCacheSize = (int) (Math.ceil((AppContext.density * 4.0F) / AppContext.screenWidth) * 4);
        this.failedIds = new LinkedHashMap();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@org.jetbrains.annotations.NotNull ViewGroup vg, int viewType) {
        View view = LayoutInflater.from(this.context).inflate(R.layout.ui_album_adapter_1, vg, false);
        return new AlbumAdapter.ThumbHolder(view);
    }

    @Override
    public void onBindViewHolder(@org.jetbrains.annotations.NotNull RecyclerView.ViewHolder vh, int position) {
        AlbumAdapter.ThumbHolder holder = (AlbumAdapter.ThumbHolder)vh;
        long id = this.items.get(position).id;
        boolean isImage = this.items.get(position).isImage;
        holder.videoBadge.setVisibility(isImage ? View.GONE : View.VISIBLE);
        // Linear search of the cache; a hit reuses the stored bitmap, which may be null for an
        // item that failed earlier.
        int index = this.ids.indexOf(id);
        if (index >= 0) {
            holder.thumb.setImageBitmap(this.bitmaps.get(index));
        } else {
            Bitmap bitmap = null;

            // On failure bitmap stays null and the id is marked in failedIds so clicks ignore it.
            // The null is still cached below, so the load is not retried until that entry is
            // evicted.
            try {
                Uri uri;
                if (isImage) {
                    if (Build.VERSION.SDK_INT >= 29) {
                        uri = ContentUris.withAppendedId(android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id);
                        // Requests a square a quarter of the screen width on each side, e.g. 270 x
                        // 270 px on a 1080 px wide screen.
                        bitmap = this.context.getContentResolver().loadThumbnail(uri, new Size(AppContext.screenWidth / 4, AppContext.screenWidth / 4), null);
                    } else {
                        bitmap = MediaStore.Images.Thumbnails.getThumbnail(this.context.getContentResolver(), id, MediaStore.Images.Thumbnails.MINI_KIND, null);
                    }
                } else if (Build.VERSION.SDK_INT >= 29) {
                    uri = ContentUris.withAppendedId(android.provider.MediaStore.Video.Media.EXTERNAL_CONTENT_URI, id);
                    bitmap = this.context.getContentResolver().loadThumbnail(uri, new Size(AppContext.screenWidth / 4, AppContext.screenWidth / 4), null);
                } else {
                    bitmap = MediaStore.Video.Thumbnails.getThumbnail(this.context.getContentResolver(), id, MediaStore.Video.Thumbnails.MINI_KIND, null);
                }
            } catch (Exception e) {
                this.failedIds.put(id, true);
            }
            holder.thumb.setImageBitmap(bitmap);

            // Eviction runs before the add, so the lists can hold maxCacheSize + 1 entries: with a
            // limit of 4 the fifth load adds without removing, and each later load drops the
            // oldest back to 4 before adding.
            while (this.ids.size() > this.maxCacheSize) {
                this.ids.remove(0);
                this.bitmaps.remove(0);
            }
            this.ids.add(id);
            this.bitmaps.add(bitmap);
        }
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    @Override
    public long getItemId(int position) {
        // Ids are adapter positions, not media ids, so the same id refers to a different item
        // after items is swapped.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    public final class ThumbHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public ImageView thumb;
        public ImageView videoBadge;

        @Override
        public void onClick(View v) {
            // Ignores taps while the holder has no bound position, such as while a data set change
            // is still pending.
            if (this.getAdapterPosition() != RecyclerView.NO_POSITION) {
                long id = AlbumAdapter.this.items.get(this.getAdapterPosition()).id;
                // failedIds stores only true, so an absent id counts as loadable.
                if (!Boolean.TRUE.equals(AlbumAdapter.this.failedIds.get(id))) {
                    String url = AlbumAdapter.this.items.get(this.getAdapterPosition()).url;
                    boolean isImage = AlbumAdapter.this.items.get(this.getAdapterPosition()).isImage;
                    AlbumSelectorDialog selector = AlbumAdapter.this.albumSelector;
                    // Only one viewer at a time
                    if (selector.childPopup == null) {
                        if (isImage) {
                            BasePopup popup;
                            // Any nonzero mode previews a one-image array from index 0, and mode 0
                            // crops a square. Both hand the bitmap to BitmapStoreAction.
                            if (selector.mediaType != 0) {
                                Bitmap[] images = new Bitmap[1];
                                // Decodes the full-size file at the path in url on the click
                                // thread, not the cached thumbnail.
                                images[0] = BitmapFactory.decodeFile(url);
                                popup = new PhotoViewerDialog(selector, selector.context, images, 0, new BitmapStoreAction(1, selector, url));
                            } else {
                                Bitmap image = BitmapFactory.decodeFile(url);
                                popup = new CropView(selector, selector.context, image, (Function1) new BitmapStoreAction(0, selector, url));
                            }
                            // Storing the popup blocks further clicks until selector.childPopup is null
                            // again.
                            selector.childPopup = popup;
                        } else {
                            // Videos always go to this viewer with the file path, whatever
                            // mediaType is.
                            selector.childPopup = new VideoThumbViewer(selector, selector.context, url, (Function1) new BitmapStoreAction(2, selector, url));
                        }
                    }
                }
            }
        }

        public ThumbHolder(@org.jetbrains.annotations.NotNull View v) {
            super(v);
            // Both views must exist in ui_album_adapter_1; the holder itself listens for clicks on
            // the whole cell.
            View found = v.findViewById(R.id.image);
            this.thumb = (ImageView)found;
            found = v.findViewById(R.id.video);
            this.videoBadge = (ImageView)found;
            v.setOnClickListener(this);
        }
    }
}
