package app.localdb;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * The app name (set in AppContext.onCreate).
 */
public final class AppInfoHolder {
    public static String appName = "";

    /**
     * The 2 px spacing of app.album.SpacingDecoration.
     */
    public static final class SpacingDecoration extends RecyclerView.ItemDecoration {
        private final app.album.SpacingDecoration spacing = new app.album.SpacingDecoration(2);

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            spacing.getItemOffsets(outRect, view, parent, state);
        }
    }
}
