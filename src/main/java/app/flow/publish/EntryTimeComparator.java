/*
 * Orders TagStore tags by ascending getTime, casting each argument to TagStore.Tag, so any other
 * element type fails with a ClassCastException.
 */
package app.flow.publish;

import kotlin.comparisons.ComparisonsKt;
import app.chat.TagStore;


import java.util.Comparator;

public final class EntryTimeComparator<T> implements Comparator<T> {
	
	@Override
	public final int compare(T a, T b) {
		return ComparisonsKt.compareValues(Long.valueOf(((TagStore.Tag)a).getTime()), Long.valueOf(((TagStore.Tag)b).getTime()));
	}
}
