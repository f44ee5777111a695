package app.net.session;

import i.j.e;

import java.util.TimerTask;

import org.json.JSONObject;

/**
 * Sends a ping message through the keep-alive controller.
 */
public final class PingTask extends TimerTask {
    @Override
    public void run() {
        KeepAliveManager.Companion.sendMessage(new JSONObject(e.a(new i.d[]{new i.d<>("code", Integer.valueOf(2)), new i.d<>("msg", "ping")})));
    }

    public PingTask() {
    }
}
