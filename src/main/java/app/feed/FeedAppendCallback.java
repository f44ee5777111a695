package app.feed;

import app.localdb.AppContext;

import kotlin.Unit;

import kotlin.jvm.functions.Function1;

import java.util.List;

import kotlin.jvm.internal.Lambda;

public final class FeedAppendCallback extends Lambda implements Function1 {

	public final FeedAdapter adapter;

	@Override
	public Object invoke(Object it) {
		List list = (List) it;
		// Cleared as soon as the response arrives, before the list update is handed to post.
		adapter.isLoading = false;
		AppContext.instance.post(new FeedAppendResult(this, list));
		return Unit.INSTANCE;
	}

	public FeedAppendCallback(FeedAdapter adapter) {
		super(1);
		this.adapter = adapter;
	}
}
