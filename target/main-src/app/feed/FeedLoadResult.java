package app.feed;

import android.view.View;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import kotlin.Unit;

import kotlin.jvm.functions.Function0;

import java.util.List;

import kotlin.jvm.internal.Lambda;

/**
 * 数据加载完成
 */
public final class FeedLoadResult extends Lambda implements Function0 {

	public final FeedLoadCallback parent;

	public final List items;

	/**
	 * Applies a first-load or refresh result. An empty result shows the empty view only when
	 * nothing is loaded yet; rows already loaded are kept.
	 */
	@Override
	public Object invoke() {
		FeedAdapter adapter = parent.adapter;
		adapter.isLoading = false;
		adapter.loadingView.setVisibility(View.GONE);
		SwipeRefreshLayout refreshLayout = parent.adapter.refreshLayout;
		if (refreshLayout != null) {
			refreshLayout.setRefreshing(false);
		}
		// Index 1 holds the first content id after the header. When the new page starts with that
		// same id, the list is left unchanged and onResult gets 1.
		if (!items.isEmpty()) {
			//内容不为空,显示内容
			parent.adapter.recyclerView.setVisibility(View.VISIBLE);
			parent.adapter.emptyView.setVisibility(View.GONE);
			SwipeRefreshLayout refresh = parent.adapter.refreshLayout;
			if (refresh != null) {
				refresh.setEnabled(true);
			}
			//数据为最新
			if (!parent.adapter.itemIds.isEmpty()
				  && parent.adapter.itemIds.get(1).longValue() == ((Number) items.get(0)).longValue()) {
				parent.onResult.invoke(1);//1:最新
			} else {
				// Otherwise the list is rebuilt as header, new ids, footer, and onResult gets 0.
				parent.adapter.itemIds.clear();
				//内容数量等于每一页的大小则还有更多数据
				parent.adapter.hasMore = items.size() == parent.adapter.pageSize;
				parent.adapter.itemIds.add(-2L);//增加表头以占位
				parent.adapter.itemIds.addAll(items);
				parent.adapter.itemIds.add(-1L);//pad底部
				parent.adapter.notifyDataSetChanged();
				parent.onResult.invoke(0);//0:刷新
			}
		} else if (parent.adapter.itemIds.isEmpty()) {//内容为空,显示提示
			parent.adapter.recyclerView.setVisibility(View.GONE);
			parent.adapter.emptyView.setVisibility(View.VISIBLE);
		}
		return Unit.INSTANCE;
	}

	public FeedLoadResult(FeedLoadCallback parent, List items) {
		super(0);
		this.parent = parent;
		this.items = items;
	}

}
