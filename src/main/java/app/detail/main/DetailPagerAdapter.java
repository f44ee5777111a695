/*
 * Supplies the two detail pages from fragments the activity already holds. With
 * BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, only the visible page is resumed.
 */
package app.detail.main;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.evroro.app.detail.MainActivity;

import androidx.fragment.app.FragmentPagerAdapter;

public final class DetailPagerAdapter extends FragmentPagerAdapter {

    public MainActivity activity;

    // Pages are never destroyed.
    @Override
    public void destroyItem(final ViewGroup viewGroup, int position, Object object) {
    }

    @Override
    public int getCount() {
        // Two pages: position 0 is infoFragment, every other position flowFragment.
        return 2;
    }

    @Override
    public Fragment getItem(final int position) {
        Fragment fragment;
        // Any position other than 0 gets flowFragment; for example, position 1 does.
        if (position != 0) {
            fragment = activity.flowFragment;
        } else {
            fragment = activity.infoFragment;
        }
        return fragment;
    }

    public DetailPagerAdapter(final MainActivity activity) {
        // Pages are managed by the activity's support fragment manager.
        super(activity.getSupportFragmentManager(), BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.activity = activity;
    }
}
