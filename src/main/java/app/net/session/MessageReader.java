/*
 * Parses framed messages from the keep-alive socket held by KeepAliveManager. Each frame is a
 * 16-byte header followed by the body: the text "msg", then a 13-byte decimal length that is
 * trimmed before parsing, then that many body bytes. Header bytes that arrive short of a full
 * header are carried between reads in temp. Each read is joined with them in packetDat, and body
 * bytes collect in headMsgDat until the declared length is reached. The body is then handed to the
 * completion, and the shared timer is cancelled on every exit.
 */
package app.net.session;

import kotlin.text.Charsets;
import app.localdb.LogUtils;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Timer;

public final class MessageReader {
    /**
     * A message item with its id, content and date.
     */
    public static final class Item {
        public Item(long id, String content, long date) {
            super();

            if (content != null) {
                this.id = id;
                this.content = content;
                this.date = date;
            } else {
                throw new NullPointerException("Parameter specified as non-null is null: parameter content");
            }
        }

        public long id;
        public String content;
        public long date;

        @Override
        public boolean equals(Object o) {
            if (this != o) {
                if (o instanceof Item) {
                    Item other = (Item) o;
                    if (id == other.id && Intrinsics.areEqual(content, other.content) && date == other.date) {
                        return true;
                    }
                }
                return false;
            }
            return true;
        }

        @Override
        public int hashCode() {
            // Combines all three fields with the multiplier 31, matching equals so that equal
            // items hash alike.
            int result = Long.hashCode(id) * 31;
            String content = this.content;
            return (result + (content != null ? content.hashCode() : 0)) * 31 + Long.hashCode(date);
        }

        @Override
        public String toString() {
            return "Item(id=" + id + ", content=" + content + ", date=" + date + ")";
        }
    }

    /**
     * Reads messages framed as "msg" plus a 13 byte size field from the keep-alive socket and
     * passes each message body to completion. Stops on the first non-zero result and returns it.
     */
    public static final int readMessages(Function1<? super byte[], Integer> completion) {
        Intrinsics.checkNotNullParameter(completion, "completion");

        // Stays 0 unless a completion returns non-zero; that value ends reading and is what the
        // caller gets back.
        int result = 0;

        // Length of the bytes kept in temp that do not yet hold a whole header.
        int packetPtr = 0;
        // At most 16 carried bytes plus one 4096-byte read, 4112 in all, fit within these 5120
        // bytes.
        byte[] packetDat = new byte[5 * 1024];

        // -1 means the next bytes are a header; otherwise this holds the body length of the
        // message being collected.
        int headMsgLen = -1;
        byte[] headMsgDat = new byte[0];
        int headMsgPtr = 0;

        // Carry buffer; it never holds more than 16 bytes, well within its 64.
        byte[] temp = new byte[64];
        byte[] input = new byte[4 * 1024];

        try {
            readLoop:
            while (true) {
                int inputLen;
                // Read until more than a header's worth of bytes is available, or any bytes of a
                // message body already begun.
                while (true) {
                    if (KeepAliveManager.socketRef.get() == null) {
                        break readLoop;
                    }

                    Thread currentThread = Thread.currentThread();
                    Intrinsics.checkExpressionValueIsNotNull(currentThread, "Thread.currentThread()");
                    if (currentThread.isInterrupted()) {
                        break readLoop;
                    }

                    try {
                        Socket socket = KeepAliveManager.socketRef.get();
                        InputStream inputStream;
                        if (socket != null && (inputStream = socket.getInputStream()) != null) {
                            inputLen = inputStream.read(input);
                        } else {
                            inputLen = -1;
                        }
                    } catch (Exception e) {
                        // Any read failure, such as a closed socket, ends reading instead of
                        // retrying.
                        inputLen = 0;
                        break readLoop;
                    }
                    // -1 means end of stream, and 0 is treated the same way.
                    if (inputLen <= 0) {
                        break readLoop;
                    }
                    // Leaves the read loop once a body is in progress or the carried plus new
                    // bytes exceed 16. Otherwise the bytes are appended to temp and another read
                    // is made; for example, 10 carried plus 5 new gives 15, which is kept.
                    if (headMsgLen != -1 || packetPtr + inputLen > 16) {
                        break;
                    }

                    for (int i = 0; i < inputLen; i++) {
                        temp[packetPtr + i] = input[i];
                    }
                    packetPtr += inputLen;
                }

                Thread currentThread = Thread.currentThread();
                Intrinsics.checkExpressionValueIsNotNull(currentThread, "Thread.currentThread()");
                if (currentThread.isInterrupted()) {
                    break;
                }

                // Join the kept bytes and the new input into one packet.
                for (int i = 0; i < packetPtr; i++) {
                    packetDat[i] = temp[i];
                }
                for (int i = 0; i < inputLen; i++) {
                    packetDat[packetPtr + i] = input[i];
                }
                int packetLen = packetPtr + inputLen;

                for (int pos = 0; pos < packetLen; pos++) {
                    if (headMsgLen == -1) {
                        packetPtr = packetLen - pos;
                        // At least one byte beyond the 16-byte header is required, so exactly 16
                        // remaining bytes are also carried. For example, packetLen 40 at pos 30
                        // copies 10 bytes to temp and leaves packetPtr at 10 for the next round.
                        if (packetPtr <= 16) {
                            // Keep the incomplete header for the next read.
                            for (int i = pos; i < packetLen; i++) {
                                temp[i - pos] = packetDat[i];
                            }
                            continue readLoop;
                        }
                        // Any other text at a header position ends reading; there is no search for
                        // the next header.
                        if (!Intrinsics.areEqual(new String(packetDat, pos, 3, Charsets.UTF_8), "msg")) {
                            LogUtils.logDebug("error:msg");
                            break readLoop;
                        }

                        final String sizeString = new String(packetDat, pos + 3, 13, Charsets.UTF_8);
                        // A length field of "         1024" trims to 1024. A non-number, zero or a
                        // negative value aborts.
                        Integer tempSize = StringsKt.toIntOrNull(StringsKt.trim(sizeString).toString());
                        if (tempSize == null || tempSize.intValue() <= 0) {
                            LogUtils.logDebug("error:msg size");
                            break readLoop;
                        }

                        headMsgLen = tempSize.intValue();
                        // The first allocation is capped at 5120 bytes, so a large declared length
                        // does not reserve its full size at once; the buffer grows below as bytes
                        // arrive.
                        headMsgDat = new byte[Math.min(headMsgLen, packetDat.length)];

                        // After this jump pos points at the first body byte, because the body loop
                        // runs before the for-loop's own increment.
                        pos += 16;
                    }

                    while (pos < packetLen) {
                        if (headMsgPtr == headMsgDat.length) {
                            // Doubling is capped at the declared length. For example, a length of
                            // 12000 starts at 5120, grows to 10240 and then to 12000, so the
                            // finished array is exactly the body.
                            headMsgDat = Arrays.copyOf(headMsgDat, (int) Math.min((long) headMsgLen, headMsgDat.length * 2L));
                        }
                        headMsgDat[headMsgPtr] = packetDat[pos];
                        headMsgPtr++;
                        // When the body is not yet complete, the next byte is taken. When it is
                        // complete, pos stays on the last body byte and the for-loop increment
                        // moves past it.
                        if (headMsgPtr != headMsgLen) {
                            pos++;
                            continue;
                        }
                        // A new array is made for each message, and this code never writes into
                        // one again after handing it over.
                        result = ((Number) completion.invoke(headMsgDat)).intValue();
                        LogUtils.logDebug("completion " + result);
                        if (result != 0) {
                            break readLoop;
                        }
                        // Resets the state for the next header; the break resumes the for-loop at
                        // the following byte.
                        headMsgLen = -1;
                        headMsgPtr = 0;
                        break;
                    }
                }

                // Reached only when the whole packet was consumed, whether by a finished or an
                // unfinished body, so no header bytes are carried.
                packetPtr = 0;
            }
        } catch (Throwable e) {
        }

        // Reached on every exit, including exceptions thrown by the completion, which the catch
        // swallows.
        cancelTimer();
        return result;
    }

    public static final void cancelTimer() {
        Timer t = timer;
        // The field is not cleared here, so it keeps referring to the cancelled Timer.
        if (t != null) {
            t.cancel();
        }
    }

    public static Timer timer;

    public static List<WeakReference<Function1<List<Item>, Unit>>> listeners = new ArrayList<>();
}
