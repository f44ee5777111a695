/*
 * Supplies the pages of a ViewPager from the host fragment's titles array, one page per title.
 * instantiateItem looks up the title in pageViews and builds a view only on a cache miss:
 * ContactView for one listed title and ContactListView for every other title. destroyItem takes
 * the view out of the container but keeps it in the cache. isViewFromObject depends on
 * instantiateItem returning the view itself as the page key.
 */
package app.contact;

import androidx.viewpager.widget.PagerAdapter;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import app.contact.list.ContactListView;
import app.contact.widget.ContactView;

import kotlin.jvm.internal.Intrinsics;

import java.util.LinkedHashMap;
import java.util.Map;

public final class TabPagerAdapter extends PagerAdapter {
    /**
     * Keyed by title in insertion order, with entries added and never removed. Two equal titles
     * share one view, and if both of those pages are attached at once, addView gets a view that
     * already has a parent, which Android rejects with IllegalStateException.
     */
    public final Map<String, View> pageViews = new LinkedHashMap<>();
    public ContactFragment parent;

    public TabPagerAdapter(ContactFragment parent) {
        if(parent == null) {
            throw new NullPointerException("Parameter specified as non-null is null: parameter parent");
        }
        this.parent = parent;
    }

    @Override
    public int getCount() {
        // titles is read on each call, so the count follows whatever array titles points to at
        // that moment, and an empty array gives zero pages.
        return this.parent.titles.length;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        if(container == null) {
            throw new NullPointerException("Parameter specified as non-null is null: parameter container");
        } else if(object == null) {
            throw new NullPointerException("Parameter specified as non-null is null: parameter object");
        } else {
            // This removes the title's cached view and ignores object. The view stays in pageViews, so
            // a later instantiate reuses it.
            container.removeView(this.pageViews.get(this.parent.titles[position]));
        }
    }

    // Each title's page is created once and then reused from the cache.
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        if(container == null) {
            throw new NullPointerException("Parameter specified as non-null is null: parameter container");
        } else {
            String key = this.parent.titles[position];
            View view = this.pageViews.get(key);
            if(view == null) {
                // Checking hashCode and then equals is how Java compiles a switch over strings. A
                // key whose hash is 674261 but whose text differs leaves view null and falls
                // through to the fallback.
                switch(key.hashCode()) {
                    case 674261:
                        if(key.equals("关注")) {
                            // This throws if getContext() returns null.
                            Context context = this.parent.getContext();
                            if(context == null) {
                                Intrinsics.throwNpe();
                                throw null;
                            }
                            Intrinsics.checkExpressionValueIsNotNull(context, "parent.context!!");
                            view = new ContactView(context, null, 0, 6);
                        }
                        break;
                }
                // Every title other than the single listed one ends up here and gets a
                // ContactListView.
                if(view == null) {
                    Context context = this.parent.getContext();
                    if(context == null) {
                        Intrinsics.throwNpe();
                        throw null;
                    }

                    Intrinsics.checkExpressionValueIsNotNull(context, "parent.context!!");
                    view = new ContactListView(context, null, 0, 6);
                }
                this.pageViews.put(key, view);
            }
            container.addView(view);
            return view;
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        if(view == null) {
            throw new NullPointerException("Parameter specified as non-null is null: parameter view");
        } else if(object == null) {
            throw new NullPointerException("Parameter specified as non-null is null: parameter object");
        } else {
            // Identity comparison works because instantiateItem returns the page view itself, so
            // anything else returned there would match no page.
            return view == object;
        }
    }
}
