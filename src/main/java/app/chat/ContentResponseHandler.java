/*
 * Turns a JSON reply into exactly one call of the stored callback. The callback gets the "content"
 * string only when the reply exists, its "code" is 0, and the content is not blank. In every other
 * case the callback gets null.
 */
package app.chat;

import kotlin.jvm.internal.Lambda;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import org.json.JSONObject;

public final class ContentResponseHandler extends Lambda<Unit> implements Function1<Object, Unit> {
    @Override
    public Unit invoke(Object obj) {
        JSONObject json = (JSONObject) obj;

        if (json == null) {
            this.callback.invoke(null);
        } else {
            // A reply without "code" reads as -1 and so counts as a failure.
            int optInt = json.optInt("code", -1);
            String optString = json.optString("content");
            if (optInt != 0) {
                this.callback.invoke(null);
            } else {
                Intrinsics.checkExpressionValueIsNotNull(optString, "content");
                // Blank covers both empty and whitespace-only content, so "  " is reported as
                // null.
                if (!StringsKt.isBlank(optString)) {
                    this.callback.invoke((Object) optString);
                    return Unit.INSTANCE;
                }
                this.callback.invoke(null);
            }
        }
        return Unit.INSTANCE;
    }

    public ContentResponseHandler(Function1 callback) {
        super(1);
        this.callback = callback;
    }

    public final Function1 callback;
}
