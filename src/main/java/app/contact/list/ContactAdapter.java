/*
 * Shows one row per contact id in a RecyclerView and fills each row's nickname and profile image
 * through callbacks from UserCache.loader and ImageCache.loader. The constructor attaches the
 * adapter, a vertical LinearLayoutManager and a DefaultItemAnimator to the table it is given, so
 * callers only need to create it. The ids list is the shared state between the methods. Binding
 * reads it by position, and updateFavorites edits it and sends matching insert and remove
 * notifications. A row tap reads it at the current position and opens the detail screen with that
 * id in the "id" extra.
 */
package app.contact.list;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.chat.ImageCache;
import app.chat.FollowState;
import app.chat.UserCache;
import app.contact.ContactLayoutRes;
import app.contact.ViewIds;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Rows are contact ids. The list starts as a copy of FollowState.followedIds and later follows
 * FollowState.followStates through updateFavorites, which adds new rows at the top.
 */
public final class ContactAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Used to inflate rows, as the source of the detail Intent, and to start that activity.
     */
    public Context context;
    /**
     * Row i shows ids.get(i), and getItemCount is the list's size, so every edit must be paired
     * with a notify call.
     */
    public List<Long> ids;
    public LinearLayoutManager layoutManager;

    /**
     * The holder is the click listener for its whole row view.
     */
    public final class ContactViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView nicknameView;
        public ImageView profileView;

        public ContactViewHolder(View view) {
            super(view);
            Intrinsics.checkNotNullParameter(view, "v");

            View nickname = view.findViewById(ViewIds.nickname);
            Intrinsics.checkExpressionValueIsNotNull(nickname, "v.findViewById(R.id.nickname)");
            this.nicknameView = (TextView) nickname;
            View profile = view.findViewById(ViewIds.profile);
            Intrinsics.checkExpressionValueIsNotNull(profile, "v.findViewById(R.id.profile)");
            this.profileView = (ImageView) profile;
            view.setOnClickListener(this);
        }

        @Override // android.view.View.OnClickListener
        public void onClick(View view) {
            try {
                int adapterPosition = getAdapterPosition();
                // NO_POSITION comes, for example, when the row was removed while the
                // tap was being delivered. Such taps are dropped.
                if (adapterPosition != RecyclerView.NO_POSITION) {
                    // getAdapterPosition counts rows inserted above by updateFavorites, so the id
                    // read here is the one now shown, not the one present at bind time.
                    long userId = ids.get(adapterPosition);
                    // The target activity is looked up by name at run time. If the class is
                    // absent, the ClassNotFoundException is rethrown unchanged without being
                    // declared.
                    Intent intent = new Intent(context, Class.forName("com.evroro.app.detail.MainActivity"));
                    intent.putExtra("id", userId);
                    context.startActivity(intent);
                }
            } catch (ClassNotFoundException exception) {
                throw rethrowUnchecked(exception);
            }
        }
    }

    /**
     * A null context or table throws NullPointerException before any field is set.
     */
    public ContactAdapter(Context context, RecyclerView table) {
        if (context == null) {
            throw new NullPointerException("Parameter specified as non-null is null: parameter context");
        } else if (table == null) {
            throw new NullPointerException("Parameter specified as non-null is null: parameter table");
        } else {
            this.context = context;
            this.ids = new ArrayList<>();
            // The ids are copied, so later changes to followedIds do not reach this list. Within this
            // class, only updateFavorites changes the rows afterwards.
            for (Number number : FollowState.followedIds) {
                // Each Number is stored as a boxed long in the same order. Example: followedIds
                // [5, 9] gives row 0 for id 5 and row 1 for id 9.
                this.ids.add(Long.valueOf(number.longValue()));
            }
            this.layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
            table.setAdapter(this);
            table.setLayoutManager(this.layoutManager);
            // The DefaultItemAnimator set here animates the insert and remove notifications sent
            // by updateFavorites.
            table.setItemAnimator(new DefaultItemAnimator());
            table.setOverScrollMode(View.OVER_SCROLL_NEVER);
        }
    }

    // Rethrows a checked exception unchanged without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        // The cast is unchecked and erased, so the original checked exception is thrown as it is.
        // Callers write throw before the call only to satisfy the compiler, because this method
        // never returns.
        throw (T) thrown;
    }

    @SuppressLint({"InflateParams"})
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (parent != null) {
            // Inflating with a null root means the parent's layout params are not applied to the
            // row; parent is only checked for null.
            View view = LayoutInflater.from(this.context).inflate(ContactLayoutRes.contact_item, null);
            Intrinsics.checkExpressionValueIsNotNull(view, "v");
            return new ContactViewHolder(view);
        }
        throw new NullPointerException("Parameter specified as non-null is null: parameter parent");
    }

    @SuppressLint({"SetTextI18n"})
    public final void updateFavorites() {
        // Entries are applied in map iteration order. A true entry adds the id at index 0 if it is
        // absent, a false entry removes it if present, and each change is followed by its own
        // notify. Example: ids [5, 9] with states {9=false, 7=true} removes 9 at index 1, giving
        // [5], then adds 7, giving [7, 5]. A true id already in the list keeps its place.
        for (Map.Entry<Long, Boolean> entry : FollowState.followStates.entrySet()) {
            long userId = entry.getKey().longValue();
            if (entry.getValue().booleanValue()) {
                // indexOf compares boxed Long values with equals, so another Long holding the same
                // value is still found.
                if (this.ids.indexOf(Long.valueOf(userId)) == -1) {
                    this.ids.add(0, Long.valueOf(userId));
                    notifyItemInserted(0);
                }
            } else {
                int index = this.ids.indexOf(Long.valueOf(userId));
                if (index != -1) {
                    this.ids.remove(index);
                    // The removed index is reported at once, so the RecyclerView matches the list
                    // before the next entry is applied.
                    notifyItemRemoved(index);
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        return this.ids.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        if (viewHolder != null) {
            final ContactViewHolder holder = (ContactViewHolder) viewHolder;
            // The callback keeps the holder and the bind-time position, which it passes on to
            // the image loader.
            UserCache.loader.loadUser(this, ids.get(position), new Function1<Map<String, String>, Unit>() {
                @Override
                public Unit invoke(Map<String, String> userInfo) {
                    Intrinsics.checkNotNullParameter(userInfo, "userInfo");

                    holder.nicknameView.setText(userInfo.get("nickname"));
                    String profilePhotoUrl = userInfo.get("photos");

                    if (profilePhotoUrl != null) {
                        // photos holds space-separated entries and only the first is used: "a.jpg
                        // b.jpg" yields "a.jpg". A missing value stays null and is passed on as
                        // null.
                        profilePhotoUrl = StringsKt.split(profilePhotoUrl, new String[]{" "}, false, 0).get(0);
                    }

                    ImageCache.loader.load(ContactAdapter.this, holder.profileView, profilePhotoUrl, 1, 1, position);
                    return Unit.INSTANCE;
                }
            }, position);
            return;
        }
        throw new NullPointerException("Parameter specified as non-null is null: parameter vh");
    }

}
