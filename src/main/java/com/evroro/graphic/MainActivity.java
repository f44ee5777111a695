/*
 * Builds a photo picker screen with a four-column image grid and a vertical album list, plus a
 * chooser panel that the title shows and the rest area hides. onCreate wires both RecyclerViews
 * and, when storage permission is granted, reads every external image from MediaStore into
 * buckets. buckets maps album name to a MediaItem list, and its first entry is a recent group
 * holding every image. Each bucket is then sorted and summarized into one AlbumGroup per non-empty
 * bucket for groupAdapter, and the recent list becomes the grid's items. Without permission only a
 * toast is shown and both lists stay empty.
 */
package com.evroro.graphic;

import kotlin.collections.CollectionsKt;
import androidx.core.content.ContextCompat;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.album.SpacingDecoration;
import app.gallery.album.AlbumGroupAdapter;
import app.gallery.album.ByDateDescending;
import app.gallery.album.MediaPickerAdapter;
import app.imageviewer.SwipeCloseActivity;
import app.localdb.AppContext;


import com.evroro.app.R;

import androidx.recyclerview.widget.DefaultItemAnimator;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Its adapters, views and buckets are only set in onCreate. Reading one of them while it is null
 * raises an uninitialized-property exception.
 */
public final class MainActivity extends SwipeCloseActivity {

    public MediaPickerAdapter adapter;
    /**
     * Keyed by album name in insertion order, so the recentLabel key, inserted first, leads the
     * album list whenever it has images. An image without a bucket name goes under a null key.
     */
    public Map<String, List<MediaItem>> buckets;
    public LinearLayout chooser;
    public AlbumGroupAdapter groupAdapter;
    public RecyclerView groupRecycler;
    public RecyclerView gridRecycler;
    /**
     * Holds the same text as the key put into buckets at the start of the scan. The grid is filled
     * by looking this label up, so if the two differ the grid is never given the recent list.
     */
    public String recentLabel = "最近项目";
    public View restView;
    public TextView titleView;

    public MainActivity() {
        super(R.layout.graphic_main);
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        this.buckets = new LinkedHashMap();
        this.adapter = new MediaPickerAdapter(this);

        View gridView = findViewById(R.id.grid);
        Intrinsics.checkExpressionValueIsNotNull(gridView, "findViewById(R.id.grid)");
        this.gridRecycler = (RecyclerView) gridView;
        MediaPickerAdapter mediaPickerAdapter = this.adapter;
        if (mediaPickerAdapter != null) {
            this.gridRecycler.setAdapter(mediaPickerAdapter);
            // Four columns separated by SpacingDecoration(2), with over-scroll effects turned off;
            // the album list below is set up the same way.
            this.gridRecycler.setLayoutManager(new GridLayoutManager(this, 4));
            this.gridRecycler.setItemAnimator(new DefaultItemAnimator());
            this.gridRecycler.addItemDecoration(new SpacingDecoration(2));
            this.gridRecycler.setOverScrollMode(View.OVER_SCROLL_NEVER);
            View chooserView = findViewById(R.id.choose);
            Intrinsics.checkExpressionValueIsNotNull(chooserView, "findViewById(R.id.choose)");
            this.chooser = (LinearLayout) chooserView;
            View groupView = findViewById(R.id.group);
            Intrinsics.checkExpressionValueIsNotNull(groupView, "findViewById(R.id.group)");
            this.groupRecycler = (RecyclerView) groupView;

            this.groupAdapter = new AlbumGroupAdapter(this);
            this.groupRecycler.setAdapter(this.groupAdapter);
            this.groupRecycler.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
            this.groupRecycler.setItemAnimator(new DefaultItemAnimator());
            this.groupRecycler.addItemDecoration(new SpacingDecoration(2));
            this.groupRecycler.setOverScrollMode(View.OVER_SCROLL_NEVER);
            View titleFound = findViewById(R.id.title);
            Intrinsics.checkExpressionValueIsNotNull(titleFound, "findViewById(R.id.title)");
            this.titleView = (TextView) titleFound;
            // Mode 0 on the title shows the chooser and mode 1 on restView hides it. Both
            // listeners cast this activity back, so chooser must already be assigned, which the
            // order above ensures.
            this.titleView.setOnClickListener(new ChooserToggleListener(0, this));
            View restFound = findViewById(R.id.rest);
            Intrinsics.checkExpressionValueIsNotNull(restFound, "findViewById(R.id.rest)");
            this.restView = restFound;
            this.restView.setOnClickListener(new ChooserToggleListener(1, this));
            // Reading images depends only on the write-storage permission. When it is not granted,
            // both adapters keep whatever they started with and a toast is shown.
            if (ContextCompat.checkSelfPermission(this, "android.permission.WRITE_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED) {
                if (this.buckets != null) {
                    // Clearing first and then inserting the recentLabel key makes that key the
                    // first entry of the LinkedHashMap.
                    this.buckets.clear();
                    if (this.buckets != null) {
                        this.buckets.put("最近项目", new ArrayList<MediaItem>());
                        // Queries every external image with no filter, asking for id, modification
                        // time, album name and file path, newest modification first. Both the
                        // recent list and each bucket therefore fill in date-descending order.
                        Cursor cur = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{"_id", "date_modified", "bucket_display_name", "_data"}, "", new String[0], "date_modified desc");
                        if (cur != null) {
                            Intrinsics.checkExpressionValueIsNotNull(cur, "contentResolver.query(\n …+ \" desc\"\n    ) ?: return");
                            // moveToFirst is false for an empty result. The loop and the first
                            // grid refresh are then skipped, but the cursor is still closed below.
                            if (cur.moveToFirst()) {
                                int idColumn = cur.getColumnIndex("_id");
                                int dataColumn = cur.getColumnIndex("_data");
                                int dateColumn = cur.getColumnIndex("date_modified");
                                int bucketNameColumn = cur.getColumnIndex("bucket_display_name");
                                // Each row becomes two equal MediaItem objects: one appended to
                                // the recent list and one to its album's list, so the recent
                                // group's count is the total image count. Example: rows in albums
                                // A, A, B give recent 3, A 2, B 1.
                                do {
                                    long id = cur.getLong(idColumn);
                                    long lastModified = cur.getLong(dateColumn);
                                    String data = cur.getString(dataColumn);
                                    if (this.buckets != null) {
                                        List<MediaItem> bucketList = this.buckets.get(cur.getString(bucketNameColumn));
                                        // An album's list is created on the first row with a new
                                        // bucket name and stored before the item is added, so
                                        // later rows of that album find it.
                                        if (bucketList == null) {
                                            bucketList = new ArrayList<>();
                                            if (this.buckets != null) {
                                                // An image at the storage root has no bucket name; its group is kept under null.
                                                String bucketName = cur.getString(bucketNameColumn);
                                                this.buckets.put(bucketName, bucketList);
                                            } else {
                                                Intrinsics.throwUninitializedPropertyAccessException("storage");
                                                throw null;
                                            }
                                        }
                                        if (this.buckets != null) {
                                            List<MediaItem> recentList = this.buckets.get("最近项目");
                                            if (recentList != null) {
                                                Intrinsics.checkExpressionValueIsNotNull(data, "data");
                                                // Defaults bit 16 forces isImage to true, overriding
                                                // the false passed here; duration stays 0 as given.
                                                recentList.add(new MediaItem(id, data, lastModified, 0L, false, 16));
                                            }
                                            Intrinsics.checkExpressionValueIsNotNull(data, "data");
                                            bucketList.add(new MediaItem(id, data, lastModified, 0L, false, 16));
                                        } else {
                                            Intrinsics.throwUninitializedPropertyAccessException("storage");
                                            throw null;
                                        }
                                    } else {
                                        Intrinsics.throwUninitializedPropertyAccessException("storage");
                                        throw null;
                                    }
                                } while (cur.moveToNext());
                                if (this.adapter != null) {
                                    // Runs before adapter.items is assigned further down, so the
                                    // grid is refreshed with the data it already holds.
                                    this.adapter.notifyDataSetChanged();
                                } else {
                                    Intrinsics.throwUninitializedPropertyAccessException("mAdapter");
                                    throw null;
                                }
                            }
                            cur.close();
                        }
                        if (this.buckets != null) {
                            // Rows already arrive newest first, but each list with more than one
                            // item is still sorted with ByDateDescending; empty and one-item lists
                            // are left untouched.
                            for (Map.Entry<String, List<MediaItem>> entry : this.buckets.entrySet()) {
                                List<MediaItem> bucket = entry.getValue();
                                if (bucket.size() > 1) {
                                    CollectionsKt.sortWith(bucket, new ByDateDescending());
                                }
                            }
                            AlbumGroupAdapter albumGroupAdapter = this.groupAdapter;
                            if (albumGroupAdapter != null) {
                                // Groups are rebuilt from scratch on every scan, one per bucket in
                                // map order.
                                albumGroupAdapter.groups.clear();
                                if (this.buckets != null) {
                                    for (Map.Entry<String, List<MediaItem>> entry : this.buckets.entrySet()) {
                                        String name = entry.getKey();
                                        List<MediaItem> entryValue = entry.getValue();
                                        // an empty bucket (no images at all) has no first item to describe its group
                                        if (entryValue.isEmpty()) {
                                            continue;
                                        }
                                        if (this.groupAdapter != null) {
                                            // A group takes the id and isImage of its bucket's
                                            // first element after sorting, plus the bucket name
                                            // and item count. The recent group is named by its map
                                            // key.
                                            this.groupAdapter.groups.add(new AlbumGroupAdapter.AlbumGroup(entryValue.get(0).id, name, entryValue.size(), entryValue.get(0).isImage));
                                        } else {
                                            Intrinsics.throwUninitializedPropertyAccessException("mGroupAdapter");
                                            throw null;
                                        }
                                    }
                                    if (this.groupAdapter != null) {
                                        this.groupAdapter.notifyDataSetChanged();
                                        if (this.buckets != null) {
                                            // The grid gets the recent list itself, not a copy, so
                                            // it shows every image. recents is null only when
                                            // recentLabel no longer matches the key inserted
                                            // above.
                                            List<MediaItem> recents = this.buckets.get(this.recentLabel);
                                            if (recents != null) {
                                                if (this.adapter != null) {
                                                    this.adapter.items = recents;
                                                    this.adapter.notifyDataSetChanged();
                                                } else {
                                                    Intrinsics.throwUninitializedPropertyAccessException("mAdapter");
                                                    throw null;
                                                }
                                            }
                                        } else {
                                            Intrinsics.throwUninitializedPropertyAccessException("storage");
                                            throw null;
                                        }
                                    } else {
                                        Intrinsics.throwUninitializedPropertyAccessException("mGroupAdapter");
                                        throw null;
                                    }
                                } else {
                                    Intrinsics.throwUninitializedPropertyAccessException("storage");
                                    throw null;
                                }
                            } else {
                                Intrinsics.throwUninitializedPropertyAccessException("mGroupAdapter");
                                throw null;
                            }
                        } else {
                            Intrinsics.throwUninitializedPropertyAccessException("storage");
                            throw null;
                        }
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("storage");
                        throw null;
                    }
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("storage");
                    throw null;
                }
            } else {
                AppContext.showToast("没有存储访问权限");
            }
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("mAdapter");
            throw null;
        }
    }

    /**
     * Value type for one media row. equals and hashCode cover all five fields, so two items built
     * from the same cursor row are equal.
     */
    public static final class MediaItem {
        public long date;
        public long duration;
        public long id;
        public String url;
        public boolean isImage;

        /**
         * Each bit of defaults replaces one argument before the fields are set: 1 sets id to -1, 2
         * sets url to the default string, 4 sets date to -1, 8 sets duration to 0 and 16 sets
         * isImage to true. Example: defaults 16 keeps the rest as passed and forces isImage true.
         * url must be non-null after this step or the check throws.
         */
        public MediaItem(long id, String url, long date, long duration, boolean isImage, int defaults) {
            id = (defaults & 1) != 0 ? -1 : id;
            url = (defaults & 2) != 0 ? "" : url;
            date = (defaults & 4) != 0 ? -1 : date;
            duration = (defaults & 8) != 0 ? 0 : duration;
            isImage = (defaults & 16) != 0 ? true : isImage;
            Intrinsics.checkNotNullParameter(url, "url");
            this.id = id;
            this.url = url;
            this.date = date;
            this.duration = duration;
            this.isImage = isImage;
        }

        @Override
        public boolean equals(Object obj) {
            if (this != obj) {
                if (obj instanceof MediaItem) {
                    MediaItem mediaItem = (MediaItem) obj;
                    // Equal only when id, url (compared null-safely), date, duration and isImage
                    // all match; the same instance returns true at once.
                    if (this.id == mediaItem.id && Intrinsics.areEqual(this.url, mediaItem.url) && this.date == mediaItem.date && this.duration == mediaItem.duration && this.isImage == mediaItem.isImage) {
                        return true;
                    }
                    return false;
                }
                return false;
            }
            return true;
        }

        @Override
        public int hashCode() {
            // Folds the fields in equals order with multiplier 31:
            // ((((h(id)*31+h(url))*31+h(date))*31+h(duration))*31+(isImage?1:0)), with a null url
            // counting 0 and int overflow wrapping. Example: id 1, null url, date 0, duration 0,
            // isImage false gives 31, then 29791, then 923521.
            int idAndUrl = (Long.valueOf(this.id).hashCode() * 31) + (this.url != null ? this.url.hashCode() : 0);
            int hashCode = Long.valueOf(this.date).hashCode();
            int withDate = ((idAndUrl * 31) + hashCode) * 31;
            int hashCode2 = Long.valueOf(this.duration).hashCode();
            int withDuration = (withDate + hashCode2) * 31;
            return withDuration + (this.isImage ? 1 : 0);
        }

        @Override
        public String toString() {
            // The isImage flag is printed under the label type.
            StringBuilder builder = new StringBuilder("Item(id=");
            builder.append(this.id);
            builder.append(", url=");
            builder.append(this.url);
            builder.append(", date=");
            builder.append(this.date);
            builder.append(", duration=");
            builder.append(this.duration);
            builder.append(", type=");
            builder.append(this.isImage);
            builder.append(")");
            return builder.toString();
        }

        public MediaItem() {
            // Defaults 31 sets bits 1 through 16, so every field takes its default: id -1, date
            // -1, duration 0, isImage true and url the default string. The null passed for url
            // never reaches the check.
            this(0L, null, 0L, 0L, false, 31);
        }
    }
}
