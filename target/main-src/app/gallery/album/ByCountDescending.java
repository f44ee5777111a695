package app.gallery.album;

import com.alipay.sdk.app.PayResultActivity;
import com.evroro.graphic.MainActivity;

import java.util.Comparator;

public final class ByCountDescending<T> implements Comparator<T> {
    @Override
    public final int compare(T first, T second) {
        // Compares MediaItem dates with second before first; any other element type fails the
        // cast.
        return PayResultActivity.b.a(((MainActivity.MediaItem) second).date, ((MainActivity.MediaItem) first).date);
    }
}
