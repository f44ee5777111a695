/*
 * Hosts the chat list screen. The first onCreateView inflates the layout, finds its RecyclerView
 * and wires a ChatListAdapter to it with a vertical LinearLayoutManager. The inflated view is kept
 * in rootView, so later calls reuse it and only ask the adapter to reload. The adapter redraws
 * only if the set of peers has changed.
 */
package app.chat.list;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.res2.ChatLayoutRes;
import app.core.res2.ViewIds;

import androidx.recyclerview.widget.DefaultItemAnimator;

import kotlin.jvm.internal.Intrinsics;

/**
 * 对话列表界面 控制器
 * 实现功能：加载列表布局
 */
public final class ChatListFragment extends Fragment {
    /**
     * 对话列表界面 布局
     */
    public View rootView;
    /**
     * 列表适配器
     */
    public ChatListAdapter adapter;
    /**
     * 列表视图
     */
    public RecyclerView tableView;

    /**
     * 创建对话列表 界面
     * @param inflater 布局获取组件
     * @param container 父级布局
     * @param savedInstanceState 保存数据
     */
    @Override public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");

        // rootView outlives the fragment's view, so only the first call builds anything and later
        // calls take the else branch.
        if (rootView == null) {
            Context context = getContext();

            if (context == null) {
                // Without a context nothing is built and no view is returned, which leaves
                // rootView null so the next call tries again.
                return null;
            }

            // attachToRoot is false because the fragment manager adds the returned view to
            // container itself.
            rootView = inflater.inflate(ChatLayoutRes.message_main, container, false);

            // 获取对话列表视图
            View tableView = rootView.findViewById(ViewIds.table);
            Intrinsics.checkExpressionValueIsNotNull(tableView, "mView!!.findViewById(R.id.table)");
            this.tableView = ((RecyclerView)tableView);

            // 设置列表适配器
            context = getContext();
            if (context == null) {
                // The context is read again, and if it is now null this throws a
                // NullPointerException.
                Intrinsics.throwNpe();
                throw null;
            } else {
                Intrinsics.checkExpressionValueIsNotNull(context, "context!!");

                RecyclerView adapterTable = this.tableView;
                this.adapter = new ChatListAdapter(context, adapterTable);
                adapterTable.setAdapter(adapter);
                // 设置 布局管理器
                adapterTable.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
                // 设置 item动画效果
                adapterTable.setItemAnimator(new DefaultItemAnimator());
                // 设置 列表溢出效果
                adapterTable.setOverScrollMode(View.OVER_SCROLL_NEVER);
            }
        } else {
            // Reloads from the database on each later view creation, so chats added while away
            // appear on return.
            this.adapter.loadChats(); // 页面切换时刷新聊天列表
        }

        return rootView;
    }

    /**
     * 生命周期回调 仅标记已调用
     */
    @Override public void onPause() {
        super.onPause();
    }
}
