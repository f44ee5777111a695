/*
 * Drives the home screen's fixed menu: a profile header, then five entries separated by border
 * rows. Each MenuItem's image doubles as its view type: -2 gives the header layout, -1 a border,
 * and any other value an item row showing that drawable. Header rows read nickname, sex, signature
 * and photos from ApiRequests params at bind time, and a tap opens the detail activity for the id
 * param. Item taps act only while the host fragment's tableView is clickable; the tap clears that
 * flag before launching the activity matched by the row's title.
 */
package app.home2;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.chat.ApiRequests;
import app.chat.ImageCache;

import com.evroro.home.photo.MainActivity;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class MenuAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Source of the context and activity used for inflating and launching, and owner of the
     * tableView whose clickable flag gates item taps.
     */
    public HomeFragment host;
    /**
     * Set in the constructor; positions index it directly for the view type, the count and
     * binding.
     */
    public MenuItem[] items;

    /**
     * A title plus an int that is both the row's view type and, for item rows, its drawable
     * resource.
     */
    public static final class MenuItem {
        public String title;
        public int image;

        public MenuItem() {
            // Defaults to an empty title and 0. Since 0 is neither -1 nor -2, such an item would
            // get an item row.
            this("", 0);
        }

        public MenuItem(String title, int image) {
            if (title != null) {
                this.title = title;
                this.image = image;
                return;
            }
            throw new NullPointerException("Parameter specified as non-null is null: parameter title");
        }

        @Override
        public boolean equals(Object obj) {
            // Equal when it is the same object, or another MenuItem with an equal title and the
            // same image.
            if (this != obj) {
                if (obj instanceof MenuItem) {
                    MenuItem menuItem = (MenuItem) obj;
                    if (!Intrinsics.areEqual(this.title, menuItem.title) || this.image != menuItem.image) {
                        return false;
                    }
                } else {
                    return false;
                }
            }
            return true;
        }

        @Override
        public int hashCode() {
            String title = this.title;
            // Example: MenuItem("", -1) hashes to 0 * 31 + -1 = -1. A null title counts as 0.
            return ((title != null ? title.hashCode() : 0) * 31) + this.image;
        }

        @Override
        public String toString() {
            // Prints as Data(title=..., image=...).
            return new StringBuilder("Data(title=").append(this.title).append(", image=").append(this.image).append(")").toString();
        }
    }

    /**
     * Holder for the -1 separator rows; it binds nothing.
     */
    public final class BorderViewHolder extends RecyclerView.ViewHolder {
        public BorderViewHolder(View view) {
            super(view);
            Intrinsics.checkNotNullParameter(view, "v");
        }
    }

    /**
     * Holder for the -2 profile header; onBindViewHolder fills its views from ApiRequests params.
     */
    public final class HeaderViewHolder extends RecyclerView.ViewHolder {
        public ImageView avatarView;
        public TextView infoView;
        public TextView nameView;
        public ImageView sexView;

        public HeaderViewHolder(View view) {
            super(view);
            Intrinsics.checkNotNullParameter(view, "v");

            View avatar = view.findViewById(HomeIdRes.profile);
            Intrinsics.checkExpressionValueIsNotNull(avatar, "v.findViewById(R.id.profile)");
            this.avatarView = (ImageView) avatar;
            View nickname = view.findViewById(HomeIdRes.nickname);
            Intrinsics.checkExpressionValueIsNotNull(nickname, "v.findViewById(R.id.nickname)");
            this.nameView = (TextView) nickname;
            View sex = view.findViewById(HomeIdRes.sex);
            Intrinsics.checkExpressionValueIsNotNull(sex, "v.findViewById(R.id.sex)");
            this.sexView = (ImageView) sex;
            View info = view.findViewById(HomeIdRes.info);
            Intrinsics.checkExpressionValueIsNotNull(info, "v.findViewById(R.id.info)");
            this.infoView = (TextView) info;

            // Tapping the header opens the detail activity, looked up by class name, with the id
            // param parsed as a long in the "id" extra. If the fragment has no activity, nothing
            // is started.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    try {
                        Intent intent = new Intent(host.getActivity(), Class.forName("com.evroro.app.detail.MainActivity"));
                        intent.putExtra("id", Long.parseLong(ApiRequests.getParam("id")));
                        Activity activity = host.getActivity();
                        if (activity != null) {
                            activity.startActivity(intent);
                        }
                    } catch (ClassNotFoundException exception) {
                        throw rethrowUnchecked(exception);
                    }
                }
            });
        }
    }

    public final class ItemViewHolder extends RecyclerView.ViewHolder {
        public final ImageView iconView;
        public final TextView titleView;

        public ItemViewHolder(View view) {
            super(view);
            Intrinsics.checkNotNullParameter(view, "v");

            View icon = view.findViewById(HomeIdRes.image);
            Intrinsics.checkExpressionValueIsNotNull(icon, "v.findViewById(R.id.image)");
            this.iconView = (ImageView) icon;
            View title = view.findViewById(HomeIdRes.title);
            Intrinsics.checkExpressionValueIsNotNull(title, "v.findViewById(R.id.title)");
            this.titleView = (TextView) title;
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    try {
                        // Taps on a row that is being removed are ignored.
                        if (getAdapterPosition() != RecyclerView.NO_POSITION) {
                            HomeFragment fragment = host;
                            // The title is read at the current adapter position, so it matches the
                            // row as it is now laid out.
                            String title = items[getAdapterPosition()].title;

                            if (title != null) {
                                ViewGroup tableView = fragment.tableView;
                                // A null tableView throws the uninitialized-property exception
                                // naming table, both here and at the second read below.
                                if (tableView == null) {
                                    Intrinsics.throwUninitializedPropertyAccessException("table");
                                    throw null;
                                } else if (tableView.isClickable()) {
                                    ViewGroup tableView2 = fragment.tableView;

                                    if (tableView2 != null) {
                                        tableView2.setClickable(false);

                                        // Each of the five item titles in items has a case. Three
                                        // targets are referenced as classes and two are looked up
                                        // by name, whose ClassNotFoundException is rethrown
                                        // unchecked. Each case starts its activity only if the
                                        // fragment still has one.
                                        switch (title) {
                                            case "我的相册":
                                                Intent intent = new Intent(fragment.getActivity(), MainActivity.class);
                                                Activity activity = fragment.getActivity();
                                                if (activity != null) {
                                                    activity.startActivity(intent);
                                                }
                                                break;

                                            case "我的资料":
                                                Intent intent2 = new Intent(fragment.getActivity(), com.evroro.home.personal.MainActivity.class);
                                                Activity activity2 = fragment.getActivity();
                                                if (activity2 != null) {
                                                    activity2.startActivity(intent2);
                                                }
                                                break;

                                            case "图像处理":
                                                Intent intent3 = new Intent(fragment.getActivity(), Class.forName("com.evroro.graphic.MainActivity"));
                                                Activity activity3 = fragment.getActivity();
                                                if (activity3 != null) {
                                                    activity3.startActivity(intent3);
                                                }
                                                break;

                                            case "我的会员":
                                                Intent intent4 = new Intent(fragment.getActivity(), Class.forName("com.evroro.vip.MainActivity"));
                                                Activity activity4 = fragment.getActivity();
                                                if (activity4 != null) {
                                                    activity4.startActivity(intent4);
                                                }
                                                break;

                                            case "系统设置":
                                                Intent intent5 = new Intent(fragment.getActivity(), com.evroro.home.system.MainActivity.class);
                                                Activity activity5 = fragment.getActivity();
                                                if (activity5 != null) {
                                                    activity5.startActivity(intent5);
                                                }
                                                break;
                                        }
                                    } else {
                                        Intrinsics.throwUninitializedPropertyAccessException("table");
                                        throw null;
                                    }
                                }
                            } else {
                                throw new NullPointerException("Parameter specified as non-null is null: parameter title");
                            }
                        }
                    } catch (ClassNotFoundException exception) {
                        throw rethrowUnchecked(exception);
                    }
                }
            });
        }
    }

    /**
     * Position 0 is the header and each item row follows a -1 border, giving 11 rows in the order
     * header, border, item, border, item and so on.
     */
    public MenuAdapter(HomeFragment host) {
        if (host != null) {
            this.items = new MenuItem[]{
                new MenuItem("", -2),
                new MenuItem("", -1),
                new MenuItem("我的资料", HomeDrawables.home_main_personal),
                new MenuItem("", -1),
                new MenuItem("我的相册", HomeDrawables.home_main_photo),
                new MenuItem("", -1),
                new MenuItem("我的会员", HomeDrawables.home_main_vip),
                new MenuItem("", -1),
                new MenuItem("图像处理", HomeDrawables.home_main_magic),
                new MenuItem("", -1),
                new MenuItem("系统设置", HomeDrawables.home_main_setting),
            };
            this.host = host;
            return;
        }
        // The message names main_view rather than host.
        throw new NullPointerException("Parameter specified as non-null is null: parameter main_view");
    }

    // Rethrows a checked exception unchanged without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        // The erased cast throws the original checked exception unchanged; the return type exists
        // only so callers can write throw.
        throw (T) thrown;
    }

    @SuppressLint({"InflateParams"})
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        if (parent != null) {
            // viewType is the item's image: -2 inflates the header, -1 a border, and anything else
            // an item row. Example: position 2 has image home_main_personal, so it gets an
            // ItemViewHolder.
            if (viewType != -2) {
                if (viewType != -1) {
                    // Every layout is inflated with a null root, so the parent's layout params are
                    // not applied; parent is only checked for null.
                    view = LayoutInflater.from(this.host.getContext()).inflate(HomeLayoutRes.home_main_item, null);
                    Intrinsics.checkExpressionValueIsNotNull(view, "LayoutInflater.from(main…out.home_main_item, null)");
                    return new ItemViewHolder(view);
                }
                view = LayoutInflater.from(this.host.getContext()).inflate(HomeLayoutRes.ui_home_border, null);
                Intrinsics.checkExpressionValueIsNotNull(view, "LayoutInflater.from(main…out.ui_home_border, null)");
                return new BorderViewHolder(view);
            }
            view = LayoutInflater.from(this.host.getContext()).inflate(HomeLayoutRes.home_main_header, null);
            Intrinsics.checkExpressionValueIsNotNull(view, "LayoutInflater.from(main…t.home_main_header, null)");
            return new HeaderViewHolder(view);
        }
        throw new NullPointerException("Parameter specified as non-null is null: parameter vg");
    }

    @Override
    public int getItemCount() {
        // 11, the length of the array built in the constructor.
        return this.items.length;
    }

    @Override
    public long getItemId(int position) {
        // Item ids are positions, which stay stable because this class never changes items after
        // construction.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Distinct drawables give distinct view types, so each item row gets its own type, while
        // the five border rows share -1.
        return this.items[position].image;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        if (viewHolder != null) {
            ItemViewHolder itemViewHolder;
            HeaderViewHolder headerViewHolder;
            if (viewHolder instanceof HeaderViewHolder) {
                headerViewHolder = (HeaderViewHolder) viewHolder;
                // The params are read at every bind, so a rebind shows their current values.
                headerViewHolder.nameView.setText(ApiRequests.getParam("nickname"));

                String sex = ApiRequests.getParam("sex");

                // 48 is the hash of "0" and equals confirms the match, so only the value "0" shows
                // the male icon; any other value shows the female icon.
                if (sex.hashCode() == 48 && sex.equals("0")) {
                    headerViewHolder.sexView.setImageResource(HomeDrawables.icon_male);
                } else {
                    headerViewHolder.sexView.setImageResource(HomeDrawables.icon_female);
                }

                String signature = ApiRequests.getParam("text");
                // A null or blank signature, such as "  ", shows the fixed placeholder text.
                // Otherwise the text param is read again and shown.
                boolean isEmpty = true;

                if (signature != null && !StringsKt.isBlank(signature)) {
                    isEmpty = false;
                }

                if (isEmpty) {
                    headerViewHolder.infoView.setText("未设置签名");
                } else {
                    headerViewHolder.infoView.setText(ApiRequests.getParam("text"));
                }

                // radius and tag keep their default values
                ImageCache.loader.load(this, headerViewHolder.avatarView, StringsKt.split(ApiRequests.getParam("photos"), new String[]{" "}, false, 0).get(0), 1);
            }
            // Border holders match neither branch and are left as inflated.
            if (viewHolder instanceof ItemViewHolder) {
                itemViewHolder = (ItemViewHolder) viewHolder;
                // position indexes items directly because the array's size and order never change
                // here.
                itemViewHolder.iconView.setImageResource(this.items[position].image);
                itemViewHolder.titleView.setText(this.items[position].title);
            }
        } else {
            throw new NullPointerException("Parameter specified as non-null is null: parameter holder");
        }
    }
}
