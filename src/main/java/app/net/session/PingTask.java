/*
 * Timer task that, each time it runs, sends a JSON object with "code" 2 and "msg" "ping" through
 * KeepAliveManager's companion.
 */
package app.net.session;


import kotlin.collections.MapsKt;
import kotlin.Pair;
import java.util.TimerTask;

import org.json.JSONObject;

/**
 * Sends a ping message through the keep-alive controller.
 */
public final class PingTask extends TimerTask {
    @Override
    public void run() {
        KeepAliveManager.Companion.sendMessage(new JSONObject(MapsKt.mapOf(new Pair[]{new Pair<>("code", Integer.valueOf(2)), new Pair<>("msg", "ping")})));
    }

    public PingTask() {
    }
}
