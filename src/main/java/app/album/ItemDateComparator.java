/*
 * Orders media items newest first by comparing the second item's date with the first's; both
 * arguments must be MediaItem.
 */
package app.album;


import kotlin.comparisons.ComparisonsKt;
import java.util.Comparator;

public final class ItemDateComparator<T> implements Comparator<T> {

    @Override
    public final int compare(T a, T b) {
        return ComparisonsKt.compareValues(Long.valueOf(((AlbumSelectorDialog.MediaItem) b).date), Long.valueOf(((AlbumSelectorDialog.MediaItem) a).date));
    }

}
