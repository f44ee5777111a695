package app.detail.main;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.evroro.app.detail.MainActivity;

import h.k.a.q;

/**
 * Fragments are owned by the activity, so this adapter creates none itself.
 */
public final class DetailPagerAdapter extends q {

    public MainActivity activity;

    // Pages are never destroyed.
    @Override
    public void a(final ViewGroup viewGroup, int position, Object object) {
    }

    @Override
    public int a() {
        // Two pages: position 0 is infoView, every other position profileRequest.
        return 2;
    }

    @Override
    public Fragment a(final int position) {
        Fragment fragment;
        if (position != 0) {
            fragment = activity.profileRequest;
        } else {
            fragment = activity.infoView;
        }
        return fragment;
    }

    public DetailPagerAdapter(final MainActivity activity) {
        super(activity.f(), 1);
        this.activity = activity;
    }
}
