/*
 * Turns stored chat messages into the rows of a RecyclerView: sent (type 0), received (type 1),
 * date headers (type 2) and a loading row (type 3). The init block loads one page from ChatStore,
 * turns it into oldest-first order, adds headers where needed and marks unread messages as read.
 * addMessage appends newer messages at the end with the same header rule and scrolls the list to
 * them. messages is the one list behind every position, view type and click, so it must stay in
 * step with the notify calls.
 */
package app.chat2

import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory
import androidx.recyclerview.widget.RecyclerView
import app.chat.ChatStore
import app.chat.ChatStore.ChatMessage
import app.res2.ChatLayoutRes
import app.core.res2.ViewIds
import com.evroro.social.chat.MainActivity
import com.evroro.social.chat.TableView
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class ChatAdapter(private val activity: MainActivity):
        RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Display order, oldest first: each date header sits just above the first message it covers,
     * and the loading row, when present, is at index 0.
     */
    val messages = mutableListOf<ChatMessage>()
    var hasFullPage = false

    /**
     * Each message is inserted at index 0, so the order becomes the reverse of what loadMessages
     * returns. A header is added when the gap to the previously handled message is more than 300
     * seconds, and it carries that newer message's time. Example: 1000 then 600 gives a gap of
     * 400, so the list becomes [600, header(1000), 1000].
     */
    init {
        // Starts at 0 so the first message never gets a header here; 0 minus a positive date is
        // negative.
        var lastDate = 0L

        val list =
                ChatStore.loadMessages(activity.peerId, -1)

        val unreadIds = mutableListOf<Long>()

        if (list.isNotEmpty()) {
            for (message in list) {
                if (lastDate - message.date > 300) {
                    messages.add(
                        0, ChatMessage(
                            -1, formatTime(lastDate).toByteArray(), lastDate, 2
                        )
                    )
                }

                messages.add(0, message)
                lastDate = message.date

                if (message.readed == 0)
                    unreadIds.add(message.messageId)
            }

            // messages[0] is the last message inserted, so the oldest message gets its own header
            // unless it is itself type 2.
            if (messages[0].type != 2) {
                messages.add(0, ChatMessage(-1, formatTime(messages[0].date).toByteArray(), messages[0].date, 2))
            }

            if (unreadIds.isNotEmpty())
                ChatStore.markAsRead(unreadIds.joinToString())
        }

        // Exactly 15 rows counts as a full page, and only then is the loading row (type 3, empty
        // content) put at the top.
        hasFullPage = list.size == 15

        if (hasFullPage)
            messages.add(0, ChatMessage(-1, byteArrayOf(), 0, 3))
    }

    /**
     * date is in seconds and is multiplied by 1000 for Date. The year is left out when it matches
     * the current year.
     */
    private fun formatTime(date: Long): String {
        val now = Date()
        val formatDate = Date(date * 1000)

        return if (now.getYear() == formatDate.getYear()) {
            SimpleDateFormat("M-d HH:mm", Locale.CHINA).format(formatDate)
        } else {
            SimpleDateFormat("yyyy-M-d HH:mm", Locale.CHINA).format(formatDate)
        }
    }

    override fun getItemViewType(position: Int): Int {
        return messages[position].type
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // view types: 0 sent, 1 received, 2 date header, anything else the loading row
        val viewHolder = when(viewType) {
            0 -> {
                val view = LayoutInflater.from(activity).inflate(
                    ChatLayoutRes.chat_msg_send, null
                )
                MessageViewHolder(view)
            }
            1 -> {
                val view = LayoutInflater.from(activity).inflate(
                        ChatLayoutRes.chat_msg_recv, null
                )
                MessageViewHolder(view)
            }
            2 -> {
                val view = LayoutInflater.from(activity).inflate(
                        ChatLayoutRes.chat_msg_date, null
                )
                DateViewHolder(view)
            }
            else -> {
                val view = LayoutInflater.from(activity).inflate(
                        ChatLayoutRes.chat_msg_load, null
                )
                LoadingViewHolder(view)
            }
        }

        return viewHolder
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Every branch below reads this same row, so position must be a valid index into messages.
        val message = messages[position]

        if (holder is LoadingViewHolder) {
            // Hides the loading spinner when no full page was loaded; nothing in this method makes
            // it visible again.
            if (!hasFullPage) {
                holder.loadingView.visibility = View.GONE
            }
        }

        if (holder is DateViewHolder) {
            // The header text was stored as bytes of the formatted time and is decoded with the
            // platform default charset.
            holder.dateView.text = String(message.content)
        }

        if (holder is MessageViewHolder) {
            // The avatar is picked by sender type; a missing bitmap leaves drawable null, and
            // setImageDrawable(null) then clears the view.
            val drawable = when (message.type) {
                0 -> {
                    activity.selfAvatar?.let { RoundedBitmapDrawableFactory.create(activity.resources, it) }
                }
                1 -> {
                    activity.peerAvatar?.let { RoundedBitmapDrawableFactory.create(activity.resources, it) }
                }
                else -> {
                    null
                }
            }

            drawable?.isCircular = true
            holder.avatarView.setImageDrawable(drawable)

            holder.textView.text = String(message.content)
        }
    }

    override fun getItemCount(): Int {
        return messages.size
    }

    override fun getItemId(position: Int): Long {
        return  position.toLong()
    }
    
    /* Messages order by date, smaller first
    */
    fun addMessage(messageId: Long, message: String, date: Long, type: Int) {
        // On an empty list the first message always gets a header, and both rows are reported as
        // one range from 0.
        if (messages.isEmpty()) {
            messages.add(ChatMessage(-1, formatTime(date).toByteArray(), date, 2))
            messages.add(ChatMessage(messageId, message.toByteArray(), date, type))
            notifyItemRangeInserted(0, 2)
        } else {
            val lastMessage = messages[messages.size - 1]

            // Compared with the last row, which may be a header holding the same date. Example:
            // last at 1000 and new at 1400 gives 400, so a header is added first.
            if (date - lastMessage.date > 300) {
                messages.add(ChatMessage(-1, formatTime(date).toByteArray(), date, 2))
                messages.add(ChatMessage(messageId, message.toByteArray(), date, type))
                // The two new rows are the last two, so the range starts at size - 2.
                notifyItemRangeInserted(messages.size - 2, 2)
            } else {
                messages.add(ChatMessage(messageId, message.toByteArray(), date, type))
                notifyItemInserted(messages.size - 1)
            }
        }

        // Scrolls to the new last row; the !! throws if the activity has no such view.
        activity.findViewById<TableView>(ViewIds.table)!!.scrollToPosition(messages.size - 1)
    }

    inner class MessageViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val textView: TextView = itemView.findViewById(ViewIds.msg)!!
        val avatarView: ImageView = itemView.findViewById(ViewIds.profile)!!

        init {
            itemView.setOnClickListener {
                // The position is NO_POSITION while the row is being removed or is not yet laid
                // out, and then the click does nothing.
                if (adapterPosition != RecyclerView.NO_POSITION) {
                    // Sent rows open the detail screen for selfId and every other type opens it
                    // for peerId; Class.forName throws if the class is absent.
                    val userId = if (messages[adapterPosition].type == 0)
                        activity.selfId
                    else
                        activity.peerId

                    val intent = Intent(activity, Class.forName("com.evroro.app.detail.MainActivity"))
                    intent.putExtra("id", userId)
                    activity.startActivity(intent)
                }
            }
        }
    }

    inner class DateViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val dateView: TextView = itemView.findViewById(ViewIds.date)!!
    }

    inner class LoadingViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val loadingView: RelativeLayout = itemView.findViewById(ViewIds.loading)!!
    }
}
