/*
 * Loads one user's fields, first from the local user_info table and otherwise from the server. A
 * cache hit posts completion to AppContext.instance and returns. A miss registers a waiter for the
 * user id in the shared userWaiters map and enqueues a request whose reply goes through
 * UserInfoCallback to a UserLoadedCallback. That callback posts a ListenerNotifier with the data
 * and updates the stored user info. Adapter requesters are held only weakly, so a pending request
 * does not keep them alive.
 */
package app.chat

import androidx.recyclerview.widget.RecyclerView
import app.localdb.AppContext
import app.localdb.LocalDb
import com.evroro.model.Net
import java.lang.ref.WeakReference

/** 全局用户缓存加载器。 */
object UserCache {
    /**
     * One shared Loader serves every caller.
     */
    @JvmField val loader = Loader()

    /** 待刷新用户的等待回调。 */
    @JvmField var userWaiters: MutableMap<Long, MutableList<(MutableMap<String, String>)->Unit>> = mutableMapOf()

    /** 用户缓存加载器。 */
    class Loader {
        /** 用户模型刷新回调。 */
        class UserLoadedCallback(val userId: Long) : (MutableMap<String, String>)->Unit {
            /**
             * The notifier is posted to the app context, while updateUserInfo runs at once on the
             * calling thread.
             */
            override fun invoke(data: MutableMap<String, String>) {
                AppContext.instance.post(ListenerNotifier(this, data))
                UserInfoUpdater.updateUserInfo(data)
            }
        }

        /**
         * 读取用户信息。
         *
         * @param obj 请求方对象，是列表适配器时按位置刷新。
         * @param userId 用户 id。
         * @param completion 加载完成回调。
         * @param position 刷新位置。
         */
        fun loadUser(obj: Any, userId: Long, completion: (MutableMap<String, String>)->Unit, position: Int = 0) {
            var cachedUser: MutableMap<String, String>? = null
            // If the adapter is collected before the reply, the safe call below skips
            // notifyItemChanged.
            val owner = WeakReference(obj)

            // The user id is concatenated into the SQL text, and LIMIT 1 with the break below
            // reads at most one row.
            val cursor = LocalDb.query(
                "SELECT * FROM user_info WHERE id=" + userId + " LIMIT 1",
                arrayOf()
            )
            while (cursor.moveToNext()) {
                val map = mutableMapOf<String, String>()
                val columns = cursor.getColumnNames()
                for (column in columns) {
                    val value = cursor.getString(cursor.getColumnIndex(column))
                    if (value != null && !value.isBlank()) {
                        //// 只保留非空字段。
                        map.put(column, value)
                    }
                }
                // cachedUser becomes non-null only when a row exists, even if every column in it
                // is blank.
                cachedUser = map
                break
            }
            cursor.close()

            if (cachedUser != null) {
                //// 命中本地缓存时直接回调，不再请求服务端。
                AppContext.instance.post {
                    completion(cachedUser!!)
                }
                return
            }

            // The waiter list for a user is created once and shared by all later requests for that
            // user.
            if (userWaiters[userId] == null) {
                userWaiters[userId] = mutableListOf()
            }

            // Adapter requesters get a waiter that ignores the data and calls
            // notifyItemChanged(position); completion is unused there. Other requesters get
            // completion with the fetched data.
            if (owner.get() is RecyclerView.Adapter<*>) {
                val waiters = userWaiters[userId]
                if (waiters != null) {
                    //// 列表页按 position 刷新对应 item。
                    waiters.add { _ ->
                        (owner.get() as RecyclerView.Adapter<*>?)?.notifyItemChanged(position)
                    }
                }
            } else {
                val waiters = userWaiters[userId]
                if (waiters != null) {
                    waiters.add { data -> completion(data) }
                }
            }

            // Each cache miss builds its own UserLoadedCallback for this user id.
            val onLoaded = UserLoadedCallback(userId)
            val builder = Net.FormBuilder()
            builder.add("id", "$userId")
            val form = builder.build()
            // A request is sent on every miss, even when waiters for the same user are already
            // pending.
            Net.http.enqueueJson(Net.baseUrl + "/user?method=get", form, UserInfoCallback(onLoaded))
        }
    }
}
