/*
 * Receives the peer's user map and puts its nickname into the title view. When photos is present,
 * the first space-separated name is loaded through ImageCache, with an AvatarUpdateCallback that
 * keeps a reference back to this callback.
 */
package app.chat2;

import kotlin.jvm.internal.Lambda;
import android.widget.TextView;

import app.R;
import app.chat.ImageCache;

import com.evroro.social.chat.MainActivity;

import java.util.Map;


/**
 * 对方资料 回调: shows the peer's nickname in the chat screen's title and loads the peer's avatar
 * (the first of the photos).
 */
public final class AvatarCallback extends Lambda implements kotlin.jvm.functions.Function1 {
    public final MainActivity activity;

    @Override public Object invoke(final Object userObject) {
        final Map user = (Map)userObject;
        ((TextView)activity.findViewById(R.id.title)).setText((CharSequence)user.get("nickname"));

        // With no photos value, no image request is made.
        final String photos = (String)user.get("photos");
        if (photos != null) {
            ImageCache.loader.get(activity, new AvatarUpdateCallback(this), photos.split(" ")[0], 1);
        }

        return kotlin.Unit.INSTANCE;
    }

    public AvatarCallback(final MainActivity activity) { super(1); this.activity = activity; }
}
