/*
 * Holds four R.drawable ids as constants: a female and a male icon, and a like icon in its normal
 * and pressed states.
 */
package app.core.ui;

import com.evroro.app.R;

/**
 * Icons of the comment rows (sex, like), as in R.drawable.
 */
public final class IconRes {
    public static final int icon_female = R.drawable.icon_female;
    public static final int icon_good = R.drawable.icon_good;
    public static final int icon_good_press = R.drawable.icon_good_press;
    public static final int icon_male = R.drawable.icon_male;
}
