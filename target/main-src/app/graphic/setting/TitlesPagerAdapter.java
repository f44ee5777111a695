package app.graphic.setting;

import h.k.a.FragmentManager;
import h.k.a.s;

/**
 * Pager adapter with one page per title.
 */
public final class TitlesPagerAdapter extends s {
    public final String[] titles;

    public TitlesPagerAdapter(FragmentManager fm, String[] titles) {
    	super(fm, 1);
    	this.titles = titles;
    }

    @Override
    public int getCount() {
        // A null titles array fails here, not in the constructor.
        return titles.length;
    }
}
