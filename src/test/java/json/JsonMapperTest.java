/*
 * Round-trips objects through JsonWriter.toJson and JsonMapper.parse, which is given the target
 * class. Post has public fields of many kinds (a primitive, a string, an enum, a list, an array, a
 * nested map and a BigDecimal) and is read back field by field. Further tests cover a quoted
 * string, a BigDecimal read from a number, input of the wrong shape, a list target with no element
 * type, and an int array.
 */
package json;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;

import app.testing.AppTestRunner;

/** The JSON mapper: Java objects to JSON text and back. */
@RunWith(AppTestRunner.class)
public class JsonMapperTest {
	public enum Kind {
		TEXT, VIDEO
	}

	/**
	 * Public fields with no constructor arguments, so the mapper can create an empty Post and fill
	 * in each field.
	 */
	public static class Post {
		public long id;
		public String text;
		public Kind kind;
		public List<String> tags;
		public String[] photos;
		public Map<String, Map<String, Integer>> counts;
		public BigDecimal price;
	}

	@Test
	public void anObjectWithAListAnEnumAndANestedMapGoesToJsonAndBack() {
		Post post = new Post();
		post.id = 7;
		post.text = "西湖";
		post.kind = Kind.VIDEO;
		post.tags = Arrays.asList("旅行", "夏天");
		post.photos = new String[]{"a.jpg", "b.jpg"};
		// assertEquals below passes only if the inner values come back as Integer, as declared,
		// because Integer.equals(Long) is false even for 3.
		post.counts = Collections.singletonMap("today", Collections.singletonMap("good", 3));

		Post back = (Post) JsonMapper.parse(JsonWriter.toJson(post), Post.class);
		assertEquals(7, back.id);
		assertEquals("西湖", back.text);
		assertEquals(Kind.VIDEO, back.kind);
		assertEquals(post.tags, back.tags);
		assertArrayEquals(post.photos, back.photos);
		assertEquals(post.counts, back.counts);
	}

	@Test
	public void aStringAloneIsQuotedAndANumberIsReadIntoItsOwnType() {
		// The expected JSON is the text wrapped in quotes with each inner quote escaped as \".
		assertEquals("\"say \\\"hi\\\"\"", JsonWriter.toJson("say \"hi\""));
		// BigDecimal.equals also compares scale, so the value must keep scale 1 as 12.5; 12.50
		// would fail.
		assertEquals(new BigDecimal("12.5"), ((Post) JsonMapper.parse("{\"price\":12.5}", Post.class)).price);
	}

	@Test
	public void aValueOfTheWrongShapeGivesNothingAndAnUntypedListIsRefused() {
		// A JSON array for an object type gives null, not an exception.
		assertNull(JsonMapper.parse("[1,2]", Post.class));
		// ArrayList.class carries no element type, so the mapper refuses it.
		assertThrows(IllegalArgumentException.class, () -> JsonMapper.parse("[1,2]", ArrayList.class));
	}

	@Test
	public void anArrayOfPrimitiveNumbersGoesToJson() {
		assertEquals("[3,1,2]", JsonWriter.toJson(new int[]{3, 1, 2}));
	}
}
