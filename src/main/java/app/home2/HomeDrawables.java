package app.home2;

import com.evroro.app.R;

/**
 * Icons of the "me" tab (menu rows, sex), as in R.drawable.
 */
public final class HomeDrawables {
    public static final int home_main_magic = R.drawable.home_main_magic;
    public static final int home_main_personal = R.drawable.home_main_personal;
    public static final int home_main_photo = R.drawable.home_main_photo;
    public static final int home_main_setting = R.drawable.home_main_setting;
    public static final int home_main_vip = R.drawable.home_main_vip;
    public static final int icon_female = R.drawable.icon_female;
    public static final int icon_male = R.drawable.icon_male;
}
