/*
 * Sends a reply from the detail editor: non-blank trimmed input is published under the activity's
 * flowId with 0 as the second argument, and otherwise the input field shakes.
 */
package app.flow.detail

import android.view.View
import android.widget.EditText
import app.chat.CommentStore
import app.animation.ViewShaker
import app.flow.ViewIds
import app.localdb.AppContext
import com.evroro.flow.detail.MainActivity

class ReplySubmitListener(val activity:MainActivity):View.OnClickListener {
    override fun onClick(view:View?) {
        val text=activity.findViewById<EditText>(ViewIds.edit)!!.text.toString().trim()
        if(!text.isBlank()) {
            val flowId=activity.flowId
            CommentStore.publishComment(flowId, 0, text){
                    id->
                AppContext.instance.post(PublishResultAction(this, id))
            }
            // Closes the editor right away; the publish result arrives later through the callback
            // posted to AppContext.
            MainActivity.hideEditPage(activity)
        }else {
            ViewShaker.shake(activity.findViewById<EditText>(ViewIds.edit))
        }
    }
}
