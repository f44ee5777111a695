/*
 * Lists the uids of visitors in a RecyclerView, followed by one footer row. The constructor starts
 * the request and hands VisitLoader to UserListCallback. VisitLoader posts a VisitLoadedAction,
 * which appends the uids plus a -1 sentinel to items. An entry of -1 binds as a footer that shows
 * a spinner or a label depending on hasMore; any other entry binds as a user row filled from
 * ApiRequests.usersById. Tapping a user row opens the detail activity for that profile's uid.
 */
package app.vip.visit;

import kotlin.jvm.internal.Lambda;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.chat.ApiRequests;
import app.chat.UserListCallback;
import app.chat.ImageCache;
import app.localdb.AppContext;
import app.vip.R;

import com.evroro.model.Net;
import com.evroro.vip.visit.MainActivity;

import kotlin.jvm.functions.Function1;
import kotlin.text.StringsKt;

import okhttp3.RequestBody;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class VisitAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public MainActivity activity;
    /**
     * Uids in display order; VisitLoadedAction appends -1 after each batch to mark the footer row.
     */
    public List<Long> items;
    /**
     * Set by VisitLoadedAction to true only when a batch held exactly 15 uids; it switches the
     * footer between spinner and label.
     */
    public boolean hasMore;

    @Override
    public final int getItemCount() {
        return items.size();
    }

    @Override
    public final long getItemId(int position) {
        // Ids are positions, so an id stays tied to a row only while no rows are inserted or
        // removed before it.
        return position;
    }

    @Override
    public final int getItemViewType(int position) {
        // Unboxes the Long and compares it with -1: the footer sentinel gets type 0 and user rows
        // get type 1, matching the switch in onCreateViewHolder.
        if (items.get(position) == -1) return 0;
        return 1;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder vh, int position) {
        // The holder kind is tested by instanceof rather than by position, so exactly one of the
        // two branches runs for any holder this adapter creates.
        @SuppressWarnings("UnusedAssignment")
        final VisitAdapter.FooterHolder footerHolder = (vh instanceof VisitAdapter.FooterHolder) ? (VisitAdapter.FooterHolder) vh : null;
        if (footerHolder != null) {
            if (hasMore) {
                footerHolder.spinner.setVisibility(View.VISIBLE);
                footerHolder.label.setVisibility(View.GONE);
            } else {
                footerHolder.spinner.setVisibility(View.GONE);
                footerHolder.label.setVisibility(View.VISIBLE);
            }
        }

        @SuppressWarnings("UnusedAssignment")
        final VisitAdapter.ItemHolder itemHolder = (vh instanceof VisitAdapter.ItemHolder) ? (VisitAdapter.ItemHolder) vh : null;
        if (itemHolder != null) {
            final Long uid = items.get(position);
            // Profiles come from a shared cache keyed by uid. If the uid has no entry nothing is
            // bound, and a recycled row keeps the content it showed before.
            final Map<String, String> userParams = ApiRequests.usersById.get(uid);
            if (userParams != null) {
                final String nickname = userParams.get("nickname");
                if (nickname != null) {
                    itemHolder.nickname.setText(nickname);
                }
                final String sexStr = userParams.get("sex");
                if (sexStr != null) {
                    // sex is parsed leniently: 0 shows the male icon, any other integer shows the
                    // female icon, and a non-numeric value leaves the icon unchanged.
                    final Integer sex = StringsKt.toIntOrNull(sexStr);
                    if (sex != null) {
                        if (sex.intValue() == 0) {
                            itemHolder.sexIcon.setImageResource(R.drawable.icon_male);
                        } else {
                            itemHolder.sexIcon.setImageResource(R.drawable.icon_female);
                        }
                    }
                }
                final String timeStr = userParams.get("date");
                if (timeStr != null) {
                    // date must be a numeric string to reach AppContext.instance.formatDate; an
                    // unparsable value leaves info untouched.
                    final Long time = StringsKt.toLongOrNull(timeStr);
                    if (time != null) {
                        itemHolder.info.setText(AppContext.instance.formatDate(time));
                    }
                }

                ImageCache.Loader imageLoader = ImageCache.loader;
                ImageView avatar = itemHolder.avatar;
                String photos = userParams.get("photos");
                List list;
                String url;
                // photos is a space-separated list whose first entry is the avatar URL, so "a.jpg
                // b.jpg" gives "a.jpg"; with no photos entry a null URL is passed to the loader.
                if (photos != null) {
                    list = StringsKt.split(photos, new String[]{" "}, false, 0);
                } else {
                    list = null;
                }

                if (list != null) url = (String) list.get(0);
                else url = null;

                imageLoader.load(this, avatar, url, 1, 1, position);
            }
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder vh;
        // Type 1 inflates a user row; every other type, which here means the footer's 0, inflates
        // the footer layout.
        switch (viewType) {
            case 1:
                final View vItem = LayoutInflater.from(this.activity).inflate(R.layout.vip__visit_item, parent, false);
                vh = new ItemHolder(vItem);
                break;

            default:
                final View vFooter = LayoutInflater.from(this.activity).inflate(R.layout.vip__visit_footer, parent, false);
                vh = new FooterHolder(vFooter);
        }
        return vh;
    }

    public VisitAdapter(MainActivity activity) {
        // Loading begins as soon as the adapter is built: an empty form is posted to the visited
        // endpoint, and VisitLoader is the function given to UserListCallback.
        super();

        this.activity = activity;
        this.items = new ArrayList<>();

        final VisitLoader loader = new VisitLoader();
        final RequestBody body = new Net.FormBuilder().build();
        Net.http.enqueueJson(Net.baseUrl + "/user?method=visited", body, new UserListCallback(loader));
    }

    /**
     * Holds one visitor row's views and acts as the row's click listener, registered in its
     * constructor.
     */
    public final class ItemHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public TextView nickname;
        public TextView info;
        public ImageView sexIcon;
        public ImageView avatar;

        @Override
        public final void onClick(View v) {
            try {
                // -1 is RecyclerView.NO_POSITION, returned for a holder that no longer has a
                // position; the table's clickable flag must also be set before navigation happens.
                if (this.getAdapterPosition() != -1L && VisitAdapter.this.activity.getTable().isClickable()) {
                    final Long uid = VisitAdapter.this.items.get(this.getAdapterPosition());
                    final Map<String, String> userParams = ApiRequests.usersById.get(uid);
                    if (userParams != null) {
                        // The detail screen is looked up by class name, so a missing class
                        // surfaces as ClassNotFoundException and is rethrown unchecked below.
                        final Intent intent = new Intent(VisitAdapter.this.activity, Class.forName("com.evroro.app.detail.MainActivity"));
                        // The id extra comes from the profile's own uid field, not from the list
                        // entry; Long.parseLong throws NumberFormatException if that field is
                        // absent or not numeric.
                        intent.putExtra("id", Long.parseLong(userParams.get("uid")));
                        VisitAdapter.this.activity.startActivity(intent);
                    }
                }
            } catch (ClassNotFoundException e) {
                throw sneakyThrow(e);
            }
        }

        // Rethrows a checked exception unchanged without declaring it
        @SuppressWarnings("unchecked")
        private <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
            throw (T) thrown;
        }

        public ItemHolder(View v) {
            super(v);
            this.nickname = v.findViewById(R.id.nickname);
            this.info = v.findViewById(R.id.info);
            this.sexIcon = v.findViewById(R.id.sex);
            this.avatar = v.findViewById(R.id.profile);
            v.setOnClickListener(this);
        }
    }

    /**
     * Footer row with a label and a spinner; onBindViewHolder always shows exactly one of them and
     * attaches no click handling.
     */
    public final class FooterHolder extends RecyclerView.ViewHolder {

        public TextView label;
        public ProgressBar spinner;

        public FooterHolder(View view) {
            super(view);
            this.label = view.findViewById(R.id.text);
            this.spinner = view.findViewById(R.id.loading);
        }
    }

    /**
     * One-argument Kotlin function given to UserListCallback. invoke receives the visit list and
     * moves all view changes into a VisitLoadedAction passed to AppContext.instance.post.
     */
    final class VisitLoader extends Lambda implements Function1 {
        /**
         * Exposes the enclosing adapter so VisitLoadedAction can reach it through owner.adapter.
         */
        final VisitAdapter adapter = VisitAdapter.this;

        @SuppressWarnings("unchecked")
        @Override
        public final Object invoke(Object visits) {
            AppContext.instance.post(new VisitLoadedAction(this, (List<Long>) visits));
            // Function1 must return a value, and Unit stands for none.
            return kotlin.Unit.INSTANCE;
        }

        VisitLoader() {
            // The arity given to Lambda is 1, matching Function1.
            super(1);
        }
    }
}
