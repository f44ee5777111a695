/*
 * Serves mp4 videos from a local file cache, falling back to remote URLs. Shared static state
 * holds the cache directory, the host names used to rewrite URLs, and a map of Items, each holding
 * one video's buffered bytes, download thread, connection and player sockets. Through the single
 * CacheHelper, resolveUrl prefers a complete cached file. startDownload records and starts a
 * DownloadTask thread on an Item. closeItem appends that Item's unwritten bytes to its cache file
 * and releases its resources. cacheDir must be assigned before any helper lists or writes files,
 * or getCacheDir throws.
 */
package app.cache.video;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.collections.CollectionsKt;
import kotlin.Pair;
import android.net.Uri;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;



import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Cache of mp4 videos kept in cacheDir as "<fileName>-<size>.mp4", where size is the full
 * expected length. Items track downloads in progress and connected player sockets.
 */
public final class VideoCacheManager {
    /**
     * Unset until assigned elsewhere; getCacheDir throws UninitializedPropertyAccessException
     * while it is null.
     */
    public static File cacheDir;
    // Replacement for the host in uncached URLs; empty leaves URLs unchanged.
    public static String cdnHost = "";
    /**
     * The host name that resolveUrl replaces with cdnHost in URLs it cannot serve from the cache.
     */
    public static String host = "oss.videoapp.example";
    /**
     * Insertion-ordered map of Items; clearExcept removes every entry but one.
     */
    public static Map<String, Item> items = new LinkedHashMap<>();
    public static Object lock = new Object();
    // host:port of the local proxy that player URLs go through (ProxyServer.start sets it).
    public static String proxyAddress;
    /**
     * The only CacheHelper instance; the static helpers take it as their first argument and throw
     * NullPointerException when it is null.
     */
    public static final CacheHelper companion = new CacheHelper(null);

    /**
     * Stateless helper whose methods work on the static fields of VideoCacheManager.
     */
    public static final class CacheHelper {

        /**
         * The marker argument is ignored.
         */
        public CacheHelper(DefaultConstructorMarker marker) {
        }

        // HTTP response header: 200 for a full body, 206 with a Content-Range from the start offset.
        public static final String buildHeaders(CacheHelper helper, int size, int start) {
            // throw null raises a NullPointerException.
            if (helper == null) {
                throw null;
            }
            StringBuffer stringBuffer = new StringBuffer();
            if (start == 0) {
                stringBuffer.append("HTTP/1.1 200 OK\r\n");
            } else {
                stringBuffer.append("HTTP/1.1 206 Partial Content\r\n");
            }
            stringBuffer.append("Accept-Ranges: bytes\r\n");
            stringBuffer.append("Connection: keep-alive\r\n");
            stringBuffer.append("Content-Type: video/mp4\r\n");
            if (start > 0) {
                // For size 1000 and start 200 this gives "Content-Range: bytes 200-999/1000".
                String range = String.format("Content-Range: bytes %d-%d/%d\r\n",
                        Arrays.copyOf(new Object[]{Integer.valueOf(start), Integer.valueOf(size - 1), Integer.valueOf(size)}, 3));
                Intrinsics.checkExpressionValueIsNotNull(range, "java.lang.String.format(format, *args)");
                stringBuffer.append(range);
            }
            // Content-Length is the bytes left from start: 800 in the example above, or the full
            // 1000 when start is 0.
            String length = String.format("Content-Length: %d\r\n", Arrays.copyOf(new Object[]{Integer.valueOf(size - start)}, 1));
            Intrinsics.checkExpressionValueIsNotNull(length, "java.lang.String.format(format, *args)");
            // The extra blank line ends the header block, so the body bytes can follow directly.
            String headers = stringBuffer.append(length).append("\r\n").toString();
            Intrinsics.checkExpressionValueIsNotNull(headers, "sb.toString()");
            return headers;
        }

        // Returns a file URI when the video is fully cached, otherwise the URL, moved to cdnHost if one is set.
        public final String resolveUrl(String url) {
            Intrinsics.checkNotNullParameter(url, "url");
            if (!StringsKt.contains(url, "http://", false)) {
                return url;
            }
            String name = url.substring(StringsKt.indexOf(url, "/", 7, false) + 1, StringsKt.indexOf(url, ".mp4", 0, false));
            Intrinsics.checkExpressionValueIsNotNull(name, "(this as java.lang.Strin\u2026ing(startIndex, endIndex)");
            String cachedPath = findCachedFile(name);
            File file = null;
            if (!StringsKt.isBlank(cachedPath)) {
                // The full size is read from the file name between its last "-" and ".":
                // "abc-1048576.mp4" gives 1048576 (the cache directory's path may hold a "-" too).
                String sizeText = cachedPath.substring(StringsKt.lastIndexOf(cachedPath, "-", StringsKt.getLastIndex(cachedPath), false) + 1, StringsKt.lastIndexOf(cachedPath, ".", StringsKt.getLastIndex(cachedPath), false));
                Intrinsics.checkExpressionValueIsNotNull(sizeText, "(this as java.lang.Strin\u2026ing(startIndex, endIndex)");
                long size = Long.parseLong(sizeText);
                File cachedFile = new File(cachedPath);
                // A file counts as cached only when its length equals the size in its name, so a
                // partly written file falls through to the remote URL. Touching it refreshes the
                // time FileTimeComparator orders by.
                if (cachedFile.length() == size) {
                    cachedFile.setLastModified(System.currentTimeMillis());
                    file = cachedFile;
                }
            }
            if (file != null) {
                String uri = Uri.fromFile(file).toString();
                Intrinsics.checkExpressionValueIsNotNull(uri, "Uri.fromFile(file).toString()");
                return uri;
            } else if (StringsKt.isBlank(VideoCacheManager.cdnHost)) {
                return url;
            } else {
                // Replaces every case-sensitive occurrence of host in the URL with cdnHost.
                return StringsKt.replace(url, VideoCacheManager.host, VideoCacheManager.cdnHost, false);
            }
        }

        // Appends the not yet written part of the buffered data to the cache file, then releases sockets and connection.
        public static final void closeItem(CacheHelper helper, Item item) {
            try {
                if (helper == null) {
                    throw null;
                }
                // Only an Item with a download thread is flushed and released. Because thread is
                // set to null below, a second call does nothing.
                if (item.thread != null) {
                    File file = new File(helper.getCacheDir(), item.fileName + '-' + item.size + ".mp4");
                    int length = (int) file.length();
                    // data holds the download from byte 0, so only the part past the file's
                    // current length is appended. A 300-byte file and 1000 buffered bytes write
                    // bytes 300 to 999. The write is skipped when size is 0 or the file already
                    // covers the buffer.
                    if (item.size > 0 && item.data.size() > 0 && item.data.size() - length > 0) {
                        FileOutputStream fileOutputStream = new FileOutputStream(file, true);
                        try {
                            // toByteArray copies the whole boxed list before the tail is written.
                            fileOutputStream.write(CollectionsKt.toByteArray(item.data), length, item.data.size() - length);
                        } finally {
                            fileOutputStream.close();
                        }
                    }
                    // Each player socket is closed before the list is cleared.
                    for (Socket socket : item.players) {
                        socket.close();
                    }
                    item.players.clear();
                    item.ranges.clear();
                    item.thread = null;
                    HttpURLConnection connection = item.connection;
                    if (connection != null) {
                        connection.disconnect();
                    }
                    item.connection = null;
                }
            } catch (Throwable thrown) {
                // Rethrows checked exceptions such as IOException from the file write without
                // declaring them.
                throw sneakyThrow(thrown);
            }
        }

        public final void startDownload(String url, Item client) {
            Intrinsics.checkNotNullParameter(url, "url");
            Intrinsics.checkNotNullParameter(client, "client");
            // The thread is stored on the Item before it starts, so closeItem can find it from
            // then on.
            Thread thread = new Thread(new DownloadTask(url, client));
            client.thread = thread;
            if (thread != null) {
                thread.start();
            }
        }

        public final File getCacheDir() {
            File file = VideoCacheManager.cacheDir;
            if (file != null) {
                return file;
            }
            Intrinsics.throwUninitializedPropertyAccessException("cacheDir");
            throw null;
        }

        // Absolute path of the first cache file named "<videoName>-<size>.mp4", or "".
        public final String findCachedFile(String videoName) {
            // listFiles returns null when the directory is missing or unreadable, and then "" is
            // returned.
            File[] listFiles = getCacheDir().listFiles();
            if (listFiles != null) {
                int index = 0;
                int length = listFiles.length;
                // listFiles has no defined order, so the first matching file is the one returned.
                while (index < length) {
                    File file = listFiles[index];
                    index++;
                    Intrinsics.checkExpressionValueIsNotNull(file, "file");
                    if (file.isFile()) {
                        String name = file.getName();
                        Intrinsics.checkExpressionValueIsNotNull(name, "file.name");
                        // The name before its last "-" must be videoName itself, so that a name that
                        // merely begins with videoName (another video's) is not taken for it.
                        if (name.startsWith(videoName) && name.lastIndexOf('-') == videoName.length()) {
                            // For videoName "abc", "abc-500.mp4" matches because its last "-" is
                            // at 3, while "abcd-500.mp4" has it at 4 and is skipped.
                            String absolutePath = file.getAbsolutePath();
                            Intrinsics.checkExpressionValueIsNotNull(absolutePath, "file.absolutePath");
                            return absolutePath;
                        }
                    }
                }
            }
            return "";
        }

        // Reads a cached file into memory, paired with the size encoded in its name.
        public static final Pair readCached(CacheHelper helper, String name) throws IOException {
            String cachedPath = helper.findCachedFile(name);
            if (!StringsKt.isBlank(cachedPath)) {
                String sizeText = cachedPath.substring(StringsKt.lastIndexOf(cachedPath, "-", StringsKt.getLastIndex(cachedPath), false) + 1, StringsKt.lastIndexOf(cachedPath, ".", StringsKt.getLastIndex(cachedPath), false));
                Intrinsics.checkExpressionValueIsNotNull(sizeText, "(this as java.lang.Strin\u2026ing(startIndex, endIndex)");
                // The size must fit in an int; a larger number throws NumberFormatException.
                int size = Integer.parseInt(sizeText);
                ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                File file = new File(cachedPath);
                // Reading counts as a use, so the file's time is refreshed as in resolveUrl.
                file.setLastModified(System.currentTimeMillis());
                FileInputStream fileInputStream = new FileInputStream(file);
                // Copies the file in 4096-byte chunks until read returns -1.
                byte[] buffer = new byte[4096];
                try {
                    while (true) {
                        int read = fileInputStream.read(buffer);
                        if (read != -1) {
                            byteArrayOutputStream.write(buffer, 0, read);
                        } else {
                            // The byte array may be shorter than the size when the file is
                            // partial; callers get both to compare.
                            return new Pair<>(byteArrayOutputStream.toByteArray(), Integer.valueOf(size));
                        }
                    }
                } finally {
                    fileInputStream.close();
                }
            } else {
                // With no cached file, an empty array and size 0 are returned.
                return new Pair<>(new byte[0], 0);
            }
        }

        // Drops every item except the one stored under the given key.
        public static final void clearExcept(CacheHelper cacheHelper, String keepKey) {
            if (cacheHelper == null) {
                throw null;
            }
            // Removal goes through the iterator so the map can be changed during the loop without
            // ConcurrentModificationException.
            Iterator<Map.Entry<String, Item>> iterator = VideoCacheManager.items.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, Item> entry = iterator.next();
                String key = entry.getKey();
                Item value = entry.getValue();
                if (!Intrinsics.areEqual(key, keepKey)) {
                    // Clearing data first also empties the buffer for any other reference that
                    // still holds this Item.
                    value.data.clear();
                    iterator.remove();
                }
            }
        }

        /**
         * The cast to T is erased at runtime, so a checked exception leaves without a throws
         * clause. The RuntimeException return type lets callers write "throw sneakyThrow(...)".
         */
        private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
            throw (T) thrown;
        }
    }

    /**
     * Mutable state for one video: its file name, full size, buffered bytes, download thread and
     * connection, player sockets and ranges.
     */
    public static final class Item {
        public HttpURLConnection connection;
        /**
         * Bytes from the start of the video, boxed one per element.
         */
        public List<Byte> data;
        public String fileName;
        public List<Socket> players;
        public List<Integer> ranges;
        /**
         * The full expected length, also written into the cache file's name.
         */
        public int size;
        public Thread thread;

        /**
         * Mask 127 sets all seven bits, so every field takes its default: empty name and lists,
         * size 0, no thread or connection.
         */
        public Item() {
            this(null, null, null, 0, null, null, null, 127);
        }

        /**
         * Value equality over all seven fields, kept in step with hashCode.
         */
        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (!(obj instanceof Item)) {
                return false;
            }
            Item item = (Item) obj;
            return Intrinsics.areEqual(this.fileName, item.fileName) && Intrinsics.areEqual(this.players, item.players) && Intrinsics.areEqual(this.ranges, item.ranges) && this.size == item.size && Intrinsics.areEqual(this.data, item.data) && Intrinsics.areEqual(this.thread, item.thread) && Intrinsics.areEqual(this.connection, item.connection);
        }

        public int hashCode() {
            String fileName = this.fileName;
            int connectionHash = 0;
            // Folds each field's hash in the order equals compares them, multiplying by 31 between
            // steps; a null field adds 0.
            int withFileName = (fileName != null ? fileName.hashCode() : 0) * 31;
            List<Socket> players = this.players;
            int withPlayers = (withFileName + (players != null ? players.hashCode() : 0)) * 31;
            List<Integer> ranges = this.ranges;
            int withSize = (((withPlayers + (ranges != null ? ranges.hashCode() : 0)) * 31) + this.size) * 31;
            List<Byte> data = this.data;
            int withData = (withSize + (data != null ? data.hashCode() : 0)) * 31;
            Thread thread = this.thread;
            int withThread = (withData + (thread != null ? thread.hashCode() : 0)) * 31;
            HttpURLConnection connection = this.connection;
            if (connection != null) {
                connectionHash = connection.hashCode();
            }
            return withThread + connectionHash;
        }

        public String toString() {
            StringBuilder text = new StringBuilder("Item(file_name=");
            text.append(this.fileName);
            text.append(", players=");
            text.append(this.players);
            text.append(", ranges=");
            text.append(this.ranges);
            text.append(", size=");
            text.append(this.size);
            text.append(", data=");
            text.append(this.data);
            text.append(", thread=");
            text.append(this.thread);
            text.append(", connection=");
            text.append(this.connection);
            text.append(")");
            return text.toString();
        }

        // Each set bit of mask replaces the matching argument with its default.
        public Item(String fileName, List players, List ranges, int size, List data, Thread thread, HttpURLConnection connection, int mask) {
            if ((mask & 1) != 0) {
                fileName = "";
            }
            if ((mask & 2) != 0) {
                players = new ArrayList<>();
            }
            if ((mask & 4) != 0) {
                ranges = new ArrayList<>();
            }
            if ((mask & 8) != 0) {
                size = 0;
            }
            if ((mask & 16) != 0) {
                data = new ArrayList<>();
            }
            if ((mask & 32) != 0) {
                thread = null;
            }
            if ((mask & 64) != 0) {
                connection = null;
            }
            // The null checks run after the defaults are applied, so a null argument fails only
            // when its mask bit is clear.
            Intrinsics.checkNotNullParameter(fileName, "file_name");
            Intrinsics.checkNotNullParameter(players, "players");
            Intrinsics.checkNotNullParameter(ranges, "ranges");
            Intrinsics.checkNotNullParameter(data, "data");
            this.fileName = fileName;
            this.players = players;
            this.ranges = ranges;
            this.size = size;
            this.data = data;
            this.thread = thread;
            this.connection = connection;
        }
    }
}
