/*
 * Sorts File values oldest first by their modification time; the type parameter is unchecked, and
 * each argument is cast to File.
 */
package app.cache.video;


import kotlin.comparisons.ComparisonsKt;
import java.io.File;
import java.util.Comparator;

// Compares files by their last-modified time.
public final class FileTimeComparator<T> implements Comparator<T> {

    @Override
    public final int compare(T first, T second) {
        // Boxing into Long lets compareValues compare the two times, so a negative result means
        // first was modified earlier.
        return ComparisonsKt.compareValues(Long.valueOf(((File) first).lastModified()), Long.valueOf(((File) second).lastModified()));
    }
}
