/*
 * Holds the info page. The constructor inflates its layout once, finds the RecyclerView and wires
 * it to an InfoListAdapter with a vertical linear layout and default item animations. onCreateView
 * returns that prebuilt root rather than inflating again, so the rows shown are whatever the
 * adapter's items list holds, and it starts empty.
 */
package app.detail.info;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evroro.app.R;
import com.evroro.app.detail.MainActivity;

@SuppressLint({"InflateParams"})
public final class InfoFragment extends Fragment {

    public View root;
    public InfoListAdapter adapter;
    public RecyclerView tableView;
    // Becomes true on the first onCreateView call, so root is attached to a container at most
    // once.
    public boolean viewAdded;

    @Override
    public View onCreateView(final LayoutInflater layoutInflater, final ViewGroup viewGroup, Bundle bundle) {

        if (!viewAdded) {
            viewAdded = true;
            if (viewGroup != null) {
                viewGroup.addView(root);
            }
        }
        return root;
    }

    // Only hands the lifecycle call on.
    @Override
    public void onPause() {
        super.onPause();
    }

    public InfoFragment(final MainActivity activity) {
        // With a null parent, the layout params declared on the layout's root element are not
        // applied to the inflated view.
        View view = LayoutInflater.from(activity).inflate(R.layout.detail__info_main, null, false);
        root = view;
        adapter = new InfoListAdapter(activity);
        // The layout must contain R.id.table; otherwise tableView is null and the next call throws
        // NullPointerException.
        tableView = root.findViewById(R.id.table);
        tableView.setAdapter(adapter);
        // Rows are stacked top to bottom, with the order not reversed.
        tableView.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));
        tableView.setItemAnimator(new DefaultItemAnimator());
    }
}
