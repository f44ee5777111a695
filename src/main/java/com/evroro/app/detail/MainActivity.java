/*
 * Shows one user's profile: a photo pager and header, then a tab bar whose two tabs drive a second
 * pager holding the info and flow fragments. onCreate wires every view, sizes the lower pager,
 * reports the visit when the profile is someone else's, and starts UserCache.loader; the loaded
 * result comes back through an InfoUpdater posted on AppContext.instance. showProfile writes a
 * profile map into the header, the info fragment's list and the photo adapter, so infoFragment and
 * imageAdapter must already exist when it runs. All view lookups go through findCachedView.
 */
package com.evroro.app.detail;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.evroro.app.R;
import app.imageviewer.SwipeCloseActivity;
import app.chat.ApiRequests;
import app.chat.FollowState;
import app.chat.UserCache;
import com.evroro.model.Net;
import app.res.ViewIds;
import app.detail.main.ChatOpenListener;
import app.detail.main.DetailPagerAdapter;
import app.detail.main.ImagePagerAdapter;
import app.detail.main.InfoUpdater;
import app.detail.main.FollowClickListener;
import app.detail.main.PhotoCountListener;
import app.detail.main.TabSyncListener;
import app.detail.main.TouchBlocker;
import app.detail.flow.FlowFragment;
import app.detail.info.InfoFragment;
import app.detail.info.InfoListAdapter;
import app.localdb.AppContext;
import app.localdb.ProfileSchema;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.text.StringsKt;

import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Texts such as the photo counter and the info entries are built by string concatenation rather
 * than from resources.
 */
@SuppressLint(value = {"SetTextI18n"})
public final class MainActivity extends SwipeCloseActivity implements TabLayout.OnTabSelectedListener {
    // Stays -1 when the starting intent has no id extra; compared with the signed-in id from
    // ApiRequests.getParam to tell the own profile apart.
    public long userId = -1L;
    // Index 0 and 1 become the tab positions, which are also the page positions of the lower
    // pager; onCreate selects index 1 first.
    public final java.lang.String[] tabTitles = {"\u8d44\u6599", "\u52a8\u6001"};
    // Both fragments are built once in onCreate, before the pagers and before the profile load
    // starts.
    public FlowFragment flowFragment;
    public InfoFragment infoFragment;
    // Receives the photo URL list in showProfile, which keeps one ImageView per URL.
    public ImagePagerAdapter imageAdapter;
    public DetailPagerAdapter pageAdapter;
    // Maps boxed view ids to views found in this activity; created on the first lookup.
    public java.util.HashMap viewCache;
    
    /**
     * Fills the header, the info list and the photo pager from a loaded profile.
     */
    public static final void showProfile(MainActivity activity, Map map) {
        // photos is one space-separated string, so two URLs joined by a space give a list of two.
        // Without the key the list is empty, the counter reads 1/0 and the photo pager keeps what
        // it had.
        String photos = (String) map.get("photos");
        List<String> photoList = photos != null
                ? StringsKt.split(photos, new String[]{" "}, false, 0)
                : Collections.<String>emptyList();
        // The nickname goes into both the header and the title bar view that StickyLayout fades
        // in.
        TextView nickname = (TextView) activity.findCachedView(ViewIds.nickname);
        nickname.setText((CharSequence) map.get("nickname"));
        TextView titleName = (TextView) activity.findCachedView(ViewIds.title_name);
        titleName.setText((CharSequence) map.get("nickname"));
        CharSequence text = (CharSequence) map.get("text");
        // A missing or blank text leaves the view's current text in place.
        if (text != null && !StringsKt.isBlank(text)) {
            TextView textView = (TextView) activity.findCachedView(ViewIds.text);
            textView.setText((CharSequence) map.get("text"));
        }
        TextView photoCount = (TextView) activity.findCachedView(ViewIds.photoCount);
        photoCount.setText("1/" + photoList.size());
        InfoListAdapter adapter = activity.infoFragment.adapter;
        // The info list is only filled once
        if (adapter.items.isEmpty()) {
            // Each label is both the shown caption and the key into ProfileSchema.profileFields;
            // the array order is the order of the list entries.
            String[] labels = {"\u5e74\u9f84", "\u7c4d\u8d2f", "\u8eab\u9ad8", "\u60c5\u611f", "\u5b97\u6559",
                    "\u4f5c\u606f", "\u953b\u70bc", "\u62bd\u70df", "\u559d\u9152", "\u5ba0\u7269", "\u884c\u4e1a",
                    "\u5b66\u5386", "\u5b66\u6821"};
            for (String label : labels) {
                // The first two labels are computed from map values directly, three are free text,
                // and every other label is an index into a fixed option list.
                switch (label) {
                    case "\u5e74\u9f84": {
                        // Age in years from the birthday given in epoch seconds
                        Object birthday = map.get("birthday");
                        // A missing birthday throws NullPointerException before any entry is
                        // added, since this label comes first.
                        if (birthday == null) {
                            throw new NullPointerException();
                        }
                        long seconds = Long.parseLong((String) birthday);
                        // Date takes milliseconds, hence the factor of 1000.
                        Date born = new Date(seconds * 1000), today = new Date();
                        // Example: a year difference of 24, with today in the birth month on day
                        // 10 and the birthday on day 15, gives 23.
                        int age = today.getYear() - born.getYear();
                        // A year is counted only once this year's birthday has come
                        if (today.getMonth() < born.getMonth() || today.getMonth() == born.getMonth() && today.getDate() < born.getDate())
                            age--;
                        // Each entry is a bullet, the label, a full-width colon, then the value
                        // with a fixed suffix.
                        adapter.items.add(" \u22c5 " + label + "\uff1a" + age + "\u5c81");
                        break;
                    }
                    case "\u7c4d\u8d2f": {
                        String province = (String) map.get("native_province");
                        String city = (String) map.get("native_city");
                        // Province and city are joined with a hyphen as they are stored.
                        adapter.items.add(" \u22c5 " + label + "\uff1a" + province + "-" + city);
                        break;
                    }
                    case "\u5b66\u6821":
                    case "\u884c\u4e1a":
                    case "\u8eab\u9ad8": {
                        // Free-text values are shown as they are
                        ProfileSchema.ProfileField field = ProfileSchema.profileFields.get(label);
                        if (field != null) {
                            String key = field.name;
                            if (key != null) {
                                CharSequence value = (CharSequence) map.get(key);
                                if (value != null && !StringsKt.isBlank(value)) {
                                    adapter.items.add(" \u22c5 " + label + "\uff1a" + (String) map.get(key));
                                }
                            }
                        }
                        break;
                    }
                    default: {
                        // Other values are indexes into the field's options
                        ProfileSchema.ProfileField field = ProfileSchema.profileFields.get(label);
                        if (field != null) {
                            String key = field.name;
                            if (key != null) {
                                String value = (String) map.get(key);
                                if (value != null) {
                                    // Example: the value 2 shows options.info[2], the third option
                                    // text; a non-numeric value adds nothing.
                                    Integer index = StringsKt.toIntOrNull(value);
                                    if (index != null) {
                                        // The same schema entry is fetched again to read its
                                        // option texts.
                                        ProfileSchema.ProfileField options = ProfileSchema.profileFields.get(label);
                                        if (options == null) {
                                            throw new NullPointerException();
                                        }
                                        adapter.items.add(" \u22c5 " + label + '\uff1a' + options.info[index]);
                                    }
                                }
                            }
                        }
                        break;
                    }
                }
                adapter.notifyDataSetChanged();
            }
        }
        ImagePagerAdapter imageAdapter = activity.imageAdapter;
        // With no photos the adapter keeps its previous URLs and views.
        if (!photoList.isEmpty()) {
            imageAdapter.imageUrls = photoList;
            // The old views are dropped and one fresh ImageView is made per URL, so views and URLs
            // always have the same count.
            imageAdapter.imageViews.clear();
            int size = photoList.size();
            for (int i = 0; i < size; i++) {
                imageAdapter.imageViews.add(new ImageView(imageAdapter.activity));
            }
            imageAdapter.notifyDataSetChanged();
        }
    }
    
    @java.lang.Override()
    public void onCreate(@org.jetbrains.annotations.Nullable()
    Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.userId = getIntent().getLongExtra("id", -1L);
        // Built before the load starts, since showProfile reads infoFragment's adapter and
        // imageAdapter without null checks.
        infoFragment = new InfoFragment(this);
        flowFragment = new FlowFragment(this.userId, this);
        // The own profile has no footer, so the pager gets its height
        if (this.userId == Long.parseLong(ApiRequests.getParam("id"))) {
            LinearLayout footer = (LinearLayout) findCachedView(ViewIds.footer);
            footer.setVisibility(View.GONE);
            ViewGroup.LayoutParams layoutParams = ((ViewPager) findCachedView(ViewIds.viewPager)).getLayoutParams();
            // Example: screen height 2000, status bar 60 and density 3 give 2000 - 60 - 241 = 1699
            // pixels.
            layoutParams.height = AppContext.screenHeight - AppContext.statusBarHeight - (int) (80 * AppContext.density + 1);
        } else {
            ViewGroup.LayoutParams layoutParams = ((ViewPager) findCachedView(ViewIds.viewPager)).getLayoutParams();
            // The footer stays, so 128dp plus 2 is reserved: with the same numbers 2000 - 60 - 386
            // = 1554 pixels.
            layoutParams.height = AppContext.screenHeight - AppContext.statusBarHeight - (int) (128 * AppContext.density + 2);
        }
        this.imageAdapter = new ImagePagerAdapter(this);
        // The photo pager starts on its first page, matching the 1/n counter showProfile writes;
        // PhotoCountListener receives its page changes.
        ViewPager imagePager = (ViewPager) findCachedView(ViewIds.image_pager);
        imagePager.setAdapter(this.imageAdapter);
        ((ViewPager) findCachedView(ViewIds.image_pager)).setCurrentItem(0);
        ((ViewPager) findCachedView(ViewIds.image_pager)).addOnPageChangeListener(new PhotoCountListener(this));
        this.pageAdapter = new DetailPagerAdapter(this);
        // The lower pager's pages line up with the tab positions; TabSyncListener receives its
        // page changes.
        ViewPager viewPager = (ViewPager) findCachedView(ViewIds.viewPager);
        viewPager.setAdapter(this.pageAdapter);
        ((ViewPager) findCachedView(ViewIds.viewPager)).addOnPageChangeListener(new TabSyncListener(this));
        for (String title : this.tabTitles) {
            // Each tab gets a custom view inflated from detail_main_tab; its label view is what
            // the tab listener methods restyle.
            TabLayout navBar = (TabLayout) findCachedView(ViewIds.navBar);
            View view = getLayoutInflater().inflate(R.layout.detail_main_tab, null);
            ((TextView) view.findViewById(R.id.label)).setText(title);
            TabLayout.Tab tab = ((TabLayout) findCachedView(ViewIds.navBar)).newTab();
            tab.setCustomView(view);
            navBar.addTab(tab);
        }
        ((TabLayout) findCachedView(ViewIds.navBar)).addOnTabSelectedListener(this);
        // TabLayout selects the first tab as it is added, before this activity listens, so that
        // tab gets no styling then; selecting tab 1 now fires onTabUnselected for tab 0 and
        // onTabSelected for tab 1, which styles both labels and moves the pager to page 1.
        TabLayout.Tab secondTab = ((TabLayout) findCachedView(ViewIds.navBar)).getTabAt(1);
        if (secondTab != null) {
            secondTab.select();
        }
        ((ImageView) findCachedView(ViewIds.like_btn)).setOnClickListener(new FollowClickListener(this));
        ((LinearLayout) findCachedView(ViewIds.header)).setOnTouchListener(TouchBlocker.INSTANCE);
        ((TextView) findCachedView(ViewIds.chat)).setOnClickListener(new ChatOpenListener(this));
        // StickyLayout null-checks these references, so scroll callbacks before this point only
        // skip the header, title and back updates.
        StickyLayout stickyLayout = (StickyLayout) findCachedView(ViewIds.stickyLayout);
        stickyLayout.headerLayout = (LinearLayout) findCachedView(ViewIds.header);
        stickyLayout.titleView = (TextView) findCachedView(ViewIds.title_name);
        stickyLayout.backView = (ImageView) findCachedView(ViewIds.back);
        // The like icon starts in its pressed form when this user id is already in
        // FollowState.followedIds.
        if (FollowState.followedIds.contains(this.userId)) {
            ((ImageView) findCachedView(ViewIds.like_btn)).setImageResource(R.drawable.detail_main_like_press);
        } else {
            ((ImageView) findCachedView(ViewIds.like_btn)).setImageResource(R.drawable.detail_main_like);
        }
        // The visit request passes null as its last argument, so its result is not handled here;
        // the own profile sends no request.
        long userId = this.userId;
        // Visits to other users' profiles are reported
        if (!String.valueOf(userId).equals(ApiRequests.getParam("id"))) {
            Net.FormBuilder params = new Net.FormBuilder();
            params.add("id", String.valueOf(userId));
            Net.http.enqueueJson(Net.baseUrl + "/user?method=visit", params.build(), null);
        }
        // The callback touches no views: it casts the result to Map and posts an InfoUpdater for
        // this activity on AppContext.instance.
        Function1 onLoaded = result -> {
            AppContext.instance.post(new InfoUpdater(this, (Map) result));
            return Unit.INSTANCE;
        };
        UserCache.loader.loadUser(this, this.userId, onLoaded, 0);
    }
    
    // Moves the lower pager to the tab's position, then enlarges the tab label to 20dp and colors
    // it red; a tab without a custom view only moves the pager.
    @java.lang.Override()
    public void onTabSelected(@org.jetbrains.annotations.NotNull()
    TabLayout.Tab tab) {
        TextView label = null;
        ViewPager viewPager = (ViewPager) findCachedView(ViewIds.viewPager);
        viewPager.setCurrentItem(tab.getPosition());
        View customView = tab.getCustomView();
        if (customView != null) {
            label = (TextView) customView.findViewById(R.id.label);
        }
        if (label != null) {
            label.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20.0F);
        }
        if (label != null) {
            label.setTextColor(Color.rgb(211, 61, 61));
        }
    }
    
    // Reselecting the current tab changes nothing.
    @java.lang.Override()
    public void onTabReselected(@org.jetbrains.annotations.NotNull()
    TabLayout.Tab tab) {
    }
    
    // Returns the label to the 17dp dark grey resting style that onTabSelected replaced.
    @java.lang.Override()
    public void onTabUnselected(@org.jetbrains.annotations.NotNull()
    TabLayout.Tab tab) {
        TextView label = null;
        View customView = tab.getCustomView();
        if (customView != null) {
            label = (TextView) customView.findViewById(R.id.label);
        }
        if (label != null) {
            label.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17.0F);
        }
        if (label != null) {
            label.setTextColor(Color.rgb(51, 51, 51));
        }
    }
    
    // Hands the detail_main layout to SwipeCloseActivity.
    public MainActivity() {
        super(R.layout.detail_main);
    }
    
    // Caches each lookup by id; a null result is stored but reads back as null, so it is looked up
    // again next time.
    public View findCachedView(int id) {
        if (viewCache == null) {
            viewCache = new HashMap();
        }
        View view = (View) viewCache.get(id);
        if (view == null) {
            view = findViewById(id);
            viewCache.put(id, view);
        }
        return view;
    }
}
