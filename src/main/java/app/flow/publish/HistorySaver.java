/*
 * Rebuilds the current user's tag history from a list of tags and stores it as one JSON array row
 * in the local tag table. A non-blank item name goes first. The given tags follow in list order,
 * with any tag of that same name dropped. Every entry is stamped with the current time rather than
 * its own time.
 */
package app.flow.publish;

import kotlin.jvm.internal.Lambda;
import kotlin.collections.MapsKt;
import kotlin.Pair;
import android.content.ContentValues;

import app.chat.ApiRequests;
import app.chat.TagStore;
import app.localdb.LocalDb;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import java.util.ArrayList;
import java.util.List;

import lombok.val;

import org.json.JSONArray;

public final class HistorySaver extends Lambda<kotlin.Unit> implements Function1<Object, kotlin.Unit> {
	
	public final String itemName;
	
	@Override
	public kotlin.Unit invoke(Object result) {
		// The unchecked cast relies on the caller passing a List of TagStore.Tag.
		List<TagStore.Tag> tags = (List<TagStore.Tag>)result;
		Intrinsics.checkNotNullParameter(tags, "it");
		val data = new ArrayList<Object>();
		if (!StringsKt.isBlank(itemName)) {
			val entry = MapsKt.mapOf(new Pair[]{new Pair<>("name", itemName), new Pair<>("time", System.currentTimeMillis())});
			data.add(entry);
		}
		for (TagStore.Tag tag : tags) {
			if (!Intrinsics.areEqual(tag.getName(), itemName)) {
				val entry = MapsKt.mapOf(new Pair[]{new Pair<>("name", tag.getName()), new Pair<>("time", System.currentTimeMillis())});
				data.add(entry);
			}
			// keep at most 50 entries
			if (data.size() == 50) {
				break;
			}
		}
		val json = (new JSONArray(data)).toString();
		Intrinsics.checkExpressionValueIsNotNull(json, "JSONArray(data).toString()");
		// replace the stored history (type 1) of the current user
		LocalDb.delete("tag", "uid=" + ApiRequests.getParam("id") + " AND type=1", new String[0]);
		// Deleting before inserting leaves a single type 1 row for this uid; an empty tag list
		// with a blank name stores "[]".
		val values = new ContentValues();
		values.put("uid", ApiRequests.getParam("id"));
		values.put("content", json);
		values.put("type", Integer.valueOf(1));
		LocalDb.insert("tag", values);
		return kotlin.Unit.INSTANCE;
	}
	
	public HistorySaver(String itemName) {
		super(1);
		this.itemName = itemName;
	}
}
