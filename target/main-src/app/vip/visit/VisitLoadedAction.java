package app.vip.visit;

import android.view.View;

import support.collections.i_2;

import java.util.List;

public final class VisitLoadedAction extends i_2 implements i.m.b.a {
    public final VisitAdapter.VisitLoader owner;
    public final List<Long> visits;

    @Override
    public Object a() {
        owner.adapter.activity.loadingView.setVisibility(View.GONE);
        if (!visits.isEmpty()) {
            owner.adapter.activity.getTable().setVisibility(View.VISIBLE);
            owner.adapter.activity.emptyView.setVisibility(View.GONE);
            owner.adapter.hasMore = visits.size() == 15;
            owner.adapter.items.addAll(visits);
            owner.adapter.items.add(-1L);
            owner.adapter.a_3.c(0, visits.size());
        } else {
            owner.adapter.activity.getTable().setVisibility(View.GONE);
            owner.adapter.activity.emptyView.setVisibility(View.VISIBLE);
        }
        return i.i_2.a;
    }

    public VisitLoadedAction(VisitAdapter.VisitLoader owner, List<Long> visits) {
        super(0);
        this.owner = owner;
        this.visits = visits;
    }
}
