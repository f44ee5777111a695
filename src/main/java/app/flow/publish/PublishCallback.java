/*
 * Receives the publish result as a Number and converts it to a long id. It then posts a
 * FadeOutLoadingAction carrying that id through AppContext.instance to start closing the screen.
 * Later, -1 marks a failed send.
 */
package app.flow.publish;

import kotlin.jvm.internal.Lambda;
import com.evroro.flow.publish.MainActivity;

import kotlin.jvm.functions.Function1;

import app.localdb.AppContext;

public final class PublishCallback extends Lambda implements Function1 {
	
	public final MainActivity activity;
	
	@Override
	public Object invoke(Object result) {
		final long resultId = ((Number)result).longValue();
		AppContext.instance.post(new FadeOutLoadingAction(this, resultId));
		return kotlin.Unit.INSTANCE;
	}

	public PublishCallback(MainActivity activity) {
		super(1);
		this.activity = activity;
	}
	
}
