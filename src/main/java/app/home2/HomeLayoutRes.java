package app.home2;

import com.evroro.app.R;

/**
 * Layouts of the "me" tab and the album screen, as in R.layout.
 */
public final class HomeLayoutRes {
    public static final int home_main_header = R.layout.home_main_header;
    public static final int home_main_item = R.layout.home_main_item;
    public static final int home_main_view = R.layout.home_main_view;
    public static final int home_photo_item = R.layout.home_photo_item;
    public static final int home_photo_main = R.layout.home_photo_main;
    public static final int ui_home_border = R.layout.ui_home_border;
}
