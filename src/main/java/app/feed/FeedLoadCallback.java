package app.feed;

import app.localdb.AppContext;

import kotlin.Unit;

import kotlin.jvm.functions.Function1;

import java.util.List;

import kotlin.jvm.internal.Lambda;

/**
 * 数据加载
 */
public final class FeedLoadCallback extends Lambda<Unit> implements Function1<Object, Unit> {

	public final FeedAdapter adapter;

	public final Function1 onResult;

	/**
	 * Casts the result to a List and passes the UI update to AppContext.instance.post as a
	 * FeedLoadResult.
	 */
	@Override
	public Unit invoke(Object it) {
		List list = (List) it;
		AppContext.instance.post(new FeedLoadResult(this, list));
		return Unit.INSTANCE;
	}

	public FeedLoadCallback(FeedAdapter adapter, Function1 onResult) {
		super(1);
		this.adapter = adapter;
		this.onResult = onResult;
	}
}
