/*
 * Tests e.a, which copies a collection into an array, with collections whose size() differs from
 * the number of items their iterator yields. The assertions expect the array to follow the items
 * yielded, not the reported size. When the caller's array is given and is big enough, the same
 * array must come back, with null after the last item.
 */
package i.m.c;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertSame;

import java.util.AbstractCollection;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;

import org.junit.Test;

/** Copying a collection into an array when its size does not match what it yields. */
public class CollectionToArrayTest {
	/** A collection whose size says something else than the count its iterator yields. */
	private static Collection<String> sized(int size, String... items) {
		// AbstractCollection needs only iterator and size. Here size gives the number passed in,
		// whatever the items are: sized(1, "a", "b", "c", "d") says 1 but yields 4.
		return new AbstractCollection<String>() {
			@Override
			public Iterator<String> iterator() {
				return Arrays.asList(items).iterator();
			}

			@Override
			public int size() {
				return size;
			}
		};
	}

	@Test
	public void anArrayGrowsWhenTheCollectionYieldsMoreThanItsSize() {
		assertArrayEquals(new Object[]{"a", "b", "c", "d"}, e.a(sized(1, "a", "b", "c", "d")));
	}

	@Test
	public void aShortYieldIsTrimmedOrEndedWithNullInTheCallersArray() {
		// The size says 3 but only "a" is yielded, so the result must be trimmed to one element.
		assertArrayEquals(new Object[]{"a"}, e.a(sized(3, "a")));
		String[] given = {"x", "x", "x"};
		assertSame(given, e.a(sized(2, "a", "b"), given));
		// Two items fill the first two slots of three, and the third slot becomes null.
		assertArrayEquals(new String[]{"a", "b", null}, given);
	}
}
