/*
 * Restores the like button of the holder kept by a GoodCallback and picks its icon from is_good in
 * the map that callback captured.
 */
package app.comment;

import app.core.ui.IconRes;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

// re-enables the like button and shows its state (run on the main thread)
public final class GoodStateUpdater extends Lambda<Unit> implements Function0<Unit> {

    public final CommentViewHolder.GoodCallback callback;

    public GoodStateUpdater(CommentViewHolder.GoodCallback callback) {
        super(0);
        this.callback = callback;
    }

    @Override
    public Unit invoke() {
        // set good icon
        callback.holder.goodButton.setClickable(true);
        // Only "0" shows the plain icon; any other value, including null, shows the pressed one.
        if ("0".equals(callback.data.get("is_good"))) {
            callback.holder.goodButton.setImageResource(IconRes.icon_good);
        } else {
            callback.holder.goodButton.setImageResource(IconRes.icon_good_press);
        }
        return Unit.INSTANCE;
    }
}
