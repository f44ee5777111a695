/*
 * Builds a popup that lists device images, and videos when the media type asks for them, grouped
 * by folder. The constructor finds the grid, group list, title and rest views, then, if write
 * storage permission is granted, queries MediaStore into buckets: a map from folder name to items
 * whose first key also collects every item as the recent list. Each bucket is then sorted newest
 * first, one group row is built per non-empty bucket, and the grid starts on the recent list.
 * loadImages fills buckets, so it must run after buckets is cleared and seeded with the recent
 * key.
 */
package app.album;

import kotlin.collections.CollectionsKt;
import androidx.core.content.ContextCompat;
import android.annotation.SuppressLint;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.animation.LayoutRes;
import app.animation.ViewIds;
import app.datepicker.BasePopup;
import app.imageviewer.SwipeCloseActivity;
import app.localdb.AppContext;


import androidx.recyclerview.widget.DefaultItemAnimator;

import kotlin.Unit;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class AlbumSelectorDialog extends BasePopup {

	public final Function3<Bitmap, String, Boolean, Unit> completion;

	public RecyclerView gridView;
	public AlbumAdapter adapter;
	public RecyclerView groupView;
	public GroupAdapter groupAdapter;
	public LinearLayout chooseLayout;
	public TextView titleView;
	public View restView;

	/**
	 * Folder name to items in insertion order; the recent key is put first, so it stays first when
	 * iterated and heads the group list.
	 */
	public Map<String, List<MediaItem>> buckets;
	public String recentLabel;
	/**
	 * 0 or 1 loads images only; any other value loads videos as well.
	 */
	public int mediaType;

	public AlbumSelectorDialog(Object parent, SwipeCloseActivity context, int type, Function3<? super Bitmap, ? super String, ? super Boolean, Unit> completion) {
		super(parent, context, LayoutRes.ui_album_selector);
		Intrinsics.checkNotNullParameter(parent, "parent");
		Intrinsics.checkNotNullParameter(context, "context");
		Intrinsics.checkNotNullParameter(completion, "completion");
		mediaType = type;
		this.completion = (Function3<Bitmap, String, Boolean, Unit>) completion;
		recentLabel = "最近项目";
		// With a parent popup the constructor stops here, so views, adapters and buckets stay
		// null.
		if (hasParentPopup) {
			return;
		}
		buckets = new LinkedHashMap();
		adapter = new AlbumAdapter(this, context);
		View grid =  view.findViewById(ViewIds.grid);
		Intrinsics.checkExpressionValueIsNotNull(grid, "view.findViewById(R.id.grid)");
		gridView = (RecyclerView) grid;
		AlbumAdapter albumAdapter = adapter;
		if(albumAdapter != null){
			if(gridView != null){
				gridView.setAdapter(albumAdapter);
			} else {
				Intrinsics.throwUninitializedPropertyAccessException("mGrid");
				throw null;
			}
			// Four columns per row.
			gridView.setLayoutManager(new GridLayoutManager(context, 4));
			gridView.setItemAnimator(new DefaultItemAnimator());
			gridView.addItemDecoration(new SpacingDecoration(2));
			gridView.setOverScrollMode(View.OVER_SCROLL_NEVER);

			final View choose = view.findViewById(ViewIds.choose);
			Intrinsics.checkExpressionValueIsNotNull(choose, "view.findViewById(R.id.choose)");
			chooseLayout = (LinearLayout) choose;
			View group = view.findViewById(ViewIds.group);
			Intrinsics.checkExpressionValueIsNotNull(group, "view.findViewById(R.id.group)");
			groupView = (RecyclerView) group;
			groupAdapter = new GroupAdapter(this, context);
			if(groupView != null){
				groupView.setAdapter(groupAdapter);
			} else {
				Intrinsics.throwUninitializedPropertyAccessException("mGroup");
				throw null;
			}
			groupView.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));
			groupView.setItemAnimator(new DefaultItemAnimator());
			groupView.addItemDecoration(new SpacingDecoration(2));
			groupView.setOverScrollMode(View.OVER_SCROLL_NEVER);
			View title = view.findViewById(ViewIds.title);
			Intrinsics.checkExpressionValueIsNotNull(title, "view.findViewById(R.id.title)");
			titleView = (TextView) title;
			View rest = view.findViewById(ViewIds.rest);
			Intrinsics.checkExpressionValueIsNotNull(rest, "view.findViewById(R.id.rest)");
			restView = rest;
			titleView.setOnClickListener(new ChooserToggleListener(0, this));
			if (restView != null) {
				restView.setOnClickListener(new ChooserToggleListener(1, this));
				// Without the permission nothing is queried: a toast is shown and the popup still
				// opens without loading media.
				if (ContextCompat.checkSelfPermission(context, "android.permission.WRITE_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED) {
					if (buckets == null) {
						Intrinsics.throwUninitializedPropertyAccessException("storage");
						throw null;
					}
					// Clearing and then putting the recent key first gives it the first slot of
					// the LinkedHashMap, and both loaders add every row to it as well as to the
					// row's own folder.
					buckets.clear();
					if (buckets == null) {
						Intrinsics.throwUninitializedPropertyAccessException("storage");
						throw null;
					}
					buckets.put("最近项目", new ArrayList());
					// Both branches load images; only types other than 0 and 1 append videos after
					// them, so until the sort below the recent list holds all images and then all
					// videos.
					if (mediaType == 0 || mediaType == 1) {
						loadImages();
					} else {
						loadImages();
						// Same query as loadImages plus duration, newest first; these items use
						// the five-argument constructor, so isImage stays false.
						Cursor cur = this.context.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, new String []{"_id", "date_modified", "bucket_display_name", "_data", "duration"}, "", new String []{}, "date_modified desc");
						if (cur != null) {
							if (cur.moveToFirst()) {
								int idColumn = cur.getColumnIndex("_id");
								int dataColumn = cur.getColumnIndex("_data");
								int dateColumn = cur.getColumnIndex("date_modified");
								int durationColumn = cur.getColumnIndex("duration");
								int bucketNameColumn = cur.getColumnIndex("bucket_display_name");
								do {
									long id = cur.getLong(idColumn);
									String data = cur.getString(dataColumn);
									long date = cur.getLong(dateColumn);
									long duration = cur.getLong(durationColumn);
									if(buckets == null) {
										Intrinsics.throwUninitializedPropertyAccessException("storage");
										throw null;
									}
									// A folder seen for the first time gets a new list and later
									// rows of that folder reuse it; for example rows in folders A,
									// B, A give bucket A with two items and bucket B with one.
									List bucket = buckets.get(cur.getString(bucketNameColumn));
									if (bucket == null) {
										bucket = new ArrayList();
										if (buckets == null) {
											Intrinsics.throwUninitializedPropertyAccessException("storage");
											throw null;
										}
										String bucketName = cur.getString(bucketNameColumn);
										buckets.put(bucketName, bucket);
									}
									if (buckets == null) {
										Intrinsics.throwUninitializedPropertyAccessException("storage");
										throw null;
									}
									List recent = buckets.get("最近项目");
									if (recent != null) {
										Intrinsics.checkExpressionValueIsNotNull(data, "data");
										recent.add(new MediaItem(id, data, date, duration, false));
									}
									Intrinsics.checkExpressionValueIsNotNull(data, "data");
									bucket.add(new MediaItem(id, data, date, duration, false));
								} while (cur.moveToNext());
                                if(adapter == null) {
                                    Intrinsics.throwUninitializedPropertyAccessException("mAdapter");
                                    throw null;
                                }
                                adapter.notifyDataSetChanged();
							}
							// Closed whether or not the query had rows; an empty result makes
							// moveToFirst false and skips the loop.
							cur.close();
						}
					}
					if (buckets == null) {
						Intrinsics.throwUninitializedPropertyAccessException("storage");
						throw null;
					}
					// Each query returns rows newest first, but the recent list gets images and
					// then videos, so a merged sort is needed; for example image dates 9, 5 and
					// video dates 7, 3 become 9, 7, 5, 3. Lists of 0 or 1 items are left as they
					// are.
					for (Map.Entry entry : buckets.entrySet()) {
						List bucket = (List) entry.getValue();
						int size = bucket.size();
						if (size > 1) {
							CollectionsKt.sortWith(bucket, new ItemDateComparator());
						}
					}
					groupAdapter.items.clear();
					if (buckets == null) {
						Intrinsics.throwUninitializedPropertyAccessException("storage");
						throw null;
					}
					for (Map.Entry entry : buckets.entrySet()) {
						String key = (String) entry.getKey();
						List<MediaItem> values = (List<MediaItem>) entry.getValue();
						// an empty bucket has no first item to describe its group
						if (values.isEmpty()) {
							continue;
						}
						// After the sort the first item is the newest, so its id and isImage stand
						// for the group, with the bucket size as the count.
						groupAdapter.items.add(new GroupAdapter.GroupItem(values.get(0).id, key, values.size(), values.get(0).isImage));
					}
                    if(groupAdapter == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("mGroupAdapter");
                        throw null;
                    }
                    groupAdapter.notifyDataSetChanged();
					if (buckets == null) {
						Intrinsics.throwUninitializedPropertyAccessException("storage");
						throw null;
					}
					// The grid starts on the recent list; adapter.items refers to the same list
					// object held in buckets.
					List recent = buckets.get(recentLabel);
					if (recent != null) {
						if(adapter == null) {
							Intrinsics.throwUninitializedPropertyAccessException("mAdapter");
							throw null;
						}
						adapter.items = recent;
						adapter.notifyDataSetChanged();
					}
				} else {
					AppContext.showToast("没有存储访问权限");
				}
				// Reached whether or not permission was granted.
				show(1);
			} else {
				Intrinsics.throwUninitializedPropertyAccessException("mRest");
				throw null;
			}
		} else {
			Intrinsics.throwUninitializedPropertyAccessException("mAdapter");
			throw null;
		}
	}

	@SuppressLint({"Recycle", "InlinedApi"})
	public final void loadImages() {
		Cursor cur = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				new String []{"_id", "date_modified", "bucket_display_name", "_data"}, "", new String []{}, "date_modified desc");
		if (cur != null) {
			if (cur.moveToFirst()) {
				int idColumn = cur.getColumnIndex("_id");
				int dataColumn = cur.getColumnIndex("_data");
				int dateColumn = cur.getColumnIndex("date_modified");
				int bucketNameColumn = cur.getColumnIndex("bucket_display_name");
				do {
					long id = cur.getLong(idColumn);
					long date = cur.getLong(dateColumn);
					String data = cur.getString(dataColumn);
					if(buckets == null){
						Intrinsics.throwUninitializedPropertyAccessException("storage");
						throw null;
					}
					List bucket = buckets.get(cur.getString(bucketNameColumn));
					if (bucket == null) {
						bucket = new ArrayList();
						if(buckets == null)  {
							Intrinsics.throwUninitializedPropertyAccessException("storage");
							throw null;
						}
						String bucketName = cur.getString(bucketNameColumn);
						buckets.put(bucketName, bucket);
					}
					if(buckets == null){
						Intrinsics.throwUninitializedPropertyAccessException("storage");
						throw null;
					}
					List recent = buckets.get("最近项目");
					if (recent != null) {
						Intrinsics.checkExpressionValueIsNotNull(data, "data");
						// Mask 16 forces isImage to true and keeps the other arguments, so images
						// carry duration 0 and the image flag.
						recent.add(new MediaItem(id, data, date, 0, false, 16));
					}
					Intrinsics.checkExpressionValueIsNotNull(data, "data");
					bucket.add(new MediaItem(id, data, date, 0, false, 16));
				} while (cur.moveToNext());
				
				if(adapter != null){
                    adapter.notifyDataSetChanged();
				} else {
					Intrinsics.throwUninitializedPropertyAccessException("mAdapter");
					throw null;
				}
			}
			// Closed whether or not any rows were read.
			cur.close();
		}

	}

	/**
	 * One image or video row: MediaStore id, file path from the _data column, modification time,
	 * duration and the image flag.
	 */
	public static final class MediaItem  {
	    public long id;
	    public long date;
	    public long duration;
	    public String url;
	    public boolean isImage;
		public MediaItem(long id, String url, long date, long duration, boolean isImage) {

			// The mask constructor substitutes a value before this point, so the no-argument
			// constructor passes this check.
			if(url == null) {
                throw new NullPointerException("Parameter specified as non-null is null: parameter url");
			}

			this.id = id;
			this.url = url;
			this.date = date;
			this.duration = duration;
			this.isImage = isImage;
		}

        // each set bit of mask replaces the matching parameter with its default
        public MediaItem(long id, String url, long date, long duration, boolean isImage, int mask) {
            // Example: mask 16 keeps id, url, date and duration but sets isImage to true; mask 31
            // replaces all five with -1, an empty url, -1, 0 and true.
            this((mask & 1) != 0 ? -1L : id, (mask & 2) != 0 ? "" : url, (mask & 4) != 0 ? -1L : date,
                    (mask & 8) != 0 ? 0L : duration, (mask & 16) != 0 ? true : isImage);
        }

        public MediaItem() {
            // Mask 31 replaces every field, so the null url never reaches the null check.
            this(0L, (String)null, 0L, 0L, false, 31);
        }

        @Override
        public boolean equals(Object other) {
            if (this != other) {
                if (other instanceof MediaItem) {
                    MediaItem item = (MediaItem)other;
                    // Equal only when all five fields match; url is compared with a null-tolerant
                    // check.
                    if (this.id == item.id && Intrinsics.areEqual(this.url, item.url) && this.date == item.date && this.duration == item.duration && this.isImage == item.isImage) {
                        return true;
                    }
                }

                return false;
            } else {
                return true;
            }
        }

        @Override
        public int hashCode() {
            // Folds the fields in the same order equals compares them, multiplying by 31 between
            // steps, so equal items hash alike; the image flag adds 1 or 0 at the end.
            int result = 31 * Long.hashCode(this.id);
            String url = this.url;
            int urlHash;
            if (url != null) {
                urlHash = url.hashCode();
            } else {
                urlHash = 0;
            }

            result = 31 * (31 * (31 * (urlHash + result) + Long.hashCode(this.date)) + Long.hashCode(this.duration));
            return result + (this.isImage ? 1 : 0);
        }

        @Override
        public String toString() {
            return "Item(id=" + this.id + ", url=" + this.url + ", date=" + this.date + ", duration=" + this.duration + ", type=" + this.isImage + ")";
        }
		
	}

}
