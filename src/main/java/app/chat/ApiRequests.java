/*
 * Builds and sends the account requests: a friend list refresh, automatic login and phone-code
 * login. Each one posts a form to a path under Net.baseUrl and hands the response to a callback
 * object. Both logins send the same location and device fields, and login adds phone and code.
 * userParams holds the current user's values, read here through getParam and also used by other
 * classes such as MediaUploadTask and UserStore.
 */
package app.chat;

import android.os.Build;

import app.net.session.KeepAliveManager;
import app.localdb.AppContext;
import app.localdb.UserLocation;

import com.evroro.model.Net;

import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.RequestBody;

public final class ApiRequests {
    public static Map<String, String> userParams = new LinkedHashMap<>();
    public static Map<Long, Map<String, String>> usersById = new LinkedHashMap<>();

    /**
     * Returns the stored value, or an empty string when the key is absent or mapped to null, so
     * callers never get null.
     */
    public static final String getParam(String name) {
        String value = userParams.get(name);
        return value != null ? value : "";
    }

    /**
     * Posts type=0 to the friend endpoint with FriendsCallback as the handler, then starts
     * KeepAliveManager in the same call rather than from the callback.
     */
    public static final void refreshFriends() {
        Net.FormBuilder formParams = new Net.FormBuilder();
        formParams.add("type", "0");
        RequestBody body = formParams.build();
        Net.Http http = Net.http;
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(Net.baseUrl);
        stringBuilder.append("/friend?method=get");
        Function1 friendsCallback = FriendsCallback.INSTANCE;

        http.enqueueJson(stringBuilder.toString(), body, friendsCallback);
        KeepAliveManager.Companion.start();
    }

    /**
     * Unlike the other two, this builds the OkHttp Request itself and enqueues it on Net.http's
     * client, so AutoLoginCallback receives the response as an OkHttp Callback and gets completion
     * from its constructor.
     */
    public static final void autoLogin(Function1<? super Integer, Unit> completion) {
        Net.FormBuilder postData = new Net.FormBuilder();
        postData.add("city", UserLocation.city);
        postData.add("province", UserLocation.province);
        postData.add("version_code", String.valueOf(AppContext.versionCode));
        postData.add("version_name", AppContext.versionName);
        postData.add("os", "android");
        postData.add("os_version", Build.VERSION.RELEASE);
        postData.add("brand", Build.BRAND);
        postData.add("model", Build.MODEL);
        Request.Builder requestBuilder = new Request.Builder();
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(Net.baseUrl);
        stringBuilder.append("/auto");
        requestBuilder.url(stringBuilder.toString());
        requestBuilder.post(postData.build());
        Request request = requestBuilder.build();
        Net.http.getClient().newCall(request).enqueue(new AutoLoginCallback(completion));
    }

    /**
     * Builds the body with OkHttp's FormBody.Builder rather than Net.FormBuilder; phone and vcode
     * are sent as phone and code ahead of the shared fields, and completion goes to LoginCallback.
     */
    public static final void login(String phone, String vcode, Function1<? super Integer, Unit> completion) {
        FormBody.Builder postData = new FormBody.Builder();
        postData.add("phone", phone);
        postData.add("code", vcode);
        postData.add("city", UserLocation.city);
        postData.add("province", UserLocation.province);
        postData.add("version_code", String.valueOf(AppContext.versionCode));
        postData.add("version_name", AppContext.versionName);
        postData.add("os", "android");
        postData.add("os_version", Build.VERSION.RELEASE);
        postData.add("brand", Build.BRAND);
        postData.add("model", Build.MODEL);
        Net.Http http = Net.http;
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(Net.baseUrl);
        stringBuilder.append("/login");
        http.enqueueJson(stringBuilder.toString(), postData.build(), new LoginCallback(completion));
    }
}
