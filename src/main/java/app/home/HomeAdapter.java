/*
 * Turns the activity's caption list into RecyclerView rows and builds each row's view and click
 * handling. Each caption becomes a HomeItem whose title picks the layout: titles that parse to 1
 * to 4, or to their negatives, give border, line, submit and logout rows, and any other title
 * gives an item row. Binding fills item rows from HomeItem fields and enables the submit button
 * when its row's value is non-empty. Row clicks go to the activity's onItemClick and logout goes
 * to onLogout. Submit shows the out panel and starts the mask fade-in that FadeInListener handles.
 */
package app.home;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class HomeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public HomeActivity activity;
    /**
     * Mutable row list; HomeActivity edits entries in place and then calls the notify methods
     * itself.
     */
    public List<HomeItem> items;

    public HomeAdapter(HomeActivity activity, String[] data) {
        this.activity = activity;
        items = new ArrayList<>();

        for (String caption : data) {
            // Mask 62 sets every default bit except 1, so the caption is kept as the title while
            // name, value and tip become "", update becomes false and bitmap becomes null.
            items.add(new HomeItem(caption, null, false, null, null, null, 62));
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    // A numeric title selects the row layout; any other title is a normal item row.
    @Override
    public int getItemViewType(int position) {
        // Example: "3" gives 3 (submit), "-1" gives 1 (border), and "Phone" gives null and so 0,
        // which onCreateViewHolder sends to the default item layout. Math.abs lets a leading '-'
        // mark a row as needing no value in updateItem while keeping its layout.
        Integer type = StringsKt.toIntOrNull(items.get(position).title);
        return Math.abs(type != null ? type : 0);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Holders are recycled, so both branches set both visibilities rather than relying on what
        // a previous row left behind.
        if (holder instanceof ItemHolder) {
            ItemHolder itemHolder = (ItemHolder) holder;

            itemHolder.titleView.setText(items.get(position).title);
            itemHolder.nameView.setText(items.get(position).name);
            itemHolder.tipView.setText(items.get(position).tip);

            Bitmap bitmap = items.get(position).bitmap;

            // A bitmap replaces the name text with a circular image.
            if (items.get(position).bitmap != null) {
                RoundedBitmapDrawable roundedBitmap = RoundedBitmapDrawableFactory.create(activity.getResources(), bitmap);
                roundedBitmap.setCircular(true);
                itemHolder.imageView.setImageDrawable(roundedBitmap);
                itemHolder.imageView.setVisibility(View.VISIBLE);
                itemHolder.nameView.setVisibility(View.GONE);

            } else {
                itemHolder.imageView.setVisibility(View.GONE);
                itemHolder.nameView.setVisibility(View.VISIBLE);

                // The literal name "待完善" greys the text to rgb(200,200,200) and dims the arrow to
                // 0.6; any other name is shown in black with a full-opacity arrow.
                if (!Intrinsics.areEqual(items.get(position).name, "待完善")) {
                    itemHolder.arrowView.setAlpha(1.0f);
                    itemHolder.nameView.setTextColor(ContextCompat.getColor(activity, app.animation.ColorRes.black));

                } else {
                    itemHolder.arrowView.setAlpha(0.6f);
                    itemHolder.nameView.setTextColor(Color.rgb(200, 200, 200));
                }
            }
        }

        // The submit title is enabled only while its row's value is non-empty; updateItem and
        // updateItemValue set that value to "-" to turn it on.
        if (holder instanceof SubmitHolder) {
            ((SubmitHolder) holder).titleView.setEnabled(!Intrinsics.areEqual(items.get(position).value, ""));
        }
    }

    @SuppressLint("InflateParams")
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
        RecyclerView.ViewHolder holder;

        // Types 1 to 4 match the absolute values from getItemViewType; 0 and every other number
        // fall through to the item row.
        switch (type) {
            case 1:
                // Inflating with a null parent, as the lint suppression allows, means no parent
                // applies the layout root's own layout_ attributes.
                View view = LayoutInflater.from(activity).inflate(app.animation.LayoutRes.ui_home_border, null);
                holder = new BorderHolder(view);
                break;

            case 2:
                view = LayoutInflater.from(activity).inflate(app.animation.LayoutRes.ui_home_line, null);
                holder = new LineHolder(view);
                break;

            case 3:
                view = LayoutInflater.from(activity).inflate(app.animation.LayoutRes.ui_home_submit, null);
                holder = new SubmitHolder(view);
                break;

            case 4:
                view = LayoutInflater.from(activity).inflate(app.animation.LayoutRes.ui_home_logout, null);
                holder = new LogoutHolder(view);
                break;

            default:
                view = LayoutInflater.from(activity).inflate(app.animation.LayoutRes.ui_home_item, null);
                holder = new ItemHolder(view);
        }

        return holder;
    }

    /**
     * Row for plain captions: title, name or image, tip and an arrow. A click reports the row's
     * current position to the activity.
     */
    public final class ItemHolder extends RecyclerView.ViewHolder {

        public TextView titleView;
        public TextView nameView;
        public TextView tipView;
        public ImageView imageView;
        public ImageView arrowView;

        public ItemHolder(View v) {
            super(v);

            titleView = v.findViewById(app.animation.ViewIds.title);
            nameView = v.findViewById(app.animation.ViewIds.name);
            imageView = v.findViewById(app.animation.ViewIds.image);
            arrowView = v.findViewById(app.animation.ViewIds.arrow);
            tipView = v.findViewById(app.animation.ViewIds.tip);

            v.setOnClickListener(new View.OnClickListener() {

                @Override
                public final void onClick(View view) {
                    // NO_POSITION means the row has no adapter position, for example while it is
                    // being removed. Such clicks are dropped.
                    if (getAdapterPosition() != RecyclerView.NO_POSITION) {
                        // The position is read at click time rather than stored when bound, so it
                        // stays correct after rows above are inserted or removed.
                        outer().activity.onItemClick(getAdapterPosition());
                    }
                }
            });
        }

        final HomeAdapter outer() {
            return HomeAdapter.this;
        }
    }

    /**
     * BorderHolder and LineHolder carry no views or clicks of their own, and onBindViewHolder
     * leaves them untouched.
     */
    public final class BorderHolder extends RecyclerView.ViewHolder {

        public BorderHolder(View v) {
            super(v);
        }
    }

    public final class LineHolder extends RecyclerView.ViewHolder {

        public LineHolder(View v) {
            super(v);
        }
    }

    public final class SubmitHolder extends RecyclerView.ViewHolder {

        public TextView titleView;

        public SubmitHolder(View v) {
            super(v);
            titleView = v.findViewById(app.animation.ViewIds.title);

            titleView.setOnClickListener(new View.OnClickListener() {

                @Override
                public final void onClick(View view) {
                    // Both views are made visible before the alpha animation starts, so the fade
                    // from 0 to 0.6 can be seen. FadeInListener then shows the loading spinner.
                    activity.outPanel.setVisibility(View.VISIBLE);
                    activity.mask.setVisibility(View.VISIBLE);
                    ObjectAnimator animator = ObjectAnimator.ofFloat(activity.mask, "alpha", 0f, 0.6f);
                    animator.setDuration(250);
                    animator.addListener(new FadeInListener(activity));
                    animator.start();
                }
            });
        }
    }

    public final class LogoutHolder extends RecyclerView.ViewHolder {

        public TextView titleView;

        public LogoutHolder(View v) {
            super(v);
            titleView = v.findViewById(app.animation.ViewIds.title);

            titleView.setOnClickListener(new View.OnClickListener() {

                @Override
                public final void onClick(View v) {
                    // Logout handling is left to the activity's onLogout, which is empty in
                    // HomeActivity.
                    activity.onLogout();
                }
            });
        }
    }

    /**
     * Data for one row. title comes from the caption and drives the layout and the '-' rule. name,
     * value, bitmap and tip are changed by the activity's update methods.
     */
    public static final class HomeItem {

        public String title;
        public String name;
        public boolean update;
        public String value;
        public Bitmap bitmap;
        public String tip;

        // Every bit set in defaultsMask replaces the matching argument with its default value.
        public HomeItem(String title, String name, boolean update, String value, Bitmap bitmap, String tip, int defaultsMask) {
            if ((defaultsMask & 1) != 0) {
                title = "";
            }
            if ((defaultsMask & 2) != 0) {
                name = "";
            }
            if ((defaultsMask & 4) != 0) {
                update = false;
            }
            if ((defaultsMask & 8) != 0) {
                value = "";
            }
            if ((defaultsMask & 0x10) != 0) {
                bitmap = null;
            }
            if ((defaultsMask & 0x20) != 0) {
                tip = "";
            }
            this.title = title;
            this.name = name;
            this.update = update;
            this.value = value;
            this.bitmap = bitmap;
            this.tip = tip;
        }

        /**
         * Mask 63 sets all six bits, giving an empty title and defaults everywhere else.
         */
        public HomeItem() {
            this(null, null, false, null, null, null, 63);
        }

        public final void setName(String name) {
            this.name = name;
        }

        public final void setValue(String value) {
            this.value = value;
        }

        /**
         * Compares all six fields; the bitmap is compared with its own equals.
         */
        @Override
        public boolean equals(Object o) {
            if (this != o) {
                if (o instanceof HomeItem) {
                    HomeItem other = (HomeItem) o;
                    if (Intrinsics.areEqual(title, other.title) && Intrinsics.areEqual(name, other.name)
                            && update == other.update && Intrinsics.areEqual(value, other.value)
                            && Intrinsics.areEqual(bitmap, other.bitmap) && Intrinsics.areEqual(tip, other.tip)) {
                        return true;
                    }
                }
                return false;
            }
            return true;
        }

        @Override
        public int hashCode() {
            // Folds the six fields as ((((t*31+n)*31+u)*31+v)*31+b)*31+tip, using 0 for null and 1
            // or 0 for update. An item with all nulls and false hashes to 0.
            int result = (title != null ? title.hashCode() : 0) * 31;
            result = (result + (name != null ? name.hashCode() : 0)) * 31;
            result = (result + (update ? 1 : 0)) * 31;
            result = (result + (value != null ? value.hashCode() : 0)) * 31;
            result = (result + (bitmap != null ? bitmap.hashCode() : 0)) * 31;
            return result + (tip != null ? tip.hashCode() : 0);
        }

        @Override
        public String toString() {
            return "Data(title=" + title + ", name=" + name + ", update=" + update + ", value=" + value
                    + ", bitmap=" + bitmap + ", tip=" + tip + ")";
        }
    }
}
