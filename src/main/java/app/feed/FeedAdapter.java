/*
 * Backs a RecyclerView feed whose rows are ids looked up in FlowStore.flows. Once loaded, itemIds
 * holds a header placeholder (-2) at the front and a footer placeholder (-1) at the end. The
 * constructor wires up the list view and a scroll listener. When scrolling stops on the footer,
 * the listener requests the page before the last content id, and FeedAppendCallback then
 * FeedAppendResult insert the reply ahead of the footer. Binding fills in text and sizes the photo
 * views, while the attach and detach hooks hand image URLs to ImageCache.AvatarLoader. isLoading
 * and hasMore are shared with those callbacks to gate requests.
 */
package app.feed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.R;
import app.chat.FlowStore;
import app.chat.ImageCache;
import app.imageviewer.SwipeCloseActivity;
import app.localdb.AppContext;
import app.ui.footer.FooterViewHolder;

import kotlin.text.StringsKt;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public final class FeedAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

	/**
	 * Set true just before a next-page request and cleared by FeedAppendCallback or
	 * FeedLoadResult. While it is true, the scroll listener starts no further request.
	 */
	public boolean isLoading;

	/**
	 * Once loaded, index 0 holds -2 (header) and the last index holds -1 (footer). Every id
	 * between them is a key into FlowStore.flows.
	 */
	public List<Long> itemIds;//内容id集

	/**
	 * Passed to the footer holder on bind. FeedLoadResult sets it from the page size, and
	 * FeedAppendResult clears it when a page comes back short.
	 */
	public boolean hasMore;//是否还有更多数据

	/**
	 * Sent unchanged, together with queryParams, to FlowStore.fetchFlow for each next-page
	 * request.
	 */
	public String requestMethod;//请求方法

	public Map<String,String> queryParams;//查询条件

	/**
	 * A value of 1 selects UserCardHolder rows and a page size of 10; any other value selects
	 * PhotoGridHolder rows and a page size of 15.
	 */
	public int pageType;//页面类型

	public SwipeCloseActivity context;

	public RecyclerView recyclerView;

	public SwipeRefreshLayout refreshLayout;

	/**
	 * Created in the constructor. It is also handed to each content holder, and the scroll
	 * listener uses it to find the last visible row.
	 */
	public LinearLayoutManager layoutManager;

	public RelativeLayout emptyView;

	public ProgressBar loadingView;

	/**
	 * 10 for page type 1 and 15 otherwise. A page of exactly this size means more may follow.
	 */
	public int pageSize;//一页大小

	/**
	 * Uses the position itself as the id, so the id of a post changes when rows are inserted above
	 * it.
	 */
	@Override
	public long getItemId(int position) {
		return position;
	}

	
	/**
	 * Maps the placeholder ids to the view types that onCreateViewHolder reads: -1 gives 1
	 * (footer), -2 gives 2 (header) and any other id gives 0 (content).
	 */
	@Override
	public int getItemViewType(int position) {
		return itemIds.get(position) == -1L ? 1 : (itemIds.get(position) == -2L ? 2 : 0);
	}
	@Override
	public int getItemCount() {
		return itemIds.size();
	}
	/**
	 * When a content row leaves the window, this calls ImageCache.AvatarLoader.load for each photo
	 * view (and, for user cards, the profile icon) with the URLs stored for holder.itemId. Rows
	 * with no adapter position or no stored post are skipped.
	 */
	@Override
	public void onViewDetachedFromWindow(@NonNull RecyclerView.ViewHolder vh) {
		if (vh instanceof UserCardHolder) {
			UserCardHolder holder = (UserCardHolder) vh;
			int position = holder.getAdapterPosition();
			if (position != RecyclerView.NO_POSITION) {
				Map<String, String> post = FlowStore.flows.get(holder.itemId);
				if (post != null) {
					String value = post.get("images");
					if (value != null && !value.equals("")) {
						// The images field is a space-separated list of URLs. The i-th URL goes to
						// photoViews[i]; URLs past the last photo view are not shown.
						List<String> urls = StringsKt.split(value, new String[]{" "}, false, 0);
						int size = Math.min(urls.size(), holder.photoViews.size());
						for (int i = 0; i < size; i++) {
							ImageCache.AvatarLoader.load(holder.photoViews.get(i), urls.get(i));
						}
					}
					// Only user cards handle the profile photo URL; photo grid rows have no
					// profile icon.
					value = post.get("photo");
					if (value != null && !value.equals("")) {
						ImageCache.AvatarLoader.load(holder.profileIcon, value);
					}
				}
			}
		}
		// Same image handling as the user card branch, without the profile photo.
		if (vh instanceof PhotoGridHolder) {
			PhotoGridHolder holder = (PhotoGridHolder) vh;
			int position = holder.getAdapterPosition();
			if (position != RecyclerView.NO_POSITION) {
				Map<String, String> post = FlowStore.flows.get(holder.itemId);
				if (post != null) {
					String value = post.get("images");
					if (value != null && !value.equals("")) {
						List<String> urls = StringsKt.split(value, new String[]{" "}, false, 0);
						int size = Math.min(urls.size(), holder.photoViews.size());
						for (int i = 0; i < size; i++) {
							ImageCache.AvatarLoader.load(holder.photoViews.get(i), urls.get(i));
						}
					}
				}
			}
		}
	}
	/**
	 * Mirrors the detach path but calls loadForPosition, passing the holder and its current
	 * adapter position along with each view and URL.
	 */
	@Override
	public void onViewAttachedToWindow(@NonNull RecyclerView.ViewHolder vh) {
		if (vh instanceof UserCardHolder) {
			UserCardHolder holder = (UserCardHolder) vh;
			int position = holder.getAdapterPosition();
			if (position != RecyclerView.NO_POSITION) {
				Map<String, String> post = FlowStore.flows.get(holder.itemId);
				if (post != null) {
					String value = post.get("images");
					if (value != null && !value.equals("")) {
						List<String> urls = StringsKt.split(value, new String[]{" "}, false, 0);
						int size = Math.min(urls.size(), holder.photoViews.size());
						for (int i = 0; i < size; i++) {
							ImageCache.AvatarLoader.loadForPosition(holder, holder.photoViews.get(i), urls.get(i), 0, 1, position);
						}
					}
					value = post.get("photo");
					if (value != null && !value.equals("")) {
						ImageCache.AvatarLoader.loadForPosition(holder, holder.profileIcon, value, 1, 1, position);
					}
				}
			}
		}
		if (vh instanceof PhotoGridHolder) {
			PhotoGridHolder holder = (PhotoGridHolder) vh;
			int position = holder.getAdapterPosition();
			if (position != RecyclerView.NO_POSITION) {
				Map<String, String> post = FlowStore.flows.get(holder.itemId);
				if (post != null) {
					String value = post.get("images");
					if (value != null && !value.equals("")) {
						List<String> urls = StringsKt.split(value, new String[]{" "}, false, 0);
						int size = Math.min(urls.size(), holder.photoViews.size());
						for (int i = 0; i < size; i++) {
							ImageCache.AvatarLoader.loadForPosition(holder, holder.photoViews.get(i), urls.get(i), 0, 1, position);
						}
					}
				}
			}
		}
	}
	/**
	 * Footer rows only receive hasMore. Content rows first record their id in holder.itemId, which
	 * the attach and detach hooks read later, then fill their views from the stored post. Images
	 * are not loaded here; photo views are only sized and shown or hidden.
	 */
	@Override
	public void onBindViewHolder(@NonNull RecyclerView.ViewHolder vh, int position) {
		if (vh instanceof FooterViewHolder) {
			((FooterViewHolder)vh).setLoading(hasMore);
		}
		if (vh instanceof UserCardHolder) {
			UserCardHolder holder = (UserCardHolder) vh;
			holder.itemId = itemIds.get(position);
			Map<String, String> post = FlowStore.flows.get(holder.itemId);
			if (post != null) {
				holder.nicknameView.setText(post.get("nickname"));
				String vipExpire = post.get("vip_expire");
				// vip_expire is a count of seconds, compared against the current time in seconds.
				// A missing value counts as 0, so the icon is hidden.
				int vipExpireTime = vipExpire != null ? Integer.parseInt(vipExpire) : 0;
				if (vipExpireTime > System.currentTimeMillis() / 1000) {//vip未过期则显示vip图标
					holder.vipIcon.setVisibility(View.VISIBLE);
				} else {
					holder.vipIcon.setVisibility(View.GONE);
				}
				// Only the exact string "0" selects the male icon; any other value, including a
				// missing one, selects the female icon.
				if ("0".equals(post.get("sex"))) {
					holder.sexIcon.setImageResource(R.drawable.icon_male);
				} else {
					holder.sexIcon.setImageResource(R.drawable.icon_female);
				}
				holder.textView.setText(post.get("text"));
				// Cleared first because a recycled holder keeps the previous row's text and the
				// steps below append to it. With a date, a province and a city, the text becomes
				// the formatted date followed by each place name after a separator, with one
				// suffix character removed from each name.
				holder.dateView.setText("");
				String date = post.get("date");
				if (date != null) {
					// A date that does not parse as a long leaves the field empty instead of
					// throwing.
					Long dateValue = StringsKt.toLongOrNull(date);
					if (dateValue != null) {
						holder.dateView.setText(AppContext.instance.formatDate(dateValue.longValue()));
					}
				}
				if (post.get("province") != null) {
					String province = post.get("province");
					holder.dateView.setText(new StringBuilder()
					  .append(holder.dateView.getText())
					  .append(" \u22c5 ")
					  .append(province != null ? province.replace("\u7701", "") : null)
					  .toString());
				}
				if (post.get("city") != null) {
					String city = post.get("city");
					holder.dateView.setText(new StringBuilder()
					  .append(holder.dateView.getText())
					  .append(" \u22c5 ")
					  .append(city != null ? city.replace("\u5e02", "") : null)
					  .toString());
				}
				// A blank or missing tag hides the tag icon, and the info line shows only the
				// visit, comment and good counts, each with its label. Otherwise the tag is put in
				// front of the same line.
				String tag = post.get("tag");
				if (tag == null || StringsKt.isBlank(tag)) {
					holder.tagView.setVisibility(View.GONE);
					holder.infoView.setText(new StringBuilder()
					  .append(post.get("visit"))
					  .append("\u770b\u8fc7  \u22c5  ")
					  .append(post.get("comment"))
					  .append("\u8bc4\u8bba  \u22c5  ")
					  .append(post.get("good"))
					  .append("\u70b9\u8d5e")
					  .toString());
				} else {
					holder.tagView.setVisibility(View.VISIBLE);
					holder.infoView.setText(new StringBuilder()
					  .append(post.get("tag"))
					  .append("  \u22c5  ")
					  .append(post.get("visit"))
					  .append("\u770b\u8fc7  \u22c5  ")
					  .append(post.get("comment"))
					  .append("\u8bc4\u8bba  \u22c5  ")
					  .append(post.get("good"))
					  .append("\u70b9\u8d5e")
					  .toString());
				}
				String video = post.get("video");
				if (video == null || StringsKt.isBlank(video)) {
					holder.videoView.setVisibility(View.GONE);
				} else {
					holder.videoView.setVisibility(View.VISIBLE);
				}
				String images = post.get("images");
				if (images == null || StringsKt.isBlank(images)) {
					//没有图片,隐藏整个布局
					holder.padLayout.setVisibility(View.GONE);
				} else {
					// A nonblank images value is split on single spaces, and the number of URLs
					// picks the layout.
					String value = post.get("images");
					List<String> urls = value != null
					  ? StringsKt.split(value, new String[]{" "}, false, 0)
					  : Collections.<String>emptyList();
					int imgWidth;
					switch (urls.size()) {
						case 0:
							holder.padLayout.setVisibility(View.GONE);
							imgWidth = 0;
							break;
						// A single image is half of the screen width minus 30 density units. For
						// example, with a screen width of 1080 and a density of 3: (1080 - 90) / 2
						// = 495.
						case 1:
							holder.padLayout.setVisibility(View.VISIBLE);
							imgWidth = (int) (AppContext.screenWidth
							  - 30 * AppContext.density)
							  / 2;
							break;
						// Two or more images share three columns. On the same screen this gives
						// (1080 - 102) / 3 = 326; the int cast applies to the difference before
						// the integer division.
						default:
							holder.padLayout.setVisibility(View.VISIBLE);
							imgWidth = (int) (AppContext.screenWidth
							  - 34 * AppContext.density)
							  / 3;
							break;
					}
					// Every photo view gets the size, and only the first urls.size() views stay
					// visible. This resets counts left over from a recycled holder.
					int size = holder.photoViews.size();
					for (int i = 0; i < size; i++) {
						holder.photoViews.get(i).getLayoutParams().width = imgWidth;
						holder.photoViews.get(i).getLayoutParams().height = imgWidth;
						if (urls.size() > i) {
							holder.photoViews.get(i).setVisibility(View.VISIBLE);
						} else {
							holder.photoViews.get(i).setVisibility(View.GONE);
						}
					}
				}
			}
		}
		// Grid rows bind the same text, info line, video badge and photo sizing as user cards, but
		// have no name, VIP, sex or location views.
		if (vh instanceof PhotoGridHolder) {
			PhotoGridHolder holder = (PhotoGridHolder) vh;
			holder.itemId = itemIds.get(position);
			Map<String, String> post = FlowStore.flows.get(holder.itemId);
			if (post != null) {
				holder.textView.setText(post.get("text"));
				String tag = post.get("tag");
				if (tag == null || StringsKt.isBlank(tag)) {
					holder.tagView.setVisibility(View.GONE);
					holder.infoView.setText(new StringBuilder()
					  .append(post.get("visit"))
					  .append("\u770b\u8fc7  \u22c5  ")
					  .append(post.get("comment"))
					  .append("\u8bc4\u8bba  \u22c5  ")
					  .append(post.get("good"))
					  .append("\u70b9\u8d5e")
					  .toString());
				} else {
					holder.tagView.setVisibility(View.VISIBLE);
					holder.infoView.setText(new StringBuilder()
					  .append(post.get("tag"))
					  .append("  \u22c5  ")
					  .append(post.get("visit"))
					  .append("\u770b\u8fc7  \u22c5  ")
					  .append(post.get("comment"))
					  .append("\u8bc4\u8bba  \u22c5  ")
					  .append(post.get("good"))
					  .append("\u70b9\u8d5e")
					  .toString());
				}
				// Unlike the user card branch, the date is parsed directly and written without any
				// location suffix.
				holder.dateView.setText(AppContext.instance.formatDate(Long.parseLong(post.get("date"))));
				String video = post.get("video");
				if (video == null || StringsKt.isBlank(video)) {
					holder.videoView.setVisibility(View.GONE);
				} else {
					holder.videoView.setVisibility(View.VISIBLE);
				}
				String images = post.get("images");
				if (images == null || StringsKt.isBlank(images)) {
					//没有图片,隐藏整个布局
					holder.padLayout.setVisibility(View.GONE);
				} else {
					String value = post.get("images");
					List<String> urls = value != null
					  ? StringsKt.split(value, new String[]{" "}, false, 0)
					  : Collections.<String>emptyList();
					int imgWidth;
					switch (urls.size()) {
						case 0:
							holder.padLayout.setVisibility(View.GONE);
							imgWidth = 0;
							break;
						case 1:
							holder.padLayout.setVisibility(View.VISIBLE);
							imgWidth = (int) (AppContext.screenWidth
							  - 30 * AppContext.density)
							  / 2;
							break;
						default:
							holder.padLayout.setVisibility(View.VISIBLE);
							imgWidth = (int) (AppContext.screenWidth
							  - 34 * AppContext.density)
							  / 3;
							break;
					}
					int size = holder.photoViews.size();
					for (int i = 0; i < size; i++) {
						holder.photoViews.get(i).getLayoutParams().width = imgWidth;
						holder.photoViews.get(i).getLayoutParams().height = imgWidth;
						if (urls.size() > i) {
							holder.photoViews.get(i).setVisibility(View.VISIBLE);
						} else {
							holder.photoViews.get(i).setVisibility(View.GONE);
						}
					}
				}
			}
		}
	}
	/**
	 * View type 0 builds a content holder chosen by pageType. Type 1 builds the footer through
	 * FooterViewHolder.create. Any other type, which is the -2 header, inflates ui_flow_header.
	 */
	@NonNull
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup vg, int viewType) {
		RecyclerView.ViewHolder holder;

		switch (viewType) {
			case 0: {
				if (this.pageType == 1) {
					View v = LayoutInflater.from(context).inflate(
					  R.layout.ui_flow_item_1, vg, false);
					  holder = new UserCardHolder(v, context, layoutManager);
				} else {
					View v = LayoutInflater.from(context).inflate(
					  R.layout.ui_flow_item_2, vg, false);
					  holder = new PhotoGridHolder(v, context, layoutManager);
				}
				break;
			}
			case 1: {
				holder = FooterViewHolder.create(vg, context);
				break;
			}
			default: {
				View v = LayoutInflater.from(context).inflate(
				  R.layout.ui_flow_header, vg, false);
				  holder = new HeaderHolder(v);
				break;
			}
		}
		return holder;
	}
	/**
	 * Besides storing the views, installs this adapter, the new layout manager and a default item
	 * animator on the list, and turns off overscroll effects. itemIds starts empty and hasMore
	 * starts true until the first load.
	 */
	public FeedAdapter(String method, Map<String, String> query, RecyclerView table, SwipeRefreshLayout refresh,
			ProgressBar loading, RelativeLayout nothing, SwipeCloseActivity context, int type) {
		this.requestMethod = method;
		this.queryParams = query;
		this.recyclerView = table;
		this.refreshLayout = refresh;
		this.loadingView = loading;
		this.emptyView = nothing;
		this.context = context;
		this.pageType = type;
		itemIds = new ArrayList<>();
		hasMore = true;
		layoutManager = new LinearLayoutManager(context);

		pageSize = this.pageType == 1 ? 10 : 15;
		this.recyclerView.setAdapter(this);
		this.recyclerView.setLayoutManager(this.layoutManager);
		this.recyclerView.setItemAnimator(new DefaultItemAnimator());
		this.recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
		// Paging trigger: fires once the list settles with its final row, the footer, visible.
		this.recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(@NonNull RecyclerView recyclerView,
				  int newState) {
				if (newState == RecyclerView.SCROLL_STATE_IDLE) {
					if (layoutManager.findLastVisibleItemPosition() + 1 == getItemCount()) {
						if (hasMore && !isLoading) {
							//加载更多数据
							long beforeId = itemIds.get(itemIds.size() - 2);
							// Set before the request so that further idle events do nothing until
							// FeedAppendCallback clears it.
							isLoading = true;
							FlowStore.fetchFlow(requestMethod,
								queryParams,
								beforeId,
								new FeedAppendCallback(FeedAdapter.this));
						}
					}
				}
			}
		});
	}
}
