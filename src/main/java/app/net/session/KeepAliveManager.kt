/*
 * Keeps one long-lived chat socket open on a background thread and turns what arrives on it into
 * stored chat rows. start launches ReconnectLoop, which connects, sends a code 0 handshake with
 * uid and session, and hands reading to MessageReader.readMessages with a ResponseParser. The loop
 * then closes the socket and uses the returned value to retry after 5 s, stop, or open the relogin
 * screen. ResponseParser starts the 30 s ping on code 0, and on code 1 stores a batch, notifies
 * listeners and acknowledges it. stop interrupts the loop and closes the socket; a StopWaiter
 * thread waits for running to drop before calling completion.
 */
package app.net.session

import android.content.ContentValues
import app.chat.ApiRequests
import app.localdb.AppContext
import app.localdb.LocalDb
import app.localdb.LogUtils
import org.json.JSONObject
import java.lang.ref.WeakReference
import java.net.Socket
import java.util.Locale
import java.util.Timer

class KeepAliveManager {
    companion object {
        /**
         * Replaced on every connection attempt and cleared after each close; sendMessage writes to
         * whatever socket it holds at that moment.
         */
        @JvmField var socketRef: WeakReference<Socket> = WeakReference(null)
        /**
         * Set by start and reset only in the loop's finally block; volatile because StopWaiter
         * polls it from another thread.
         */
        @Volatile var running = false
        // chat server address; the start code may point it elsewhere
        @JvmField var host = "api.chatserver.example"
        /**
         * Paired with host for each new Socket the loop opens.
         */
        @JvmField var port = 88
        var worker: Thread? = null

        @Synchronized
        fun start() {
            // Together with @Synchronized, this stops a second caller from launching another loop
            // while one is still alive.
            if (running) {
                return
            }

            running = true
            // Every worker thread runs the same shared ReconnectLoop instance.
            worker = Thread(ReconnectLoop.loop)
            worker?.start()
        }

        fun stop(completion: () -> Unit) {
            synchronized(this) {

                // The interrupt is set before the socket is closed, so when the blocked read fails
                // the loop sees the flag and exits instead of reconnecting.
                if (worker != null) {
                    worker?.interrupt()
                    worker = null
                }

                try {
                    // Closing the streams unblocks a read in progress on the worker; any exception
                    // is ignored because the socket may already be closed.
                    socketRef.get()?.inputStream?.close()
                    socketRef.get()?.outputStream?.close()
                    socketRef.get()?.close()
                } catch (e: Exception) {

                } finally {
                    socketRef.clear()
                }

                // stop returns at once; completion runs later on this new thread.
                Thread(StopWaiter(completion)).start()
            }
        }

        /**
         * Frames a message as "msg", then the UTF-8 byte length right-aligned in 13 characters,
         * then the body; for example, a 42-byte body gets "msg", 11 spaces and "42", a 16-byte
         * header.
         */
        fun sendMessage(data: JSONObject) {
            val body = data.toString().toByteArray(Charsets.UTF_8)
            val header = String.format(Locale.ROOT, "msg%13d", body.size).toByteArray(Charsets.UTF_8)
            val output = socketRef.get()?.outputStream
            // With no live socket the message is dropped without error.
            if (output != null) {
                output.write(header)
                output.write(body)
                output.flush()
            }
        }

        class ResponseParser : (ByteArray) -> Int {
            override fun invoke(message: ByteArray): Int {
                LogUtils.logDebug("parse ${String(message, Charsets.UTF_8)}")
                // Returns -1 or -2 when the server sends those codes and 0 for everything else, so
                // the loop only stops on those two.
                val parser: (ByteArray)->Int = fun (bytes): Int {
                    val json = JSONObject(String(bytes, Charsets.UTF_8))
                    // A missing code reads as -1, which ends the loop.
                    val code = json.optInt("code", -1)
                    val data = json.optJSONArray("data")
                    when (code) {
                        -2 -> {
                            LogUtils.logDebug("// 在其他地方登陆")
                        }

                        0 -> {
                            // Any earlier ping timer is cancelled first, so only one PingTask
                            // runs, firing at once and then every 30000 ms.
                            MessageReader.timer?.cancel()
                            MessageReader.timer = Timer()
                            MessageReader.timer?.schedule(PingTask(), 0, 30000)
                        }

                        1 -> {
                            if (data == null || data.length() == 0) {
                                // An empty batch is neither stored nor acknowledged.
                                return 0
                            }

                            // All inserts of a batch commit or roll back together; endTransaction
                            // runs in finally even if a row fails.
                            LocalDb.database.beginTransaction()

                            val items = ArrayList<MessageReader.Item>()
                            // Collects every received mid, including ones already stored; for mids
                            // 5 and 7 it becomes "5,7,", which is trimmed to "5,7" further down.
                            var mids = ""
                            try {
                                for (i in 0 until data.length()) {
                                    val item = data[i] as JSONObject
                                    val tid = item.optLong("tid")
                                    val mid = item.optLong("mid")
                                    val content = item.optString("content")
                                    val date = item.optLong("date")
                                    mids += "$mid,"
                                    // Stays -1 for messages already in the table, so listeners get
                                    // those items with id -1.
                                    var id = -1L
                                    val cursor =
                                        LocalDb.query(
                                            "SELECT id FROM chat WHERE uid=${ApiRequests.getParam("id")} AND tid=$tid AND mid=$mid LIMIT 1",
                                            arrayOf()
                                        )
                                    // A row with the same uid, tid and mid means the server resent
                                    // the message, so it is not inserted again.
                                    val exists = cursor.moveToNext()
                                    cursor.close()
                                    if (!exists) {
                                        val values = ContentValues()
                                        values.put("uid", ApiRequests.getParam("id").toLong())
                                        values.put("tid", tid)
                                        values.put("content", content.toByteArray(Charsets.UTF_8))
                                        values.put("mid", mid)
                                        values.put("date", date)
                                        values.put("type", 1)
                                        values.put("status", 1)
                                        values.put("readed", 0)
                                        values.put("content_type", 0)

                                        id = LocalDb.insert("chat", values)
                                    }

                                    items.add(MessageReader.Item(id, content, date))
                                }

                                LocalDb.database.setTransactionSuccessful()
                            } finally {
                                LocalDb.database.endTransaction()
                            }

                            // Walks the weak listeners by index and removes cleared ones in place
                            // without advancing; with three listeners where the second is cleared,
                            // the first and third run and size ends at 2.
                            var size = MessageReader.listeners.size
                            var i = 0
                            while (i < size) {
                                val listener = MessageReader.listeners[i]
                                val callback = listener.get()
                                callback?.invoke(items)

                                if (listener.get() == null) {
                                    MessageReader.listeners.removeAt(i)
                                    size--
                                    continue
                                }
                                i++
                            }
                            // Posted only after the batch is committed.
                            AppContext.instance.post(MainActivityUpdater.INSTANCE)
                            mids = mids.substring(0, mids.length - 1)

                            // The acknowledgement goes back over the same socket, carrying the
                            // trimmed mid list.
                            val param = mapOf("code" to 1, "uid" to ApiRequests.getParam("id").toLong(), "session" to ApiRequests.getParam("session"), "data" to mids)
                            sendMessage(JSONObject(param))
                        }
                    }

                    // only -2 and -1 end the connection loop; everything else reports 0
                    return if (code == -2 || code == -1) code else 0
                }
                return parser(message)
            }
        }

        class ReconnectLoop protected constructor() : Runnable {
            override fun run() {
                try {
                    while (true) {
                        // Stays 0 when connecting or reading throws, which leads to a 5 s wait
                        // before retrying.
                        var ret = 0
                        try {
                            val socket = Socket(host, port)
                            // Published before the handshake so that sendMessage and stop can
                            // reach this socket.
                            socketRef = WeakReference(socket)
                            val param = mapOf("code" to 0, "uid" to ApiRequests.getParam("id").toLong(), "session" to ApiRequests.getParam("session"))
                            sendMessage(JSONObject(param))

                            ret = MessageReader.readMessages(ResponseParser())
                        } catch (e: java.lang.Exception) {
                            LogUtils.logDebug("error ${e.localizedMessage}")
                        } finally {
                            try {
                                // The socket is closed after every attempt, however it ended.
                                socketRef.get()?.inputStream?.close()
                                socketRef.get()?.outputStream?.close()
                                socketRef.get()?.close()
                            } catch (e: Exception) {

                            } finally {
                                socketRef.clear()
                            }
                        }

                        // Checked before ret, so an interrupt from stop wins over any reconnect.
                        if (Thread.currentThread().isInterrupted) {
                            LogUtils.logDebug("========= interrupt logout")
                            break
                        }

                        LogUtils.logDebug("ret $ret")
                        when (ret) {
                            -1 -> {
                                break
                            }

                            -2 -> {
                                LogUtils.logDebug("startActivityWithNewTask")
                                // On -2 the relogin screen opens and the loop ends.
                                AppContext.instance.open("com.evroro.login.ReloginActivity")
                                break
                            }

                            0 -> {
                                // If stop interrupts this wait, the InterruptedException leaves
                                // the whole loop through the outer catch.
                                Thread.sleep(5000)
                            }

                            else -> {
                                //继续长连接
                            }
                        }
                    }
                }catch (e: InterruptedException) {
                    LogUtils.logDebug("stop for interrupt")
                } finally {
                    // Reset however the loop ends, which releases StopWaiter and lets start launch
                    // a new loop.
                    running = false

                    try {
                        socketRef.get()?.inputStream?.close()
                        socketRef.get()?.outputStream?.close()
                        socketRef.get()?.close()
                    } catch (e: Exception) {

                    } finally {
                        socketRef.clear()
                    }
                }
            }

            companion object {
                /**
                 * The single instance that start passes to each new worker thread.
                 */
                val loop = ReconnectLoop()
            }
        }

        /**
         * Polls running every 50 ms and calls completion on its own thread once the loop has
         * exited; if no loop is running, completion is called at once.
         */
        class StopWaiter(private val completion: ()->Unit) : Runnable {
            override fun run() {
                while (true) {
                    if (!running) {
                        break
                    } else {
                        Thread.sleep(50)
                    }
                }
                completion()
            }
        }
    }
}
