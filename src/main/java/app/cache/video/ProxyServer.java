/*
 * Serves videos to the local player through a loopback HTTP proxy. start binds a free port,
 * publishes it in VideoCacheManager.proxyAddress and gives each connection its own thread. run
 * parses the request line and the Range header, then finds or builds the item under
 * VideoCacheManager.lock. It starts a download if bytes are missing and waits for the size.
 * Finally it writes the headers, registers the socket with its offset and feeds what is buffered,
 * leaving DownloadTask to send the rest.
 */
package app.cache.video;

import kotlin.Pair;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Locale;

/**
 * The local proxy at proxyAddress that uncached video urls lead the player to ("http://<proxyAddress>/<fileName>.mp4").
 * Each request gets the headers from the item's full size and its range start, then its socket joins the item's
 * players, which DownloadTask feeds as the bytes come. An item starts from its partial cache file, if any, and
 * downloads the rest from host.
 */
public final class ProxyServer implements Runnable {
    private final Socket socket;

    public ProxyServer(Socket socket) {
        this.socket = socket;
    }

    /** Listens on a free port of the loopback address, sets proxyAddress and serves each connection on its own thread. */
    public static void start() throws IOException {
        final ServerSocket server = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
        VideoCacheManager.proxyAddress = "127.0.0.1:" + server.getLocalPort();
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    while (true) {
                        new Thread(new ProxyServer(server.accept())).start();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        });
        // A daemon thread does not keep the process alive; an IOException from accept ends the
        // loop and no further connections are served.
        thread.setDaemon(true);
        thread.start();
    }

    @Override
    public void run() {
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.ISO_8859_1));
            // "GET /<fileName>.mp4 HTTP/1.1", then headers up to a blank line; "Range: bytes=<start>-" asks from start.
            String path = reader.readLine().split(" ")[1];
            int start = 0;
            for (String line = reader.readLine(); line != null && !line.isEmpty(); line = reader.readLine()) {
                if (line.toLowerCase(Locale.ROOT).startsWith("range: bytes=")) {
                    // Example: "Range: bytes=2048-" gives start 2048, matched regardless of case;
                    // without a '-' after the number, indexOf returns -1 and substring throws.
                    start = Integer.parseInt(line.substring(13, line.indexOf('-', 13)));
                }
            }
            // Example: "/abc123.mp4" gives name "abc123".
            String name = path.substring(1, path.indexOf(".mp4"));
            synchronized (VideoCacheManager.lock) {
                VideoCacheManager.CacheHelper.clearExcept(VideoCacheManager.companion, name);
                VideoCacheManager.Item item = VideoCacheManager.items.get(name);
                if (item == null) {
                    Pair<byte[], Integer> cached = VideoCacheManager.CacheHelper.readCached(VideoCacheManager.companion, name);
                    item = new VideoCacheManager.Item();
                    item.fileName = name;
                    for (byte b : cached.getFirst()) {
                        item.data.add(b);
                    }
                    item.size = cached.getSecond();
                    VideoCacheManager.items.put(name, item);
                }
                // A download starts only when none runs and the size is unknown or the buffer is
                // shorter than it; a complete cached file is served from memory.
                if (item.thread == null && (item.size == 0 || item.data.size() < item.size)) {
                    VideoCacheManager.companion.startDownload("http://" + VideoCacheManager.host + "/" + name + ".mp4", item);
                }
                // The size comes with the download's response; a download that ends without one leaves nothing to send.
                while (item.size == 0 && item.thread != null) {
                    // wait releases the lock so DownloadTask can set the size, and the 100 ms
                    // timeout rechecks the condition even without a notify.
                    VideoCacheManager.lock.wait(100);
                }
                if (item.size == 0) {
                    socket.close();
                    return;
                }
                // Headers go out before the socket joins players, so body bytes from feedPlayers
                // always follow them.
                socket.getOutputStream().write(VideoCacheManager.CacheHelper.buildHeaders(VideoCacheManager.companion, item.size, start).getBytes(StandardCharsets.ISO_8859_1));
                item.players.add(socket);
                item.ranges.add(start);
                DownloadTask.feedPlayers(item);
                // With no download running nothing more comes for this socket.
                if (item.thread == null) {
                    int index = item.players.indexOf(socket);
                    if (index >= 0) {
                        item.players.remove(index);
                        item.ranges.remove(index);
                    }
                    socket.close();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            try {
                socket.close();
            } catch (IOException ignored) {
            }
        }
    }
}
