/*
 * Refreshes the like icon as a no-argument Kotlin function. invoke makes the good view clickable
 * again, then picks its image from the is_good entry of the params map given at construction. The
 * map is stored as passed, so the icon follows the map's contents when invoke runs.
 */
package app.flow.comment;

import kotlin.jvm.internal.Lambda;
import android.widget.ImageView;

import app.flow.Drawables;
import app.flow.ViewIds;

import com.evroro.flow.comment.MainActivity;

import java.util.Map;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

import lombok.val;

public final class GoodIconAction extends Lambda<kotlin.Unit> implements Function0<kotlin.Unit> {
	
	public final MainActivity activity;

	public final Map<String, String> params;
	
	@Override
	public kotlin.Unit invoke() {
		val good = (ImageView)activity.getCachedView(ViewIds.good);
		Intrinsics.checkExpressionValueIsNotNull(good, "good");
		good.setClickable(true);
		// The plain icon is chosen only when Intrinsics.areEqual matches is_good against "0". Anything else,
		// including a missing key, gets the pressed icon.
		if (Intrinsics.areEqual(params.get("is_good"), "0")) {
			((ImageView)activity.getCachedView(ViewIds.good)).setImageResource(Drawables.flow_tab_good);
		} else {
			((ImageView)activity.getCachedView(ViewIds.good)).setImageResource(Drawables.flow_tab_good_press);
		}
		return kotlin.Unit.INSTANCE;
	}
	
	public GoodIconAction(MainActivity activity, Map<String, String> params) {
		// super(0) gives Kotlin's Lambda base the function's arity of zero, matching Function0.
		super(0);
		this.activity = activity;
		this.params = params;
	}
	
}
