package app.localdb;

import android.app.Application;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Outline;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.InputFilter;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.Toast;

import androidx.core.content.pm.PackageInfoCompat;

import app.cache.video.ProxyServer;
import app.cache.video.VideoCacheManager;
import app.chat.ApiRequests;
import app.chat.ChatSchema;
import app.chat.FileCache;
import app.chat.OutboxSchema;
import app.chat.UserInfoUpdater;
import app.chat.UserStore;
import app.crash.CrashHandler;
import app.crash.CrashSchema;
import app.net.session.KeepAliveManager;

import com.evroro.model.Net;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import kotlin.jvm.functions.Function0;

/**
 * The Application named in the manifest. Runs the start sequence and holds the app-wide values.
 * instance is the AppInfoHolder that runs what it is given on the main thread.
 */
public final class AppContext extends Application {

    public static final AppInfoHolder instance = new AppInfoHolder();

    // Screen metrics in px, set in onCreate.
    public static float density;
    public static int screenWidth;
    public static int screenHeight;
    public static int statusBarHeight;
    public static int navigationBarHeight;

    public static long versionCode;
    public static String versionName = "";
    // No commit id is built into the app.
    public static String commitId = "";
    public static String cacheDir;
    public static String currentTab = "";
    // Last tags typed on the publish screen.
    public static String pendingTags = "";

    @Override
    public void onCreate() {
        super.onCreate();
        AppInfoHolder.context = this;
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        density = metrics.density;
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
        statusBarHeight = systemDimension("status_bar_height");
        navigationBarHeight = systemDimension("navigation_bar_height");
        try {
            PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            versionCode = PackageInfoCompat.getLongVersionCode(packageInfo);
            if (packageInfo.versionName != null) {
                versionName = packageInfo.versionName;
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        app.localdb.AppInfoHolder.appName = getApplicationInfo().loadLabel(getPackageManager()).toString();
        cacheDir = getCacheDir().getAbsolutePath();

        new CrashHandler();

        new LocalDb(this);
        // The user columns are the column specs of the profile fields; user_info has them too.
        for (ProfileSchema.ProfileField field : ProfileSchema.profileFields.values()) {
            UserStore.allowedKeys.put(field.name, field.column);
            UserInfoUpdater.updatableFields.put(field.name, field.column);
        }
        LocalDb.syncTable("chat", ChatSchema.chatColumns);
        LocalDb.syncTable("tag", OutboxSchema.outboxColumns);
        LocalDb.syncTable("file", FileCache.fileColumns);
        LocalDb.syncTable("crash", CrashSchema.columnTypes);
        LocalDb.syncTable("user", UserStore.allowedKeys);
        LocalDb.syncTable("user_info", UserInfoUpdater.updatableFields);

        // The signed-in user is the single row of table user.
        Cursor cursor = LocalDb.query("SELECT * FROM user LIMIT 1", new String[0]);
        if (cursor.moveToNext()) {
            for (int i = 0; i < cursor.getColumnCount(); i++) {
                if (!cursor.isNull(i)) {
                    ApiRequests.userParams.put(cursor.getColumnName(i), cursor.getString(i));
                }
            }
        }
        cursor.close();

        new Net();
        // The one setting: app.server ("http://127.0.0.1:8080/app") and app.chat ("127.0.0.1:8088").
        String server = System.getProperty("app.server");
        if (server != null) {
            Net.baseUrl = server;
            // That server also stores the videos: their urls name its host.
            VideoCacheManager.host = android.net.Uri.parse(server).getEncodedAuthority();
        }
        String chat = System.getProperty("app.chat");
        if (chat != null) {
            int colon = chat.lastIndexOf(':');
            KeepAliveManager.host = chat.substring(0, colon);
            KeepAliveManager.port = Integer.parseInt(chat.substring(colon + 1));
        }

        File videoDir = new File(getCacheDir(), "video");
        videoDir.mkdirs();
        VideoCacheManager.cacheDir = videoDir;
        // Uncached videos reach the player through the local proxy, which downloads them from host.
        try {
            ProxyServer.start();
            VideoCacheManager.cdnHost = VideoCacheManager.proxyAddress;
        } catch (java.io.IOException e) {
            e.printStackTrace();
        }

        IntentFilter downloadFilter = new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
        if (Build.VERSION.SDK_INT >= 33) {
            registerReceiver(AppUpdater.INSTANCE.getDownloadReceiver(), downloadFilter, Context.RECEIVER_EXPORTED);
        } else {
            registerReceiver(AppUpdater.INSTANCE.getDownloadReceiver(), downloadFilter);
        }

        UserLocation.INSTANCE.locateUser(this);
    }

    private int systemDimension(String name) {
        int id = getResources().getIdentifier(name, "dimen", "android");
        return id != 0 ? getResources().getDimensionPixelSize(id) : 0;
    }

    /**
     * Shows a short custom toast (ShowToastTask) on the main thread.
     */
    public static void showToast(String message) {
        instance.post(new ShowToastTask(message, Toast.LENGTH_SHORT));
    }

    /**
     * JPEG bytes of the bitmap, as uploaded ("image/jpg") and hashed by the callers.
     */
    public static byte[] compress(Bitmap bitmap) {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 50, stream);
        return stream.toByteArray();
    }

    public static int length(String text) {
        return text.length();
    }

    /**
     * Drops inserted text that holds an emoji (a surrogate pair).
     */
    public static void limitInput(EditText editText) {
        editText.setFilters(new InputFilter[]{(source, start, end, dest, dstart, dend) -> {
            for (int i = start; i < end; i++) {
                if (Character.isSurrogate(source.charAt(i))) {
                    return "";
                }
            }
            return null;
        }});
    }

    /**
     * Rounded corners for views that clip to their outline.
     */
    public static ViewOutlineProvider outlineProvider() {
        return new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), 4 * density);
            }
        };
    }

    /**
     * The application's poster and context holder.
     */
    public static final class AppInfoHolder {
        public static Context context;

        private final Handler mainLooper = new Handler(Looper.getMainLooper());

        private AppInfoHolder() {
        }

        public Context getContext() {
            return context;
        }

        /**
         * Runs the block on the main thread.
         */
        public void post(Function0<?> block) {
            mainLooper.post(block::invoke);
        }

        /**
         * Starts an activity by class name from any thread.
         */
        public void open(String className) {
            context.startActivity(new Intent().setClassName(context, className).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }

        /**
         * Unix seconds as "M-d HH:mm", with the year when it is not this year.
         */
        public String formatDate(long seconds) {
            Calendar date = Calendar.getInstance();
            date.setTimeInMillis(seconds * 1000);
            String pattern = date.get(Calendar.YEAR) == Calendar.getInstance().get(Calendar.YEAR) ? "M-d HH:mm" : "yyyy-M-d HH:mm";
            return new SimpleDateFormat(pattern, Locale.CHINA).format(date.getTime());
        }

        /**
         * A one-line field whose enter key is "done".
         */
        public void setupInput(EditText editText) {
            editText.setSingleLine();
            editText.setImeOptions(EditorInfo.IME_ACTION_DONE);
        }
    }
}
