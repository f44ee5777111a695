/*
 * A no-argument Kotlin function object that shows a centered toast with a custom view when
 * invoked. The message goes into the title view of the base_toast layout, and the stored duration
 * is applied.
 */
package app.localdb;

import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Intrinsics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

public final class ShowToastTask extends Lambda implements kotlin.jvm.functions.Function0 {
	
	public final String message;
	public final int duration;
	
	public ShowToastTask(String message, int duration) {
		// 0 is the arity passed to Lambda, matching Function0.
		super(0);
		this.message = message;
		this.duration = duration;
	}
	
	@Override
	public Object invoke() {
		// The context is read from AppContext.instance on every call. Toast needs a thread with a
		// Looper, so invoke must run on one, such as the main thread.
		View view = LayoutInflater.from(AppContext.instance.getContext()).inflate(R.layout.base_toast, null);
		TextView titleView;
		Intrinsics.checkExpressionValueIsNotNull(titleView = (TextView)view.findViewById(R.id.title), "titleView");
		titleView.setText(this.message);
		Toast toast = new Toast(AppContext.instance.getContext());
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.setDuration(this.duration);
		toast.setView(view);
		toast.show();
		return kotlin.Unit.INSTANCE;
	}
}
