/*
 * Holds a shared IWXAPI handle and a BroadcastReceiver that, for any intent it receives, registers
 * the app on the WeChat SDK object in that handle and then announces the registration to the
 * WeChat client by broadcast. api is read when a broadcast is delivered, so it must be assigned
 * before any intent reaches the receiver. Registration stops if the SDK object is detached or the
 * signature check fails. Otherwise it sets the app id and sends a register intent whose checksum
 * covers its content.
 */
package app.wxapi;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import android.text.TextUtils;

import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXApiImplV10;

import kotlin.jvm.internal.Intrinsics;

public final class WxAppRegistrar {
    /**
     * Unset here and stays null until other code stores an instance; while it is null, the
     * receiver throws UninitializedPropertyAccessException.
     */
    public static IWXAPI api;

    // Registers the app with WeChat and tells the WeChat client about it by broadcast.
    public static BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            IWXAPI registeredApi = api;
            if (registeredApi == null) {
                Intrinsics.throwUninitializedPropertyAccessException("api");
                throw null;
            }
            // The cast assumes api holds a WXApiImplV10. Any other IWXAPI implementation fails here with a
            // ClassCastException.
            WXApiImplV10 impl = (WXApiImplV10) registeredApi;
            // A detached SDK object throws rather than logging, so the delivery fails instead of
            // quietly skipping registration.
            if (impl.detached) {
                throw new IllegalStateException("registerApp fail, WXMsgImpl has been detached");
            }
            else if (!WXApiImplV10.validateAppSignatureForPackage(impl.context, "com.tencent.mm", impl.checkSignature)) {
                Log.e("MicroMsg.SDK.WXApiImplV10", "register app failed for wechat app signature check failed");
            }
            else {
                String appId = "YOUR_WECHAT_APP_ID";
                Log.d("MicroMsg.SDK.WXApiImplV10", "registerApp, appId = ".concat(appId));
                impl.appId = appId;

                Log.d("MicroMsg.SDK.WXApiImplV10", "registerApp, appId = ".concat(appId));
                impl.appId = appId;

                Log.d("MicroMsg.SDK.WXApiImplV10", "register app " + impl.context.getPackageName());
                // The checksum below is computed from this exact string, so content must not
                // change between here and the checksum call.
                String content = "weixin://registerapp?appid=" + impl.appId;
                // This stays null unless TextUtils.isEmpty returns false for the package name. A null permission
                // lets any receiver get the broadcast.
                String permission = null;
                Context target = impl.context;
                String error;
                // With a null context, only an error is logged and nothing is sent.
                if (target == null) {
                    error = "send fail, invalid argument";
                    Log.e("MicroMsg.SDK.MMessage", error);
                }
                else if (TextUtils.isEmpty("com.tencent.mm.plugin.openapi.Intent" +
                        ".ACTION_HANDLE_APP_REGISTER")) {
                    error = "send fail, action is null";
                    Log.e("MicroMsg.SDK.MMessage", error);
                }
                else {
                    if (!TextUtils.isEmpty("com.tencent.mm")) {
                        permission = "com.tencent.mm.permission.MM_MESSAGE";
                    }

                    Intent registerIntent = new Intent("com.tencent.mm.plugin.openapi.Intent.ACTION_HANDLE_APP_REGISTER");
                    String packageName = target.getPackageName();
                    // 637928448 is passed both as an extra and to checksum, so the two must stay
                    // equal for the checksum to agree with the extras.
                    registerIntent.putExtra("_mmessage_sdkVersion", 637928448);
                    registerIntent.putExtra("_mmessage_appPackage", packageName);
                    registerIntent.putExtra("_mmessage_content", content);
                    registerIntent.putExtra("_mmessage_support_content_type", 0L);
                    registerIntent.putExtra("_mmessage_checksum", WXApiImplV10.checksum(content,
                            637928448, packageName));

                    // With a non-null permission, sendBroadcast delivers only to receivers that
                    // hold that permission.
                    target.sendBroadcast(registerIntent, permission);
                    Log.d("MicroMsg.SDK.MMessage", "send mm message, intent=" + registerIntent +
                            ", perm=" + permission);
                }
            }
        }
    };

}
