package app.flow.detail;

import kotlin.jvm.internal.Lambda;
import android.widget.ImageView;

import app.flow.Drawables;
import app.flow.ViewIds;

import com.evroro.flow.detail.MainActivity;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

import lombok.val;

/**
 * Makes the good button clickable again and sets its icon from is_good.
 */
public final class GoodIconAction extends Lambda<kotlin.Unit> implements Function0<kotlin.Unit> {
	
	public final MainActivity activity;
	
	@Override
	public kotlin.Unit invoke() {
		val good = (ImageView)activity.getCachedView(ViewIds.good);
		Intrinsics.checkExpressionValueIsNotNull(good, "good");
		good.setClickable(true);
		// is_good is read from outer.params here. The plain icon is chosen only when Intrinsics.areEqual matches
		// it against "0", and the pressed icon otherwise.
		if (Intrinsics.areEqual(activity.getParams().get("is_good"), "0")) {
			((ImageView)activity.getCachedView(ViewIds.good)).setImageResource(Drawables.flow_tab_good);
		} else {
			((ImageView)activity.getCachedView(ViewIds.good)).setImageResource(Drawables.flow_tab_good_press);
		}
		return kotlin.Unit.INSTANCE;
	}
	
	public GoodIconAction(MainActivity activity) {
		super(0);
		this.activity = activity;
	}
	
}
