package app.graphic.setting;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import androidx.fragment.app.FragmentStatePagerAdapter;

/**
 * Pager adapter with one page per title.
 */
public final class TitlesPagerAdapter extends FragmentStatePagerAdapter {
    public final String[] titles;

    public TitlesPagerAdapter(FragmentManager fm, String[] titles) {
    	super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
    	this.titles = titles;
    }

    @Override
    public int getCount() {
        // A null titles array fails here, not in the constructor.
        return titles.length;
    }

    @Override
    public Fragment getItem(int position) {
        // Each page is a settings list that reads its group from the "title" argument.
        Bundle arguments = new Bundle();
        arguments.putString("title", titles[position]);
        GraphicSettingFragment page = new GraphicSettingFragment();
        page.setArguments(arguments);
        return page;
    }
}
