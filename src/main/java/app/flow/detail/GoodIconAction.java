package app.flow.detail;

import android.widget.ImageView;

import app.flow.Drawables;
import app.flow.ViewIds;

import kotlin.jvm.functions.Function0;
import support.collections.h_2;
import support.collections.i_2;

import lombok.val;

/**
 * Makes the good button clickable again and sets its icon from is_good.
 */
public final class GoodIconAction extends i_2 implements Function0 {
	
	public final ReplySubmitListener.GoodItem owner;
	
	@Override
	public Object invoke() {
		val it = (ImageView)owner.parent.outer.getCachedView(ViewIds.good);
		h_2.a(it, "good");
		it.setClickable(true);
		// is_good is read from outer.params here. The plain icon is chosen only when h_2.a matches
		// it against "0", and the pressed icon otherwise.
		if (h_2.a(owner.parent.outer.params.get("is_good"), (Object)"0")) {
			((ImageView)owner.parent.outer.getCachedView(ViewIds.good)).setImageResource(Drawables.flow_tab_good);
		} else {
			((ImageView)owner.parent.outer.getCachedView(ViewIds.good)).setImageResource(Drawables.flow_tab_good_press);
		}
		return kotlin.Unit.INSTANCE;
	}
	
	public GoodIconAction(ReplySubmitListener.GoodItem owner) {
		super(0);
		this.owner = owner;
	}
	
}
