/* Stand-in: shortened library name kept by the app's code; a thin class handing on to androidx.appcompat.widget.AppCompatImageView. */
package h.b.p;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class n extends AppCompatImageView {
	public n(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}
}
