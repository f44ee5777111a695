package app.flow.comment;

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
	
	public final CommentSubmitListener.GoodItem owner;
	
	@Override
	public Object invoke() {
		val it = (ImageView)owner.parent.outer.getCachedView(ViewIds.good);
		h_2.a(it, "good");
		it.setClickable(true);
		// The plain icon is chosen only when h_2.a matches is_good against "0". Anything else,
		// including a missing key, gets the pressed icon.
		if (h_2.a(owner.parent.params.get("is_good"), (Object)"0")) {
			((ImageView)owner.parent.outer.getCachedView(ViewIds.good)).setImageResource(Drawables.flow_tab_good);
		} else {
			((ImageView)owner.parent.outer.getCachedView(ViewIds.good)).setImageResource(Drawables.flow_tab_good_press);
		}
		return kotlin.Unit.INSTANCE;
	}
	
	public GoodIconAction(CommentSubmitListener.GoodItem owner) {
		super(0);
		this.owner = owner;
	}
	
}
