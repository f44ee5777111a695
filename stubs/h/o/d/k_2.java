/* Stand-in: shortened library name kept by the app's code; a thin class handing on to androidx.recyclerview.widget.DefaultItemAnimator. */
package h.o.d;

import androidx.recyclerview.widget.DefaultItemAnimator;

public class k_2 extends DefaultItemAnimator {
}
