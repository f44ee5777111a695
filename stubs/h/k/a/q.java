/* Stand-in: shortened library name kept by the app's code; a thin class handing on to androidx.fragment.app.FragmentPagerAdapter, its members under their short names. */
package h.k.a;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

public abstract class q extends FragmentPagerAdapter {
	public q(FragmentManager manager, int behavior) {
		super(manager, behavior);
	}

	public abstract int a();

	public abstract Fragment a(int position);

	public void a(ViewGroup container, int position, Object object) {
		super.destroyItem(container, position, object);
	}

	@Override
	public final int getCount() {
		return a();
	}

	@Override
	public final Fragment getItem(int position) {
		return a(position);
	}

	@Override
	public final void destroyItem(ViewGroup container, int position, Object object) {
		a(container, position, object);
	}
}
