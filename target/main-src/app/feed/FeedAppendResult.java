package app.feed;

import kotlin.Unit;

import kotlin.jvm.functions.Function0;

import java.util.List;

import kotlin.jvm.internal.Lambda;

public final class FeedAppendResult extends Lambda implements Function0 {

	public final FeedAppendCallback callback;

	public final List items;

	@Override
	public Object invoke() {
		// New ids go at size()-1, just before the footer. For example, [-2, a, b, -1] plus [c]
		// gives [-2, a, b, c, -1].
		if (!items.isEmpty()) {
			//如果有数据
			int index = callback.adapter.itemIds.size() - 1;
			callback.adapter.itemIds.addAll(index, items);//插入到倒数第二项
			callback.adapter.notifyItemRangeInserted(index, items.size());//插入变化
		}
		// A short page ends paging, and the footer is rebound to show that.
		if (items.size() < callback.adapter.pageSize) {//加载完毕
			callback.adapter.hasMore = false;
			callback.adapter.notifyItemChanged(
			  callback.adapter.itemIds.size() - 1//刷新底部为加载完成
			);
		}
		return Unit.INSTANCE;
	}

	public FeedAppendResult(FeedAppendCallback callback, List items) {
		super(0);
		this.callback = callback;
		this.items = items;
	}
}
