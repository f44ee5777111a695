/* Stand-in: shortened library name kept by the app's code; a thin class handing on to androidx.viewpager.widget.PagerAdapter, its members under their short names. */
package h.u.a;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

public abstract class a extends PagerAdapter {
	public abstract int a();

	public abstract boolean a(View view, Object object);

	public abstract Object a(ViewGroup container, int position);

	public abstract void a(ViewGroup container, int position, Object object);

	@Override
	public final int getCount() {
		return a();
	}

	@Override
	public final boolean isViewFromObject(View view, Object object) {
		return a(view, object);
	}

	@Override
	public final Object instantiateItem(ViewGroup container, int position) {
		return a(container, position);
	}

	@Override
	public final void destroyItem(ViewGroup container, int position, Object object) {
		a(container, position, object);
	}
}
