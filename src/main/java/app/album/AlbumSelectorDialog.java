package app.album;

import kotlin.collections.CollectionsKt;
import androidx.core.content.ContextCompat;
import android.annotation.SuppressLint;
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

/**
 * Popup listing device images, plus videos for other types, grouped by bucket name. An extra
 * recent group holds every item.
 */
public final class AlbumSelectorDialog extends BasePopup {

	public final Function3<Bitmap, String, Boolean, Unit> completion;

	public RecyclerView gridView;
	public AlbumAdapter adapter;
	public RecyclerView groupView;
	public GroupAdapter groupAdapter;
	public LinearLayout chooseLayout;
	public TextView titleView;
	public View restView;

	public Map<String, List<MediaItem>> buckets;
	public String recentLabel;
	public int mediaType;

	public AlbumSelectorDialog(Object parent, SwipeCloseActivity context, int type, Function3<? super Bitmap, ? super String, ? super Boolean, Unit> completion) {
		super(parent, context, LayoutRes.ui_album_selector);
		Intrinsics.checkNotNullParameter(parent, "parent");
		Intrinsics.checkNotNullParameter(context, "context");
		Intrinsics.checkNotNullParameter(completion, "completion");
		// These fields are set before the early return, so a child popup keeps them too.
		mediaType = type;
		this.completion = (Function3<Bitmap, String, Boolean, Unit>) completion;
		// Key of the all-items group; it must equal the literal used when filling buckets.
		recentLabel = "最近项目";
		if (hasParentPopup) {
			return;
		}
		// LinkedHashMap keeps insertion order: the recent group first, then buckets in the order
		// their first item arrives. That order becomes the group list order.
		buckets = new LinkedHashMap();
		adapter = new AlbumAdapter(this, context);
		View findViewById =  view.findViewById(ViewIds.grid);
		Intrinsics.checkExpressionValueIsNotNull(findViewById, "view.findViewById(R.id.grid)");
		gridView = (RecyclerView) findViewById;
		AlbumAdapter albumAdapter = adapter;
		if(albumAdapter != null){
			RecyclerView recyclerView = gridView;
			if(recyclerView != null){
				recyclerView.setAdapter(albumAdapter);
			} else {
				Intrinsics.throwUninitializedPropertyAccessException("mGrid");
				throw null;
			}
			gridView.setLayoutManager(new GridLayoutManager(context, 4));
			gridView.setItemAnimator(new DefaultItemAnimator());
			gridView.addItemDecoration(new SpacingDecoration(2));
			gridView.setOverScrollMode(2);

			final View findViewById2 = view.findViewById(ViewIds.choose);
			Intrinsics.checkExpressionValueIsNotNull(findViewById2, "view.findViewById(R.id.choose)");
			chooseLayout = (LinearLayout) findViewById2;
			View findViewById3 = view.findViewById(ViewIds.group);
			Intrinsics.checkExpressionValueIsNotNull(findViewById3, "view.findViewById(R.id.group)");
			groupView = (RecyclerView) findViewById3;
			groupAdapter = new GroupAdapter(this, context);
			RecyclerView recyclerView2 = groupView;
			if(recyclerView2 != null){
				recyclerView2.setAdapter(groupAdapter);
			} else {
				Intrinsics.throwUninitializedPropertyAccessException("mGroup");
				throw null;
			}
			groupView.setLayoutManager(new LinearLayoutManager(context, 1, false));
			groupView.setItemAnimator(new DefaultItemAnimator());
			groupView.addItemDecoration(new SpacingDecoration(2));
			groupView.setOverScrollMode(2);
			View findViewById4 = view.findViewById(ViewIds.title);
			Intrinsics.checkExpressionValueIsNotNull(findViewById4, "view.findViewById(R.id.title)");
			titleView = (TextView) findViewById4;
			View findViewById5 = view.findViewById(ViewIds.rest);
			Intrinsics.checkExpressionValueIsNotNull(findViewById5, "view.findViewById(R.id.rest)");
			restView = findViewById5;
			titleView.setOnClickListener(new ActionListener(0, this));
			View view = restView;
			if (view != null) {
				view.setOnClickListener(new ActionListener(1, this));
				// Media is read only when this returns 0; otherwise a toast shows and the popup
				// opens empty.
				if (ContextCompat.checkSelfPermission(context, "android.permission.WRITE_EXTERNAL_STORAGE") == 0) {
					if (buckets == null) {
						Intrinsics.throwUninitializedPropertyAccessException("storage");
						throw null;
					}
					// Clearing and then adding the recent key first means the loops below find
					// that key and fill it.
					buckets.clear();
					if (buckets == null) {
						Intrinsics.throwUninitializedPropertyAccessException("storage");
						throw null;
					}
					buckets.put("最近项目", new ArrayList());
					int i = mediaType;
					// Types 0 and 1 load images only; any other type loads images and then videos.
					if (i == 0 || i == 1) {
						loadImages();
					} else {
						loadImages();
						// Same columns as for images plus duration; videos are stored with isImage
						// false.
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
									List item = buckets.get(cur.getString(bucketNameColumn));
									if (item == null) {
										item = new ArrayList();
										if (buckets == null) {
											Intrinsics.throwUninitializedPropertyAccessException("storage");
											throw null;
										}
										String string = cur.getString(bucketNameColumn);
										buckets.put(string, item);
									}
									if (buckets == null) {
										Intrinsics.throwUninitializedPropertyAccessException("storage");
										throw null;
									}
									List list = (List) buckets.get("最近项目");
									if (list != null) {
										Intrinsics.checkExpressionValueIsNotNull(data, "data");
										// Every item goes into the recent list as well as its own
										// bucket, so the recent count is the sum of all buckets.
										list.add(new MediaItem(id, data, date, duration, false));
									}
									Intrinsics.checkExpressionValueIsNotNull(data, "data");
									item.add(new MediaItem(id, data, date, duration, false));
								} while (cur.moveToNext());
						        RecyclerView.Adapter adapter = this.adapter;
                                if(adapter == null) {
                                    Intrinsics.throwUninitializedPropertyAccessException("mAdapter");
                                    throw null;
                                }
                                adapter.notifyDataSetChanged();
							}
							cur.close();
						}
					}
					if (buckets == null) {
						Intrinsics.throwUninitializedPropertyAccessException("storage");
						throw null;
					}
					// Images and videos come from separate date-ordered queries appended one after
					// the other, so each list is re-sorted with ItemDateComparator. Lists of 0 or
					// 1 items are left as they are.
					for (Map.Entry entry : buckets.entrySet()) {
						List list2 = (List) entry.getValue();
						int size = list2.size();
						if (size > 1) {
							CollectionsKt.sortWith(list2, new ItemDateComparator());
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
						List list3 = groupAdapter.items;
						// The group cover is the first item after sorting, giving its id and type,
						// paired with the bucket size.
						list3.add(new GroupAdapter.GroupItem(values.get(0).id, key, values.size(), values.get(0).isImage));
					}
                    RecyclerView.Adapter groupAdapter;
                    groupAdapter = this.groupAdapter;
                    if(groupAdapter == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("mGroupAdapter");
                        throw null;
                    }
                    groupAdapter.notifyDataSetChanged();
					if (buckets == null) {
						Intrinsics.throwUninitializedPropertyAccessException("storage");
						throw null;
					}
					List list4 = buckets.get(recentLabel);
					if (list4 != null) {
						AlbumAdapter adapter2 = this.adapter;
						if(adapter2 == null) {
							Intrinsics.throwUninitializedPropertyAccessException("mAdapter");
							throw null;
						}
						// The adapter gets the recent list itself, not a copy, so the grid opens
						// on that group.
						adapter2.items = list4;
						adapter2.notifyDataSetChanged();
					}
				} else {
					AppContext.showToast("没有存储访问权限");
				}
				// Shown whether or not the permission was granted.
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

	/**
	 * Appends images to buckets. Buckets must exist and already hold the recent key, or images
	 * land only in their own bucket.
	 */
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
					List item = buckets.get(cur.getString(bucketNameColumn));
					if (item == null) {
						item = new ArrayList();
						if(buckets == null)  {
							Intrinsics.throwUninitializedPropertyAccessException("storage");
							throw null;
						}
						String string = cur.getString(bucketNameColumn);
						buckets.put(string, item);
					}
					if(buckets == null){
						Intrinsics.throwUninitializedPropertyAccessException("storage");
						throw null;
					}
					List list = (List) buckets.get("最近项目");
					if (list != null) {
						Intrinsics.checkExpressionValueIsNotNull(data, "data");
						// Mask 16 forces isImage to true; images always get duration 0.
						list.add(new MediaItem(id, data, date, 0, false, 16));
					}
					Intrinsics.checkExpressionValueIsNotNull(data, "data");
					item.add(new MediaItem(id, data, date, 0, false, 16));
				} while (cur.moveToNext());
				
				RecyclerView.Adapter _adapter = adapter;
				if(_adapter != null){
                    _adapter.notifyDataSetChanged();
				} else {
					Intrinsics.throwUninitializedPropertyAccessException("mAdapter");
					throw null;
				}
			}
			cur.close();
		}

	}

	/**
	 * One image or video row read from the media store.
	 */
	public static final class MediaItem  {
	    public long id;
	    public long date;
	    public long duration;
	    public String url;
	    public boolean isImage;
		public MediaItem(long id, String url, long date, long duration, boolean isImage) {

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
            // For example, mask 16 keeps id, url, date and duration and forces isImage to true.
            this((mask & 1) != 0 ? -1L : id, (mask & 2) != 0 ? "" : url, (mask & 4) != 0 ? -1L : date,
                    (mask & 8) != 0 ? 0L : duration, (mask & 16) != 0 ? true : isImage);
        }

        /**
         * Mask 31 replaces all five values, so the null url never reaches the null check. The
         * result is id -1, url "", date -1, duration 0, isImage true.
         */
        public MediaItem() {
            this(0L, (String)null, 0L, 0L, false, 31);
        }

        @Override
        public boolean equals(Object other) {
            if (this != other) {
                if (other instanceof MediaItem) {
                    MediaItem item = (MediaItem)other;
                    // Two items are equal only when all five fields match; hashCode mixes the same
                    // fields.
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
            int result = 31 * Long.hashCode(this.id);
            String url = this.url;
            int urlHash;
            if (url != null) {
                urlHash = url.hashCode();
            } else {
                urlHash = 0;
            }

            // Chains id, url, date and duration with factor 31, then isImage adds 1 or 0.
            result = 31 * (31 * (31 * (urlHash + result) + Long.hashCode(this.date)) + Long.hashCode(this.duration));
            return result + (this.isImage ? 1 : 0);
        }

        @Override
        public String toString() {
            return "Item(id=" + this.id + ", url=" + this.url + ", date=" + this.date + ", duration=" + this.duration + ", type=" + this.isImage + ")";
        }
		
	}

}
