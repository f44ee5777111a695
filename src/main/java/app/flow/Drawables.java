/*
 * Holds four R.drawable ids as constants: the like icon in its normal and pressed states, and the
 * female and male icons.
 */
package app.flow;

/**
 * Icons of the post and comment screens (sex, like), as in R.drawable.
 */
public final class Drawables {
    public static final int flow_tab_good = R.drawable.flow_tab_good;
    public static final int flow_tab_good_press = R.drawable.flow_tab_good_press;
    public static final int icon_female = R.drawable.icon_female;
    public static final int icon_male = R.drawable.icon_male;
}
