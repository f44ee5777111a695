/*
 * Shows one row per peer the current user has chat records with in the local database, with that
 * peer's nickname and avatar, and opens a chat screen when a row is tapped. loadChats fills
 * chatIds from the chat table, first from the constructor and again whenever the owner calls it,
 * and only swaps the list and redraws when the set of peer ids has changed. Binding a row asks
 * UserCache for the peer at that position, and a callback writes the nickname and the first listed
 * photo into that row's holder. Taps look up chatIds by adapter position, so chatIds must match
 * what the list last displayed.
 */
package app.chat.list;

import kotlin.jvm.internal.Lambda;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.res2.ChatLayoutRes;
import app.core.res2.ViewIds;
import app.chat.ApiRequests;
import app.chat.ImageCache;
import app.chat.UserCache;
import app.localdb.LocalDb;

import com.evroro.social.chat.MainActivity;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 在线对话列表 信息模型
 * 实现功能：查询用户聊天列表 、 获取用户信息 、 打开聊天窗口
 */
public final class ChatListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * 聊天窗口视图
     */
    public final class ChatViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        /**
         * 昵称视图
         */
        public TextView nicknameView;
        /**
         * 头像视图
         */
        public ImageView profileView;

        /**
         * 构造方法
         * @param v 视图
         */
        public ChatViewHolder(final View v) {
            super(v);

            // Fails fast with the parameter name if the item view is null, before any lookups are
            // made on it.
            Intrinsics.checkNotNullParameter(v, "v");

            View nickname = v.findViewById(ViewIds.nickname);
            Intrinsics.checkExpressionValueIsNotNull(nickname, "v.findViewById(R.id.nickname)");
            this.nicknameView = ((TextView) nickname);

            View profile = v.findViewById(ViewIds.profile);
            Intrinsics.checkExpressionValueIsNotNull(profile, "v.findViewById(R.id.profile)");
            this.profileView = ((ImageView) profile);
            // The whole row is clickable, and the holder itself is the listener so onClick can
            // read its own adapter position.
            v.setOnClickListener(this);
        }

        /**
         * 点击聊天窗口
         * @param view 被点击的视图
         */
        @Override public void onClick(View view) {
            int position = this.getAdapterPosition(); // 获取 点击位置
            // NO_POSITION is reported while the row is being removed or the data has changed
            // before a new layout; skipping it keeps -1 from indexing chatIds.
            if (position != RecyclerView.NO_POSITION) {
                final long chatId = chatIds.get(position); // 查询 点击项的对方ID
                // 打开聊天窗口
                Intent intent = new Intent(context, MainActivity.class);
                // The peer id goes in as a long extra under "id", so the receiving screen has to
                // read it as a long.
                intent.putExtra("id", chatId);
                context.startActivity(intent);
            }
        }
    }

    /**
     * 上下文
     */
    public Context context;
    /**
     * 聊天列表
     */
    public List<Long> chatIds;

    /**
     * 构造函数
     */
    public ChatListAdapter(final Context context, final RecyclerView table) {
        super();

        Intrinsics.checkNotNullParameter(context, "mContext");

        Intrinsics.checkNotNullParameter(table, "mTable");

        this.context = context;
        this.chatIds = new ArrayList<>();
        // Filling the list here means the item count is already known when the adapter is attached
        // to the list.
        this.loadChats(); // 更新聊天列表
    }

    /**
     * 创建聊天窗口
     * @param parent 容器
     * @param viewType 视图类型
     * @return 聊天窗口视图对象
     */
    @Override public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");

        // The parent is not used as the inflation root, so the row root gets no layout params from
        // it.
        View view = LayoutInflater.from(context).inflate(ChatLayoutRes.message_item, null);
        return new ChatViewHolder(view);
    }

    /**
     * 更新用户聊天列表
     */
    public final void loadChats() {

        // 获取 用户 聊天列表
        final String currentUserId = ApiRequests.getParam("id");

        List<Long> chatIdList = new ArrayList<>();
        // 用户ID 以参数形式传入查询
        String sql = "SELECT tid FROM chat WHERE uid=? GROUP BY tid";
        // The user id is bound as a selection argument, not spliced into the SQL, and GROUP BY tid
        // yields each peer id once.
        Cursor cursor = LocalDb.query(sql, new String[]{String.valueOf(currentUserId)});
        while (cursor.moveToNext()) {
            final String columnName = "tid";
            final int columnIndex = cursor.getColumnIndex(columnName);

            final long targetId = cursor.getLong(columnIndex);
            chatIdList.add(targetId);
        }

        cursor.close();

        // unequal starts true, so a size change alone triggers a refresh. With equal sizes, each
        // current id is looked up in the new list. Old [3, 5] and new [5, 3] finish the loop and
        // set unequal to false, so order changes are ignored. Old [3, 5] and new [3, 7] stop at 5
        // with unequal still true.
        boolean unequal = true;
        if (chatIdList.size() == this.chatIds.size()) {
            Iterator iter = this.chatIds.iterator();
            do {
                if (!iter.hasNext()) {
                    unequal = false;
                    break;
                }
            }
            while (chatIdList.contains(((Number)iter.next()).longValue()));
        }

        // 聊天列表与当前聊天列表数据不一致 更新聊天列表
        if (unequal) {
            // The list is refilled in query order, then a full redraw rebinds every row, since no
            // per-item change is worked out.
            this.chatIds.clear();
            Iterator chatIdIter = chatIdList.iterator();
            while (chatIdIter.hasNext()) {
                final long chatId = ((Number)chatIdIter.next()).longValue();
                this.chatIds.add(chatId);
            }
            this.notifyDataSetChanged();
        }
    }

    /**
     * 绑定聊天窗口
     * @param vh 聊天窗口视图
     * @param position 位置
     */
    @Override public void onBindViewHolder(final RecyclerView.ViewHolder vh, final int position) {
        Intrinsics.checkNotNullParameter(vh, "vh");

        ChatViewHolder chatViewHolder = (ChatViewHolder)vh;

        // 根据用户ID获取用户信息
        final long userId = chatIds.get(position);
        // This local callback captures the holder and position, and UserCache calls it with a map
        // of the peer's fields.
        final class UserInfoCallback extends Lambda implements Function1 {
            /**
             * 用户信息 回调
             * @param userInfo 用户信息
             */
            @Override public Object invoke(Object userInfo) {
                Map userInfoMap = (Map)userInfo;
                if (userInfoMap == null) {
                    // A null map throws here, before any view is touched.
                    throw new NullPointerException("Parameter specified as non-null is null: parameter userInfo");
                } else {
                    // 获取用户的关键信息
                    CharSequence username = (CharSequence)userInfoMap.get("nickname");
                    String allPhotos = (String)userInfoMap.get("photos");

                    // 更新 聊天窗口昵称
                    chatViewHolder.nicknameView.setText(username);
                    // 更新 聊天窗口头像
                    ImageCache.Loader loader = ImageCache.loader;
                    final ChatListAdapter adapter = ChatListAdapter.this;
                    final ImageView profileView = chatViewHolder.profileView;
                    // photos holds space-separated names and only the first is used. "a.jpg b.jpg"
                    // splits to [a.jpg, b.jpg] and gives a.jpg. With no photos entry, null is
                    // passed to the loader.
                    final List photos = allPhotos != null ? StringsKt.split(allPhotos, new String[]{" "}, false, 0) : null;
                    final String mainPhoto = photos != null ? (String)photos.get(0) : null;

                    // The adapter and position go with the request, as they do for the user lookup
                    // below.
                    loader.load(adapter, profileView, mainPhoto, 1, 1, position);

                    return kotlin.Unit.INSTANCE;
                }
            }

            UserInfoCallback() { super(1); }
        }

        UserCache.loader.loadUser(this, userId, new UserInfoCallback(), position);
    }

    /**
     * 视图类型 (只有一种)
     */
    @Override public int getItemViewType(int position) {
        return 0;
    }

    /**
     * 获取 item位置
     */
    @Override public long getItemId(int idx) {
        // Ids equal positions, so a row's id changes whenever the list order changes.
        return idx;
    }

    /**
     * 获取聊天列表长度
     */
    @Override public int getItemCount() {
        return this.chatIds.size();
    }
}
