/*
 * Turns a JSON user-info response into a map of strings and passes it to onParsed, but only when
 * code is 0, an info object is present and at least one of its values is non-blank.
 */
package app.chat;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import kotlin.text.StringsKt;

import org.json.JSONException;
import org.json.JSONObject;

public final class UserInfoCallback extends Lambda<Unit> implements Function1<Object, Unit> {
    public final Function1 onParsed;

    public UserInfoCallback(Function1 onParsed) {
        super(1);
        this.onParsed = onParsed;
    }

    @Override
    public Unit invoke(Object o) {
        try {
            JSONObject json = (JSONObject) o;
            if (json != null) {
                // A missing code reads as -1, so such a response is ignored.
                int code = json.optInt("code", -1);
                JSONObject info = json.optJSONObject("info");
                if (code == 0 && info != null) {
                    // LinkedHashMap keeps entries in the order info.keys() returns them.
                    HashMap map = new LinkedHashMap();
                    Iterator<String> keys = info.keys();
                    while (keys.hasNext()) {
                        String key = keys.next();
                        String value = info.getString(key);
                        // only non-blank values are passed on
                        if (value != null && !StringsKt.isBlank(value)) {
                            map.put(key, value);
                        }
                    }
                    if (!map.isEmpty()) {
                        this.onParsed.invoke(map);
                    }
                }
            }
            return Unit.INSTANCE;
        } catch (JSONException e) {
            // A JSONException from getString is rethrown unchecked, since invoke can't declare it.
            throw sneakyThrow(e);
        }
    }

    // rethrows a checked exception without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
