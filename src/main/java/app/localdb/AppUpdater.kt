/*
 * Decides whether to download, reuse or install an update APK described by the key-value map in
 * updateInfo, using the system DownloadManager. checkUpdate compares the offered version code with
 * the installed one. It then checks the download remembered in downloadId, then scans the app's
 * external downloads folder for a matching file, and only then enqueues a new download. downloadId
 * is shared state: checkUpdate sets it, and DownloadReceiver compares completion broadcasts
 * against it before calling installApk, which opens the system installer.
 */
package app.localdb

import android.app.DownloadManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Environment
import androidx.core.content.FileProvider
import androidx.core.net.toUri
import java.io.File

object AppUpdater {

    /**
     * Keys read are "url", "size" (a byte count) and "version_code"; an empty map means no update,
     * and a missing or non-numeric value makes checkUpdate return without any message.
     */
    @JvmField var updateInfo: MutableMap<String, String> = mutableMapOf()

    /**
     * -1 means nothing has been enqueued in this process; the id is held only in memory.
     */
    var downloadId: Long = -1

    /**
     * 检查更新
     */
    fun checkUpdate() {
        if (updateInfo.isEmpty()) {
            AppContext.showToast("已经最新了")
            return
        }

        val apkUrl = (updateInfo["url"] ?: return)
        val size = (updateInfo["size"] ?: return).toLongOrNull() ?: return
        val versionCode: Long =
            (updateInfo["version_code"] ?: return).toLongOrNull() ?: return
        val currentVersion = AppContext.versionCode

        // Only equality is tested, so any version code that differs from the installed one goes on
        // to the download steps.
        if (versionCode == currentVersion) {
            AppContext.showToast("已经最新了")
            return
        }

        val dm =
            AppContext.AppInfoHolder.context.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
        // Pending, paused or running shows a toast and stops; successful installs from the stored
        // local URI; any other status, or a row that no longer exists, falls through to the file
        // scan below.
        if (downloadId != -1L) {
            val query = DownloadManager.Query().setFilterById(downloadId)
            dm.query(query).run {
                if (moveToFirst()) {
                    val localUri = getString(getColumnIndex(DownloadManager.COLUMN_LOCAL_URI))
                    when (getInt(getColumnIndex(DownloadManager.COLUMN_STATUS))) {
                        DownloadManager.STATUS_PENDING,
                        DownloadManager.STATUS_PAUSED,
                        DownloadManager.STATUS_RUNNING -> {
                            AppContext.showToast("正在下载")
                            close()
                            return
                        }
                        DownloadManager.STATUS_SUCCESSFUL -> {
                            installApk(localUri)
                            close()
                            return
                        }
                    }
                }
                // Closes the cursor on the fall-through path; the returning branches close it
                // themselves.
                close()
            }
            // 下载失败或已被移除时重新下载
        }

        var file = ""
        // An .apk whose name contains "life_" is kept only if it also contains life_<versionCode>
        // and is exactly size bytes; every other such file is deleted. With versionCode 12 and
        // size 5000000, a 5000000-byte life_12.apk is reused and life_11.apk is removed. A null
        // folder or listing skips the scan.
        AppContext.AppInfoHolder.context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS)?.listFiles()
            ?.run {
                forEach {
                    if (it.isFile) {
                        if (it.extension == "apk") {
                            if (it.name.contains("life_")) {
                                if (it.name.contains("life_$versionCode") && it.length() == size) {
                                    file = it.absolutePath
                                } else
                                    it.delete()
                            }
                        }
                    }
                }
            }

        if (file.isNotBlank()) {
            installApk(file)
            return
        }

        AppContext.showToast("开始下载")

        // The file name matches the pattern scanned above, so a finished download is still found
        // if downloadId is lost.
        downloadId = dm.enqueue(
            DownloadManager.Request(apkUrl.toUri()).apply {
                setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE or DownloadManager.Request.NETWORK_WIFI)
                setDestinationInExternalFilesDir(
                    AppContext.AppInfoHolder.context,
                    Environment.DIRECTORY_DOWNLOADS,
                    "life_${versionCode}.apk"
                )
                setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
                setTitle("我的生活")
                setDescription("下载完成后，请点击安装")
                setMimeType("application/vnd.android.package-archive")
            }
        )

    }

    fun installApk(fileSavePath: String) {
        val uri = fileSavePath.toUri()
        val file = File(uri.path ?: return)
        val intent = Intent(Intent.ACTION_VIEW)
        // Required when starting an activity from a context that is not an Activity.
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            val contentUri = FileProvider.getUriForFile(
                AppContext.AppInfoHolder.context,
                "com.evroro.app.fileProvider",
                file
            )
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            intent.setDataAndType(contentUri, "application/vnd.android.package-archive")
        } else {
            intent.setDataAndType(
                Uri.fromFile(file),
                "application/vnd.android.package-archive"
            )
        }
        AppContext.AppInfoHolder.context.startActivity(intent)
    }

    var downloadReceiver: DownloadReceiver = DownloadReceiver()

    class DownloadReceiver : BroadcastReceiver() {
        override fun onReceive(
            context: Context,
            intent: Intent
        ) {
            val downloadManager =
                context.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
            // Broadcasts for downloads other than the one recorded in downloadId are ignored.
            if (intent.getLongExtra(
                    DownloadManager.EXTRA_DOWNLOAD_ID,
                    -1
                ) == downloadId
            ) {
                downloadManager.query(DownloadManager.Query().setFilterById(downloadId)).run {
                    if (moveToFirst()) {
                        val localUri =
                            getString(getColumnIndex(DownloadManager.COLUMN_LOCAL_URI))
                        // A null local URI skips installation.
                        localUri?.run { installApk(this) }
                    }
                    close()
                }
            }
        }
    }
}
