/*
 * Shows a user's flow list as a pager page. The constructor builds a FlowTable for the activity,
 * sizes one of its child views from screen metrics, loads the table with the user's uid and
 * refreshes it. onCreateView then hands that prebuilt table to the framework instead of inflating
 * a view.
 */
package app.detail.flow;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import app.localdb.AppContext;

import com.evroro.app.detail.MainActivity;
import com.evroro.ui.flow.FlowTable;

import java.util.Collections;
import java.util.Map;

@SuppressLint({"InflateParams"})
public final class FlowFragment extends Fragment {

    public FlowTable flowTable;
    // Set on the first onCreateView call, so the table is added to a container at most once per
    // fragment instance.
    public boolean viewAdded;

    @Override
    public View onCreateView(final LayoutInflater layoutInflater, final ViewGroup viewGroup, Bundle bundle) {
        if (!viewAdded) {
            viewAdded = true;
            if (viewGroup != null) {
                // With a null container this step is skipped, but the table is still returned.
                viewGroup.addView(flowTable);
            }
        }
        return flowTable;
    }

    // Only hands the lifecycle call on.
    @Override
    public void onPause() {
        super.onPause();
    }

    public FlowFragment(final long uid, final MainActivity activity) {
        flowTable = new FlowTable(activity);
        ViewGroup.LayoutParams params = flowTable.getNothing().getLayoutParams();
        // Usable height is screen height minus the status bar, the navigation bar and 2, then
        // minus 128 density-scaled units. For example, with 2000, 60 and 120 at density 3:
        // 2000-60-120-2-384 = 1434.
        params.height = (int) ((AppContext.screenHeight - AppContext.statusBarHeight - AppContext.navigationBarHeight - 2) - AppContext.density * 128);
        // The map holds one entry, with the uid written as a decimal string.
        Map<String, String> pairs = Collections.singletonMap("uid", String.valueOf(uid));
        flowTable.load("user", pairs, 2);
        flowTable.refresh();
    }
}
