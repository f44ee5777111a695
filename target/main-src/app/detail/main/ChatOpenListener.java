package app.detail.main;

import android.content.Intent;
import android.view.View;

import com.evroro.app.detail.MainActivity;

public final class ChatOpenListener implements View.OnClickListener {

    public final MainActivity activity;

    @Override
    public final void onClick(View view) {
        try {
            // The chat activity is resolved by name at run time; if that class is absent,
            // ClassNotFoundException escapes onClick unchanged.
            Intent intent = new Intent(activity, Class.forName("com.evroro.social.chat.MainActivity"));
            intent.putExtra("id", activity.userId);
            activity.startActivity(intent);
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    public ChatOpenListener(final MainActivity activity) {
        this.activity = activity;
    }

    // Rethrows any exception as it is, without wrapping checked ones.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
