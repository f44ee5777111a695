package app.wxapi;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import c.e.a.a.e.c_2;
import c.e.a.a.e.d;

import c.e.a.a.f.b;

import com.alipay.sdk.app.PayResultActivity;

import support.collections.h_2;

public final class WxAppRegistrar {
    public static d api;

    // Registers the app with WeChat and tells the WeChat client about it by broadcast.
    public static BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The api field must be set before this broadcast arrives. If it is still null, throw
            // null ends the call with a NullPointerException.
            d registeredApi = api;
            if (registeredApi == null) {
                h_2.b("api");
                throw null;
            }
            // The cast assumes api holds a c_2. Any other d implementation fails here with a
            // ClassCastException.
            c_2 impl = (c_2) registeredApi;
            if (impl.d) {
                throw new IllegalStateException("registerApp fail, WXMsgImpl has been detached");
            }
            else if (!PayResultActivity.b.a(impl.a_3, "com.tencent.mm", impl.c_4)) {
                // On a failed check only an error is logged: appId is not stored and no broadcast
                // is sent.
                Log.e("MicroMsg.SDK.WXApiImplV10", "register app failed for wechat app signature check failed");
            }
            else {
                String appId = "YOUR_WECHAT_APP_ID";
                Log.d("MicroMsg.SDK.WXApiImplV10", "registerApp, appId = ".concat(appId));
                impl.b_3 = appId;

                Log.d("MicroMsg.SDK.WXApiImplV10", "registerApp, appId = ".concat(appId));
                impl.b_3 = appId;

                Log.d("MicroMsg.SDK.WXApiImplV10", "register app " + impl.a_3.getPackageName());
                String appId2 = "weixin://registerapp?appid=" + impl.b_3;
                // This stays null unless b.a returns false for the package name. A null permission
                // lets any receiver get the broadcast.
                String permission = null;
                Context target = impl.a_3;
                String error;
                // Each failure branch here only logs and sends nothing.
                if (target == null) {
                    error = "send fail, invalid argument";
                    Log.e("MicroMsg.SDK.MMessage", error);
                }
                else if (b.a("com.tencent.mm.plugin.openapi.Intent" +
                        ".ACTION_HANDLE_APP_REGISTER")) {
                    error = "send fail, action is null";
                    Log.e("MicroMsg.SDK.MMessage", error);
                }
                else {
                    if (!b.a("com.tencent.mm")) {
                        permission = "com.tencent.mm.permission.MM_MESSAGE";
                    }

                    Intent registerIntent = new Intent("com.tencent.mm.plugin.openapi.Intent.ACTION_HANDLE_APP_REGISTER");
                    String packageName = target.getPackageName();
                    // 637928448 is also passed to the checksum below. Changing one copy without
                    // the other makes the checksum disagree with the version sent.
                    registerIntent.putExtra("_mmessage_sdkVersion", 637928448);
                    registerIntent.putExtra("_mmessage_appPackage", packageName);
                    registerIntent.putExtra("_mmessage_content", appId2);
                    // The L suffix stores this extra as a long, so it has to be read back as a
                    // long.
                    registerIntent.putExtra("_mmessage_support_content_type", 0L);
                    registerIntent.putExtra("_mmessage_checksum", PayResultActivity.b.a(appId2,
                            637928448, packageName));

                    target.sendBroadcast(registerIntent, permission);
                    Log.d("MicroMsg.SDK.MMessage", "send mm message, intent=" + registerIntent +
                            ", perm=" + permission);
                }
            }
        }
    };

}
