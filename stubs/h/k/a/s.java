/* Stand-in: shortened library name kept by the app's code; a thin class handing on to androidx.fragment.app.FragmentStatePagerAdapter. */
package h.k.a;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

public abstract class s extends FragmentStatePagerAdapter {
	public s(FragmentManager manager, int behavior) {
		super(manager, behavior);
	}
}
