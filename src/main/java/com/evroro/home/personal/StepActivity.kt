/*
 * Collects a new user's profile through a list of rows built from the constructor array under the
 * heading "完善基本信息". Tapping a row opens a dialog for its title, and the dialog's result is written
 * back through StepCallback or updateItem. When onFadeInDone runs, the row values become form
 * fields: the birthday as Unix seconds, place values split at a dash, and other titles mapped
 * through ProfileSchema. These are posted as a multipart registration together with the compressed
 * avatar, the phone and code from the launching intent, and UserLocation. RegisterCallback
 * receives the field map and image bytes, and StepFinishLambda is handed to it.
 */
package com.evroro.home.personal

import com.evroro.model.Md5
import android.graphics.Bitmap
import android.os.Bundle
import android.view.View
import com.evroro.model.Net
import app.chat.RegisterCallback
import app.step.anim.StepFinishLambda
import app.datepicker.AreaPickerDialog
import app.datepicker.DatePickerDialog
import app.datepicker.NameInputDialog
import app.datepicker.ValuePickerDialog
import app.home.HomeActivity
import app.photo.viewer.ProfilePhotoHolder
import app.localdb.AppContext
import app.localdb.UserLocation
import app.localdb.LogUtils
import app.localdb.ProfileSchema
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.toRequestBody
import java.text.SimpleDateFormat
import java.util.Locale

class StepActivity : HomeActivity(
        arrayOf(
                "-1", "头像",
                "-2", "昵称",
                "-1", "性别",
                "-2", "生日",
                "-1", "身高",
                "-2", "籍贯",
                "-1", "情感",
                "-1", "-3"
        ),
        "完善基本信息"
) {
    /**
     * Filled from intent extras in onCreate, empty when an extra is absent, and sent with the
     * registration.
     */
    var phone = ""
    var code = ""

    override fun onItemClick(position: Int) {
        // The row title picks the dialog; a title matching no branch does nothing.
        val type = adapter.items[position].title
        val text = adapter.items[position].value
        val file = adapter.items[position].bitmap
        when (type) {
            "昵称" -> {
                NameInputDialog(this, this, text, StepCallback(0, position, this))
            }
            "头像" -> {
                // Camera mode is chosen only while no avatar bitmap exists; an existing bitmap is
                // shown in the holder's preview.
                var isCamera = file == null
                ProfilePhotoHolder(this, this, isCamera) { bitmap: Bitmap ->
                    LogUtils.logDebug("===== ${bitmap.width} ${bitmap.height}")
                    // The avatar row keeps the picked bitmap, with "-" as its text value.
                    updateItem("", "-", position, bitmap)
                }
                        .photoImage
                        .setImageBitmap(file)
            }
            "生日" -> {
                DatePickerDialog(this, this, text, StepCallback(1, position, this))
            }
            "籍贯" -> {
                AreaPickerDialog(this, this, "", text, StepCallback(2, position, this))
            }
            "性别", "情感", "身高" -> {
                // These three titles share one picker, which is given the title as its type.
                ValuePickerDialog(this, this, "", type, text, StepCallback(3, position, this))
            }
        }
    }

    override fun onFadeInDone() {
        val map = mutableMapOf<String, String>()
        var file = ByteArray(0)

        // Each branch ends with continue, so every row fills at most one group of fields.
        for (item in adapter.items) {
            if (item.title == "头像") {
                // The avatar must be picked before this runs; a null bitmap throws here.
                val bitmap = item.bitmap!!
                file = AppContext.compress(bitmap)
                continue
            }
            if (item.title == "生日") {
                // With the pattern yyyy-M-d, "2000-1-2" parses, and its milliseconds divided by
                // 1000 give the seconds sent as birthday.
                val date = SimpleDateFormat("yyyy-M-d", Locale.CHINA).parse(item.value)
                if (date != null) {
                    map["birthday"] = (date.time / 1000).toString()
                }
                continue
            }
            if (item.title == "所在地") {
                // The value is split at the first dash, so "A-B-C" gives "A" and "B-C"; a value
                // without a dash makes substring(0, -1) throw.
                val dash = item.value.indexOf("-")
                val province = item.value.substring(0, dash)
                map["province"] = province
                val city = item.value.substring(dash + 1)
                map["city"] = city
                continue
            }
            if (item.title == "籍贯") {
                val dash = item.value.indexOf("-")
                val nativeProvince = item.value.substring(0, dash)
                map["native_province"] = nativeProvince
                val nativeCity = item.value.substring(dash + 1)
                map["native_city"] = nativeCity
                continue
            }
            // The titles "-1", "-2" and "-3" are skipped. Any other title must appear in
            // ProfileSchema.profileFields, or registration stops with IllegalStateException.
            if (item.title != "-1" && item.title != "-2" && item.title != "-3") {
                val field = ProfileSchema.profileFields[item.title] ?: throw IllegalStateException(
                        "not exist in data"
                )
                map[field.name] = item.value
            }
        }

        // Set after the loop, so these values replace any row fields with the same keys.
        map["phone"] = phone
        map["code"] = code
        val onFinish = StepFinishLambda(this)
        // 以表单形式上传资料和头像图片
        val builder = MultipartBody.Builder()
        builder.setType(MultipartBody.FORM)
        // The MD5 hex of the image bytes becomes the upload file name, so identical images get
        // identical names.
        val fileName = Md5.hex(file)
        for ((key, value) in map) {
            builder.addFormDataPart(key, value)
        }
        // These parts are added after the map entries, so a "所在地" row would send a second city and
        // province part under the same names.
        builder.addFormDataPart("city", UserLocation.city)
        builder.addFormDataPart("province", UserLocation.province)
        builder.addFormDataPart("file", fileName, file.toRequestBody("image/jpg".toMediaType()))
        Net.http.enqueueJson(
                "${Net.baseUrl}/register",
                builder.build(),
                RegisterCallback(onFinish, map, file)
        )
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        backButton.visibility = View.GONE
        // Tips are set by fixed list positions, so reordering the constructor array changes which
        // rows get them.
        adapter.items[5].tip = "注册后无法修改"
        adapter.items[7].tip = "注册后无法修改"
        phone = intent.getStringExtra("phone") ?: ""
        code = intent.getStringExtra("code") ?: ""
    }

}
