/*
 * Sorts media items newest first: passing second before first reverses compareValues; non-media
 * elements throw ClassCastException.
 */
package app.gallery.album;

import kotlin.comparisons.ComparisonsKt;
import com.evroro.graphic.MainActivity;

import java.util.Comparator;

public final class ByDateDescending<T> implements Comparator<T> {
    @Override
    public final int compare(T first, T second) {
        return ComparisonsKt.compareValues(((MainActivity.MediaItem) second).date, ((MainActivity.MediaItem) first).date);
    }
}
