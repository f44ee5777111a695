/*
 * Shows one feed page as a FlowTable that is built once per fragment instance and then reused.
 * onCreateView reads the title and type arguments, creates the table and starts its first load
 * with them as tag and type. onResume asks the table to refresh when its adapter holds no item ids
 * yet.
 */
package app.flow;

import kotlin.collections.MapsKt;
import kotlin.Pair;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import app.feed.FeedAdapter;

import com.evroro.ui.flow.FlowTable;

import kotlin.jvm.internal.Intrinsics;

public final class FlowFragment extends Fragment {
    /**
     * Null until the first onCreateView that has a context; after that it is the view returned
     * every time.
     */
    public FlowTable flowTable;

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        if (layoutInflater != null) {
            FlowTable existingTable = this.flowTable;
            if (existingTable != null) {
                return existingTable;
            }
            Bundle titleArguments = getArguments();
            // Missing arguments fall back to an empty tag and to type "1".
            String title = titleArguments != null ? titleArguments.getString("title", "") : null;
            if (title == null) {
                title = "";
            }
            Bundle typeArguments = getArguments();
            String type = typeArguments != null ? typeArguments.getString("type", "1") : null;
            if (type == null) {
                type = "1";
            }
            Context context = getContext();
            if (context != null) {
                Intrinsics.checkExpressionValueIsNotNull(context, "this.context!!");
                this.flowTable = new FlowTable(context);
                FlowTable table = this.flowTable;
                if (table != null) {
                    // Only the first creation loads, so a reused table keeps its rows.
                    table.load("get", MapsKt.mapOf(new Pair("tag", title), new Pair("type", type)), 1, true);
                }
                return this.flowTable;
            }
            // Without a context no table can be built, so this ends in a NullPointerException.
            Intrinsics.throwNpe();
            throw null;
        }
        throw new NullPointerException("Parameter specified as non-null is null: parameter inflater");
    }

    @Override
    public void onResume() {
        super.onResume();
        FlowTable table = this.flowTable;
        if (table != null) {
            FeedAdapter adapter = table.adapter;
            if (adapter == null) {
                Intrinsics.throwUninitializedPropertyAccessException("adapter");
                throw null;
            } else if (adapter.itemIds.isEmpty()) {
                table.refresh(true);
            }
        }
    }
}
