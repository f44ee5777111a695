/*
 * Shows a fixed VIP menu built once in the constructor, where each MenuItem's type is also its
 * RecyclerView view type. Type 0 is a named row with a value, 1 is a divider line and any other
 * value is a spacer strip. The membership row's value is the whole days left until the
 * "vip_expire" time, worked out once when the adapter is made. Only named rows bind text and react
 * to taps. A tap opens an activity chosen by the row's name, and names with no matching case do
 * nothing.
 */
package app.vip.menu;

import kotlin.collections.CollectionsKt;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.chat.ApiRequests;

import com.evroro.vip.history.MainActivity;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import java.util.List;

/**
 * 会员菜单列表 适配器
 */
public final class VipMenuAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * 分割线视图
     */
    public final class DividerViewHolder extends RecyclerView.ViewHolder {
        /**
         * 构造函数
         */
        public DividerViewHolder(final View v) {
            super(v);

            Intrinsics.checkNotNullParameter(v, "v");
        }
    }

    /**
     * 间隔行视图
     */
    public final class SpacerViewHolder extends RecyclerView.ViewHolder {
        /**
         * 构造函数
         */
        public SpacerViewHolder(final View v) {
            super(v);

            Intrinsics.checkNotNullParameter(v, "v");
        }
    }

    /**
     * 菜单项视图
     */
    public final class MenuViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        /**
         * 名称视图
         */
        public TextView nameView;
        /**
         * 值视图
         */
        public TextView valueView;

        /**
         * 构造函数
         */
        public MenuViewHolder(final View v) {
            super(v);

            Intrinsics.checkNotNullParameter(v, "v");

            View view = v.findViewById(ViewIds.name);
            Intrinsics.checkExpressionValueIsNotNull(view, "v.findViewById(R.id.name)");

            this.nameView = ((TextView)view);
            // The view variable is reused for the second lookup, and each result is null-checked
            // before the cast.
            view = v.findViewById(ViewIds.value);
            Intrinsics.checkExpressionValueIsNotNull(view, "v.findViewById(R.id.value)");

            this.valueView = ((TextView)view);
            // 设置 点击监听
            v.setOnClickListener(this);
        }

        /**
         * 点击菜单项
         */
        @Override public void onClick(View clicked) {
            // -1 is RecyclerView.NO_POSITION, reported while the row is being removed or rebound,
            // so such taps are ignored.
            if (this.getAdapterPosition() != -1) { // 获取 点击位置
                final String menuName = items.get(this.getAdapterPosition()).name; // 获取 菜单名称

                int hash = menuName.hashCode();
                // The hash picks a case and equals confirms the name, since different strings can
                // share a hash, and a failed match returns. Names with no case, such as "会员期限" and
                // "专属头框", fall out of the switch with no action.
                switch (hash) {
                // 最近来访
                case 821766539:
                    if (menuName.equals("最近来访")) {
                        Intent intent = new Intent(context, com.evroro.vip.visit.MainActivity.class);
                        context.startActivity(intent);
                        break;
                    }
                    return;
                // 浏览历史
                case 868222277:
                    if (menuName.equals("浏览历史")) {
                        // MainActivity here is the imported history screen, while the other two
                        // cases name their activities in full.
                        Intent intent = new Intent(context, MainActivity.class);
                        context.startActivity(intent);
                        break;
                    }
                    return;
                // 会员服务
                case 624856626:
                    if (menuName.equals("会员服务")) {
                        Intent intent = new Intent(context, com.evroro.vip.pay.MainActivity.class);
                        context.startActivity(intent);
                        break;
                    }
                    return;
                }
            }
        }
    }

    /**
     * 菜单项 信息对象
     */
    public static final class MenuItem {
        /**
         * 类型
         */
        public int type;
        /**
         * 名称
         */
        public String name;
        /**
         * 值
         */
        public String value;

        /**
         * 构造函数
         */
        public MenuItem(final int type, final String name, final String value) {
            // Nulls are rejected here, and the masked constructor below replaces them with ""
            // before they reach this check.
            if (name == null) {
                throw new NullPointerException("Parameter specified as non-null is null: parameter name");
            } else if (value == null) {
                throw new NullPointerException("Parameter specified as non-null is null: parameter value");
            } else {
                this.type = type;
                this.name = name;
                this.value = value;
            }
        }

        /**
         * 构造函数
         */
        public MenuItem(int type, String name, String value, int mask) {
            // Each mask bit discards one argument: bit 1 sets type to 0, bit 2 sets name to "" and
            // bit 4 sets value to "". For example, MenuItem(2, "", null, 4) drops the null value
            // and builds type 2 with an empty name and value, and mask 7 resets all three.
            this((mask & 1) != 0 ? 0 : type, (mask & 2) != 0 ? "" : name, (mask & 4) != 0 ? "" : value);
        }

        /**
         * 构造函数
         */
        public MenuItem() { this(0, null, null, 7); }

        /**
         * 判断两个菜单项的关系
         */
        @Override public boolean equals(Object other) {
            // The same instance is equal at once. Otherwise it is equal only to another MenuItem
            // with the same type, name and value.
            if (this != other) {
                if (other instanceof MenuItem) {
                    MenuItem otherItem = (MenuItem)other;
                    if (this.type == otherItem.type && Intrinsics.areEqual(this.name, otherItem.name) && Intrinsics.areEqual(this.value, otherItem.value)) {
                        return true;
                    }
                }

                return false;
            } else {
                return true;
            }
        }

        /**
         * Returns a hash code based on this object.
         */
        @Override public int hashCode() {
            // Combines the fields as (31 * type + h(name)) * 31 + h(value), where a null field
            // counts as 0. With type 2 and field hashes n and v this gives (62 + n) * 31 + v.
            // Items that are equal by equals always get equal codes.
            int result = this.type * 31;

            int hashcode = 0;
            String field = this.name;

            if (field != null) {
                hashcode = field.hashCode();
            }

            result = (result + hashcode) * 31;
            hashcode = 0;
            field = this.value;

            if (field != null) {
                hashcode = field.hashCode();
            }

            return result + hashcode;
        }

        /**
         * Returns a string representation of the object.
         */
        @Override public String toString() {
            // Prints as Item(type=…, name=…, value=…), with no quotes around the strings.
            return new StringBuilder("Item(type=").append(this.type).append(", name=").append(this.name).append(", value=").append(this.value).append(")").toString();
        }
    }

    /**
     * 上下文
     */
    public Context context;
    /**
     * 菜单项列表
     */
    public List<MenuItem> items;

    /**
     * 构造函数
     */
    public VipMenuAdapter(final Context context, final RecyclerView table) {
        super();

        Intrinsics.checkNotNullParameter(context, "mContext");

        Intrinsics.checkNotNullParameter(table, "mTable");

        this.context = context;

        // 获取当前用户会员到期时间 (秒级时间戳)
        String expiryTime = ApiRequests.getParam("vip_expire");
        // Text that is not an integer gives null and falls back to 0 below. That is never in the
        // future, so daysLeft stays 0.
        Integer expiry = StringsKt.toIntOrNull(expiryTime);

        long longExpiry = (expiry != null) ? expiry : 0;
        long currentTime = System.currentTimeMillis();

        int daysLeft = 0;
        // 计算会员剩余天数
        if (longExpiry > (currentTime / 1000))
            daysLeft = (int) ((longExpiry - System.currentTimeMillis() / 1000) / 86400);

        // 显示菜单列表
        this.items = CollectionsKt.mutableListOf(new MenuItem[]{
                new MenuItem(2, "", null, 4),
                new MenuItem(0, "会员服务", null, 4),
                new MenuItem(1, "", null, 4),
                new MenuItem(0, "会员期限", daysLeft > 0 ? String.valueOf(daysLeft) : ""),
                new MenuItem(2, "", null, 4),
                new MenuItem(0, "专属头框", null, 4),
                new MenuItem(1, "", null, 4),
                new MenuItem(0, "最近来访", null, 4),
                new MenuItem(1, "", null, 4),
                new MenuItem(0, "浏览历史", null, 4),
                new MenuItem(2, "", null, 4)
        });
    }

    /**
     * 创建 会员菜单 视图项
     * @param parent 父级容器
     * @param viewType 视图类型
     * @return 视图项
     */
    @SuppressLint("InflateParams") @Override public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        Intrinsics.checkNotNullParameter(parent, "vg");

        RecyclerView.ViewHolder viewHolder = null;

        // Cases 0 and 1 match the menu types, and every other type, such as 2, gets a spacer.
        switch (viewType) {
        case 0:
            // Inflated without a parent root, so the row layout root gets no layout params from
            // the list.
            View view = LayoutInflater.from(context).inflate(VipLayoutRes.vip_item, null);
            viewHolder = new MenuViewHolder(view);
            break;
        case 1:
            view = LayoutInflater.from(context).inflate(VipLayoutRes.vip_line, null);
            viewHolder = new DividerViewHolder(view);
            break;
        default:
            view = LayoutInflater.from(context).inflate(VipLayoutRes.vip_strip, null);
            viewHolder = new SpacerViewHolder(view);
        }

        return viewHolder;
    }

    /**
     * 视图类型 即菜单项类型
     */
    @Override public int getItemViewType(int position) {
        MenuItem item = this.items.get(position);
        // Returning the item's type is what routes each row to the matching holder in
        // onCreateViewHolder.
        return item.type;
    }

    /**
     * 获取 item位置
     */
    @Override public long getItemId(int position) {
        // Ids equal positions, which stay fixed here because the menu list is never changed after
        // construction.
        return position;
    }

    /**
     * 获取菜单项数量
     */
    @Override public int getItemCount() {
        return this.items.size();
    }

    /**
     * 会员菜单 绑定视图项
     * @param holder 视图项
     * @param position 位置
     */
    @Override public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        Intrinsics.checkNotNullParameter(holder, "holder");

        MenuItem item = this.items.get(position);
        // Divider and spacer holders have no fields, so only named rows are bound.
        if (holder instanceof MenuViewHolder) {
            MenuViewHolder menu = (MenuViewHolder)holder;
            menu.nameView.setText(item.name);
            menu.valueView.setText(item.value);
        }
    }
}
