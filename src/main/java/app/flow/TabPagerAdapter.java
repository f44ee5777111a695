/*
 * Pager adapter with one FlowFragment per title, looked up by title in a map so that each title
 * keeps a single fragment. Item ids and positions both come from the title. When the titles list
 * changes and the pager is notified, pages move with their titles, and only a page whose title has
 * disappeared is destroyed.
 */
package app.flow;

import android.os.Bundle;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import app.localdb.AppContext;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import kotlin.jvm.internal.Intrinsics;

public final class TabPagerAdapter extends FragmentPagerAdapter {
    /**
     * Keyed by title. Entries are never removed, so a title that comes back gets its old fragment
     * again.
     */
    public Map<String, FlowFragment> fragments = new LinkedHashMap();
    public final List<String> titles;

    public TabPagerAdapter(FragmentManager fm, List<String> titles) {
        // With this behaviour only the current page is resumed, so FlowFragment.onResume runs as
        // its tab becomes current.
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        if (fm == null) {
            throw new NullPointerException("Parameter specified as non-null is null: parameter fm");
        } else if (titles != null) {
            this.titles = titles;
        } else {
            throw new NullPointerException("Parameter specified as non-null is null: parameter titles");
        }
    }

    // Pages stay cached; only a page whose title is gone is detached, and comes back when its title does
    @Override
    public void destroyItem(ViewGroup viewGroup, int position, Object object) {
        if (viewGroup == null) {
            throw new NullPointerException("Parameter specified as non-null is null: parameter container");
        } else if (object == null) {
            throw new NullPointerException("Parameter specified as non-null is null: parameter object");
        } else if (getItemPosition(object) == POSITION_NONE) {
            super.destroyItem(viewGroup, position, object);
        }
    }

    // A page is known by its title, so it follows its title when the titles change
    @Override
    public long getItemId(int position) {
        return this.titles.get(position).hashCode();
    }

    @Override
    public int getItemPosition(Object object) {
        // Example: titles changing from [A, B, C] to [B, C] give the A fragment POSITION_NONE and
        // the B fragment position 0.
        int position = this.titles.indexOf(((FlowFragment) object).getArguments().getString("title"));
        return position == -1 ? POSITION_NONE : position;
    }

    @Override
    public int getCount() {
        return this.titles.size();
    }

    @Override
    public Fragment getItem(int position) {
        String title = this.titles.get(position);
        Intrinsics.checkNotNullParameter(title, "<set-?>");
        // Records the title as the current tab each time a fragment is requested, whether it is
        // cached or new.
        AppContext.currentTab = title;
        if (this.fragments.get(title) != null) {
            FlowFragment cachedFragment = this.fragments.get(title);
            if (cachedFragment == null) {
                Intrinsics.throwNpe();
                throw null;
            }
            return cachedFragment;
        }
        FlowFragment flowFragment = new FlowFragment();
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        // The first tab gets type "1" and every other tab gets "0".
        bundle.putString("type", position == 0 ? "1" : "0");
        flowFragment.setArguments(bundle);
        this.fragments.put(title, flowFragment);
        return flowFragment;
    }
}
