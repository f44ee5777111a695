package app.flow.publish;

import android.content.ContentValues;

import app.chat.ApiRequests;
import app.chat.OutboxSchema;
import app.chat.TagStore;
import app.localdb.LocalDb;

import i.d;
import i.j.e;
import kotlin.jvm.functions.Function1;
import support.collections.h_2;
import support.collections.i_2;
import i.q.g;

import java.util.ArrayList;
import java.util.List;

import lombok.val;

import org.json.JSONArray;

/**
 * Rewrites the stored history for the current user, with itemName first and then the given tags.
 */
public final class HistorySaver extends i_2<kotlin.Unit> implements Function1<Object, kotlin.Unit> {
	
	public final String itemName;
	
	@Override
	public kotlin.Unit invoke(Object p1) {
		List<TagStore.Tag> it = (List<TagStore.Tag>)p1;
		if (it == null) {
			h_2.a("it");
			throw null;
		}
		val data = new ArrayList<Object>();
		if (!g.b((CharSequence) itemName)) {
			// Each entry is stamped with the current time rather than the tag's own time.
			val d1 = e.a(new d[]{new d<>("name", itemName), new d<>("time", System.currentTimeMillis())});
			data.add(d1);
		}
		for (TagStore.Tag i : it) {
			// Tags with the same name as itemName are skipped, so the item is not listed twice.
			if (!h_2.a(i.getName(), (Object)itemName)) {
				val d1 = e.a(new d[]{new d<>("name", i.getName()), new d<>("time", System.currentTimeMillis())});
				data.add(d1);
			}
			// keep at most 50 entries
			if (data.size() == 50) {
				break;
			}
		}
		val sn = (new JSONArray(data)).toString();
		h_2.a(sn, "JSONArray(data).toString()");
		val dd = OutboxSchema.companion;
		// replace the stored history (type 1) of the current user
		LocalDb.delete2("tag", "uid=" + ApiRequests.getParam("id") + " AND type=1", new String[0]);
		val cd = new ContentValues();
		cd.put("uid", ApiRequests.getParam("id"));
		cd.put("content", sn);
		cd.put("type", Integer.valueOf(1));
		LocalDb.insert2("tag", cd);
		return kotlin.Unit.INSTANCE;
	}
	
	public HistorySaver(String itemName) {
		super(1);
		this.itemName = itemName;
	}
}
