/*
 * Streams one video over HTTP into a shared byte buffer and pushes new bytes to every proxy socket
 * waiting on it. run asks only for the missing tail when bytes are already buffered and records
 * the size. It then appends each chunk and calls feedPlayers under VideoCacheManager.lock, the
 * lock ProxyServer holds while it adds players. However the stream ends, a last feed and
 * CacheHelper.closeItem follow.
 */
package app.cache.video;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.Socket;
import java.net.URL;

/**
 * Downloads a video into its item's buffer, sending each waiting player the bytes past its range offset as they
 * arrive, and writes the cache file when the download ends. A player is added with its headers already sent and
 * its start offset in ranges. The item's buffer holds the video from offset 0 on; its size is the full length.
 */
public final class DownloadTask implements Runnable {
    private final String url;
    private final VideoCacheManager.Item item;

    public DownloadTask(String url, VideoCacheManager.Item item) {
        this.url = url;
        this.item = item;
    }

    @Override
    public void run() {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            // An item started from a partial cache file (or an interrupted download) asks only for the rest.
            if (!item.data.isEmpty()) {
                // Example: with 1048576 bytes buffered the header is "bytes=1048576-", so the new
                // bytes append right after the buffer.
                connection.setRequestProperty("Range", "bytes=" + item.data.size() + "-");
            }
            item.connection = connection;
            try (InputStream input = connection.getInputStream()) {
                synchronized (VideoCacheManager.lock) {
                    // Only an unknown size (0) is taken from the response; a size read from a
                    // partial cache file is kept.
                    if (item.size == 0) {
                        item.size = connection.getContentLength();
                    }
                }
                byte[] buffer = new byte[8192];
                int read;
                // The loop also ends once item.thread stops naming this thread, so replacing or
                // clearing item.thread stops the download after the current chunk.
                while (item.thread == Thread.currentThread() && (read = input.read(buffer)) != -1) {
                    synchronized (VideoCacheManager.lock) {
                        for (int n = 0; n < read; n++) {
                            item.data.add(buffer[n]);
                        }
                        feedPlayers(item);
                    }
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            synchronized (VideoCacheManager.lock) {
                // Runs on success, failure and stop alike, so players get any bytes buffered since
                // the last feed before the item is closed.
                feedPlayers(item);
                VideoCacheManager.CacheHelper.closeItem(VideoCacheManager.companion, item);
            }
        }
    }

    /** Writes to each player the buffered bytes from its offset on; a player whose socket fails is dropped. */
    static void feedPlayers(VideoCacheManager.Item item) {
        // Walks from the last player down so that removing a failed one leaves the indexes still
        // to visit unchanged; players and ranges are parallel lists, and every caller holds
        // VideoCacheManager.lock.
        for (int index = item.players.size() - 1; index >= 0; index--) {
            Socket player = item.players.get(index);
            int from = item.ranges.get(index);
            int to = item.data.size();
            // A player whose offset is at or past the buffered end waits for a later feed, e.g.
            // offset 5000 with 4096 bytes buffered.
            if (to <= from) {
                continue;
            }
            byte[] bytes = new byte[to - from];
            for (int n = from; n < to; n++) {
                bytes[n - from] = item.data.get(n);
            }
            try {
                OutputStream output = player.getOutputStream();
                output.write(bytes);
                output.flush();
                // Example: offset 1000 with 5000 bytes buffered sends bytes 1000 to 4999 (4000
                // bytes) and moves the offset to 5000.
                item.ranges.set(index, to);
            } catch (IOException e) {
                item.players.remove(index);
                item.ranges.remove(index);
            }
        }
    }
}
