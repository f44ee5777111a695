package app.flow.publish;

import com.evroro.flow.publish.MainActivity;

import i.m.b.l;
import support.collections.i_2;

import app.localdb.AppContext;

/**
 * Receives the publish result id.
 */
public final class PublishCallback extends i_2 implements l {
	
	public final MainActivity activity;
	
	@Override
	public Object a(Object rv) {
		final long it = ((Number)rv).longValue();
		// Posted to the UI thread so the view changes happen there, whichever thread delivers the
		// result.
		AppContext.instance.runOnUiThread(new FadeOutLoadingAction(this, it));
		return i.i_2.a;
	}

	public PublishCallback(MainActivity activity) {
		super(1);
		this.activity = activity;
	}
	
}
