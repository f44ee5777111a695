/* Stand-in: shortened library name kept by the app's code; a thin class handing on to androidx.appcompat.app.AppCompatActivity. */
package h.b.k;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;

public class h_2 extends AppCompatActivity {
	public FragmentManager f() {
		return getSupportFragmentManager();
	}
}
