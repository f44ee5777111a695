/*
 * Profile editing screen on top of HomeActivity. onCreate fills every profile row from
 * ApiRequests.userParams, keeping the raw stored value in value and the shown text in name.
 * Tapping a row opens the input or picker dialog for its title, and the dialog's result goes back
 * through updateItemValue at that position. onFadeInDone turns the rows flagged as updated into
 * schema field names with their values and sends them in one submitUpdate call.
 */
package com.evroro.home.personal

import android.os.Bundle
import app.chat.ApiRequests
import app.datepicker.AreaPickerDialog
import app.datepicker.NameInputDialog
import app.datepicker.TextInputDialog
import app.datepicker.ValuePickerDialog
import app.home.HomeActivity
import app.localdb.ProfileSchema
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class MainActivity : HomeActivity(arrayOf(
    "-1","昵称",
    "-2","签名",
    "-1","性别",
    "-2","生日",
    "-2","籍贯",
    "-1","身高",
    "-1","情感",
    "-2","宗教",
    "-1","-3"
), null) {
    /**
     * Each dialog starts from the row's current raw value and reports a name and a new value,
     * which updateItemValue stores for the tapped row.
     */
    override fun onItemClick(position: Int, ) {
        val title = adapter.items[position].title
        val value = adapter.items[position].value
        // Gender and birthday have no case here, so tapping them opens no dialog.
        when (title) {
            "昵称" ->  NameInputDialog(this,this,value) {name, newValue -> updateItemValue(name, newValue, position) }
            "签名" ->  TextInputDialog(this,this,value) {name, newValue -> updateItemValue(name, newValue, position) }
            "籍贯" ->  AreaPickerDialog(this,this,"",value) {name, newValue -> updateItemValue(name, newValue, position) }

            "情感","身高", "宗教" -> ValuePickerDialog(this, this, "", title,value) {name, newValue -> updateItemValue(name, newValue, position) }

        }
    }

    /**
     * Builds one map from field name to value, so every edit goes out in a single request; if no
     * row was edited, submitUpdate still runs with an empty map.
     */
    override fun onFadeInDone() {
        val data:MutableMap<String,String> = mutableMapOf()
        // The birthday becomes epoch seconds: "2000-1-2" parses to that day's midnight in the
        // device's time zone, and div(1000) drops the milliseconds; native place and the other
        // titles are handled below.
        for (item in adapter.items){
            // Only rows flagged as edited are sent.
            if (!item.update)continue
            // Any profiled title without a schema name, or a birthday that does not parse, returns
            // before submitUpdate, so none of the edits are sent.
            when (item.title) {
                "生日"-> data["birthday"] =
                    (SimpleDateFormat("yyyy-M-d", Locale.CHINA).parse(item.value)?.time?.div(1000) ?:return).toString()

                // Native place is stored as "province-city"
                "籍贯"->{data["native_province"] =item.value.substring(0,item.value.indexOf("-"))
                    // For "X-Y", indexOf gives 1, so the province is substring(0,1) = "X" and the
                    // city is substring(2) = "Y"; any further "-" stays in the city.
                    data["native_city"] =item.value.substring(item.value.indexOf("-")+1)
                }


                else-> if (ProfileSchema.profileFields[item.title]?.name==null)return
                else data[ProfileSchema.profileFields[item.title]?.name?:return] =item.value

            }
        }
        submitUpdate(data)
    }

    /**
     * Runs once before display; it sets the value that onItemClick and onFadeInDone read later and
     * the name that the row shows.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val profile = ApiRequests.userParams
        for (item in adapter.items){
            // Rows whose title contains "-" are not profile fields and stay untouched.
            if (item.title.contains("-"))continue
            else
            {
                // This placeholder stays when the profile has no value for the row.
                item.name="待完善"
                when (item.title) {

                    "籍贯" -> {
                        // The row is filled only when both halves exist, joined as
                        // "province-city", the same form that onFadeInDone splits again.
                        if (profile["native_province"] != null && profile["native_city"] != null) {
                            item.value = "${profile["native_province"]}" + "-" + "${profile["native_city"]}"
                            item.name="${profile["native_province"]}" + "-" + "${profile["native_city"]}"
                        }
                    }

                    "生日" -> {
                        profile["birthday"]?.let {
                            // With "yyyy-M-d" months and days have no leading zero, so a stored
                            // 946771200 shows as "2000-1-2" in UTC or UTC+8.
                            val formatter = SimpleDateFormat("yyyy-M-d", Locale.CHINA)
                            // The tip is set only when a birthday is stored, so a row without one
                            // shows no tip.
                            item.tip="注册后无法修改"
                            // The stored birthday is in epoch seconds; Date needs milliseconds,
                            // hence the ×1000, the reverse of the div(1000) used when saving.
                            item.value=formatter.format(Date(it.toLong() * 1000))
                            item.name=formatter.format(Date(it.toLong() * 1000))
                        }
                    }

                    "签名","昵称","身高" -> profile[ProfileSchema.profileFields[item.title]?.name ?: continue]?.let {
                        // Reached only when the schema names a field for the title and the profile
                        // holds it; the raw text is both value and name, except that an empty
                        // string keeps the placeholder name.
                        item.value = it
                        item.name = if (it=="") "待完善" else it
                    }

                    "性别" -> ProfileSchema.profileFields[item.title]?.let { field ->
                        profile[field.name]?.let {
                            item.tip="注册后无法修改"
                            item.value = it
                            // The stored value is an index into field.info. An empty string shows
                            // the placeholder instead of reaching toInt.
                            item.name = if (it=="") "待完善" else field.info[it.toInt()]
                        }
                    }

                    else -> ProfileSchema.profileFields[item.title]?.let { field ->
                        profile[field.name]?.let {
                            // Titles such as 情感 and 宗教 also store an index, so a stored "2" shows
                            // field.info[2].
                            item.value = it
                            item.name = if (it=="") "待完善" else field.info[it.toInt()]
                        }
                    }
                }

            }

        }
    }
}
