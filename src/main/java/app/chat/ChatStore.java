/*
 * Reads and writes rows of the local chat table for the user whose id ApiRequests.getParam("id")
 * returns. loadMessages pages backwards through a thread fifteen rows at a time and returns
 * ChatMessage values. sendMessage stores an outgoing message locally, then posts it to the server
 * without waiting. markAsRead sets the read flag on rows, then asks the main activity to refresh
 * through reflection.
 */
package app.chat;

import kotlin.text.Charsets;
import kotlin.jvm.internal.Intrinsics;
import android.content.ContentValues;
import android.database.Cursor;

import app.localdb.LocalDb;

import com.evroro.model.Net;

import java.lang.reflect.Method;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;



public final class ChatStore {

    /**
     * One chat row as loaded by loadMessages; equals, hashCode and toString all cover the same
     * five fields.
     */
    public final static class ChatMessage {

        public byte[] content;
        public long date;
        public long messageId;
        public int readed;
        public int type;

        public ChatMessage(long messageId, byte[] content, long date, int type, int readed) {
            Intrinsics.checkNotNullParameter(content, "content");
            this.messageId = messageId;
            this.content = content;
            this.date = date;
            this.type = type;
            this.readed = readed;
        }

        // Bit 0x10 of the mask means readed takes its default of 1.
        public ChatMessage(long messageId, byte[] content, long date, int type, int readed, int mask) {
            // Example: mask 0x10 gives readed 1 whatever value was passed, while mask 0 keeps the
            // passed readed.
            this(messageId, content, date, type, (mask & 0x10) != 0 ? 1 : readed);
        }

        public ChatMessage(long messageId, byte[] content, long date, int type) {
            // Messages built without a read flag count as read, because mask 0x10 forces readed to
            // 1.
            this(messageId, content, date, type, 0, 0x10);
        }

        @Override
        public boolean equals(Object other) {
            // The same reference is equal at once; otherwise every field must match, checked in
            // the order id, content, date, type, readed.
            if (this != other) {
                if (other instanceof ChatMessage) {
                    ChatMessage that = (ChatMessage) other;
                    if (this.messageId == that.messageId) {
                        if (Intrinsics.areEqual(this.content, that.content)) {
                            if (this.date == that.date)  {
                                if (this.type == that.type) {
                                    if (this.readed == that.readed) {
                                        return true;
                                    }
                                }
                            }
                        }
                    }
                }
                return false;
            }
            return true;
        }

        @Override
        public int hashCode() {
            // Folds the fields with multiplier 31 in the same order equals compares them, so equal
            // messages hash alike.
            int hash = Long.valueOf(this.messageId).hashCode() * 31;
            byte[] bytes = this.content;
            return ((((hash + (bytes != null ? Arrays.hashCode(bytes) : 0)) * 31 + Long.valueOf(this.date).hashCode()) * 31 + this.type) * 31 + this.readed);
        }

        @Override
        public String toString() {
            StringBuilder builder = new StringBuilder("Item(id=");
            builder.append(this.messageId);
            builder.append(", content=");
            builder.append(Arrays.toString(this.content));
            builder.append(", date=");
            builder.append(this.date);
            builder.append(", type=");
            builder.append(this.type);
            builder.append(", readed=");
            builder.append(this.readed);
            builder.append(")");
            return builder.toString();
        }
    }

    /**
     * Takes a comma-separated list of row ids; the loop trims each one and emits one placeholder
     * per id, so "5, 7" becomes args ["5","7"] and the clause id in(?,?). An empty string still
     * yields one empty argument.
     */
    public static final void markAsRead(String id) {
        Intrinsics.checkNotNullParameter(id, "id");
        ContentValues values = new ContentValues();
        values.put("readed", 1);
        String[] whereArgs = id.split(",");
        StringBuilder idList = new StringBuilder();
        for (int index = 0; index < whereArgs.length; index++) {
            whereArgs[index] = whereArgs[index].trim();
            if (index > 0) {
                idList.append(",");
            }
            idList.append("?");
        }
        LocalDb.update("chat", values, "id in(" + idList + ")", whereArgs);
        // The refresh is best-effort: the rows are already updated, and any reflection failure is
        // only printed, never passed to the caller.
        try {
            // Ask the main activity to refresh.
            Class<?> activityClass = Class.forName("com.evroro.app.MainActivity");
            Intrinsics.checkExpressionValueIsNotNull(activityClass, "Class.forName(\"com.evroro.app.MainActivity\")");
            Method updateMethod = activityClass.getMethod("update");
            Intrinsics.checkExpressionValueIsNotNull(updateMethod, "activity.getMethod(\"update\")");
            updateMethod.setAccessible(true);
            // Invoking with a null receiver works only if update is a public static method with no
            // arguments.
            updateMethod.invoke(null);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public static final List<ChatMessage> loadMessages(long thread, long beforeId) {
        Cursor cursor;
        String query;
        String uid = ApiRequests.getParam("id");
        ArrayList<ChatMessage> list = new ArrayList<>();
        String[] queryArgs;
        // beforeId -1 loads the newest page; any other value keeps only ids below it, so passing
        // the smallest id already shown fetches older rows.
        if (beforeId == -1L) {
            query = "SELECT id, content, date, type, readed FROM chat WHERE uid=? AND tid=? ORDER BY date DESC LIMIT 15";
            queryArgs = new String[]{uid, String.valueOf(thread)};
        } else {
            query = "SELECT id, content, date, type, readed FROM chat WHERE uid=? AND tid=? AND id<? ORDER BY date DESC LIMIT 15";
            queryArgs = new String[]{uid, String.valueOf(thread), String.valueOf(beforeId)};
        }
        // Either query returns at most 15 rows, newest date first, with uid and thread bound as
        // string arguments.
        cursor = LocalDb.query(query, queryArgs);
        while (cursor.moveToNext()) {
            long messageId = cursor.getLong(cursor.getColumnIndex("id"));
            byte[] content = cursor.getBlob(cursor.getColumnIndex("content"));
            long date = cursor.getLong(cursor.getColumnIndex("date"));
            int type = cursor.getInt(cursor.getColumnIndex("type"));
            int readed = cursor.getInt(cursor.getColumnIndex("readed"));
            // A row whose content blob is null throws here, since ChatMessage requires non-null
            // content.
            Intrinsics.checkExpressionValueIsNotNull(content, "content");
            list.add(new ChatMessage(messageId, content, date, type, readed));
        }
        cursor.close();
        return list;
    }

    /**
     * Returns the new local row id, or -1 when the insert fails, in which case nothing is sent
     * over the network.
     */
    public static final long sendMessage(long thread, String msg, long time) {
        long id;
        Intrinsics.checkNotNullParameter(msg, "msg");
        String uid = ApiRequests.getParam("id");
        Charset charset = Charsets.UTF_8;
        byte[] bytes = msg.getBytes(charset);
        Intrinsics.checkExpressionValueIsNotNull(bytes, "(this as java.lang.String).getBytes(charset)");
        ContentValues values = new ContentValues();
        // uid must parse as a long; otherwise Long.parseLong throws NumberFormatException before
        // anything is stored.
        values.put("uid", Long.valueOf(Long.parseLong(uid)));
        values.put("tid", Long.valueOf(thread));
        values.put("content", bytes);
        // The local copy is written first with mid -1 and status 0, and nothing here changes them
        // later, since the response callback only closes the body.
        values.put("mid", -1);
        values.put("date", Long.valueOf(time));
        values.put("type", 0);
        values.put("status", 0);
        values.put("readed", 1);
        values.put("content_type", 0);
        id = LocalDb.insert("chat", values);
        if (id == -1L) {
            return id;
        }
        // The multipart body carries method=text, the thread id, and the UTF-8 message text as a
        // text/plain file field.
        Net.MultipartBuilder builder = new Net.MultipartBuilder();
        builder.addField("method", "text");
        builder.addField("tid", String.valueOf(thread));
        Charset textCharset = Charsets.UTF_8;
        byte[] fileBytes = msg.getBytes(textCharset);
        Intrinsics.checkExpressionValueIsNotNull(fileBytes, "(this as java.lang.String).getBytes(charset)");
        builder.addFile("file", fileBytes, "text/plain");
        okhttp3.Request.Builder requestBuilder = new okhttp3.Request.Builder();
        requestBuilder.url(Net.baseUrl + "/chat");
        requestBuilder.post(builder.build());
        okhttp3.Request request = requestBuilder.build();
        okhttp3.Callback callback = new CloseResponseCallback();
        // enqueue returns at once, so the caller gets the id before the upload finishes, and
        // upload failures are never reported back.
        Net.http.getClient().newCall(request).enqueue(callback);
        return id;
    }
}
