/*
 * Applies one loaded batch of visitor uids to the adapter and its activity. It hides the loading
 * view, then either shows the table with the uids plus a footer row, or shows the empty-state view
 * without adding any rows.
 */
package app.vip.visit;

import kotlin.jvm.internal.Lambda;
import android.view.View;


import java.util.List;

public final class VisitLoadedAction extends Lambda implements kotlin.jvm.functions.Function0 {
    public final VisitAdapter.VisitLoader owner;
    public final List<Long> visits;

    @Override
    public Object invoke() {
        owner.adapter.activity.mLoading.setVisibility(View.GONE);
        if (!visits.isEmpty()) {
            owner.adapter.activity.getTable().setVisibility(View.VISIBLE);
            owner.adapter.activity.mNothing.setVisibility(View.GONE);
            // A batch of exactly 15 keeps the footer spinner; a batch of 7 sets hasMore false and
            // shows the end label.
            owner.adapter.hasMore = visits.size() == 15;
            owner.adapter.items.addAll(visits);
            owner.adapter.items.add(-1L);
            // Inserts from position 0, which matches the appended rows only while items was empty
            // before this batch; 15 uids, for example, insert 16 rows at positions 0 to 15.
            owner.adapter.notifyItemRangeInserted(0, visits.size() + 1);
        } else {
            owner.adapter.activity.getTable().setVisibility(View.GONE);
            owner.adapter.activity.mNothing.setVisibility(View.VISIBLE);
        }
        return kotlin.Unit.INSTANCE;
    }

    public VisitLoadedAction(VisitAdapter.VisitLoader owner, List<Long> visits) {
        super(0);
        this.owner = owner;
        this.visits = visits;
    }
}
