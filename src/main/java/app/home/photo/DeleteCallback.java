/*
 * Receives the integer result of a photo removal and passes it, wrapped in a DeleteResultAction,
 * to AppContext.instance.post, so the toast and list update happen in that posted action.
 */
package app.home.photo;

import app.localdb.AppContext;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class DeleteCallback extends Lambda<Unit> implements Function1<Integer, Unit> {
    public final PhotoDeleteAction owner;

    public DeleteCallback(PhotoDeleteAction owner) {
        super(1);
        this.owner = owner;
    }

    @Override
    public Unit invoke(Integer result) {
        // Unboxing throws NullPointerException if the result is null.
        final int resultCode = result;
        // show result
        AppContext.instance.post(new DeleteResultAction(this, resultCode));
        return Unit.INSTANCE;
    }
}
