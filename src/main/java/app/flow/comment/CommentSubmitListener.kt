/*
 * Sends the comment editor's text: non-blank trimmed input is published under the activity's
 * commentId and the editor closes, while blank input shakes the field.
 */
package app.flow.comment

import android.view.View
import android.widget.EditText
import app.chat.CommentStore
import app.animation.ViewShaker
import app.flow.ViewIds
import app.localdb.AppContext
import com.evroro.flow.comment.MainActivity

class CommentSubmitListener(val activity:MainActivity):View.OnClickListener {
    override fun onClick(view:View?) {
        val text=activity.findViewById<EditText>(ViewIds.edit)!!.text.toString().trim()
        if(!text.isBlank()) {
            val commentId=activity.commentId
            // The field is read again and trimmed, which gives the same string as text; inside the
            // lambda, this is the listener itself.
            CommentStore.publishComment(commentId, 1, activity.findViewById<EditText>(ViewIds.edit)!!.text.toString().trim()){
                    id->
                AppContext.instance.post(PublishResultAction(this, id))
            }
            MainActivity.hideEditPage(activity)
        }else {
            ViewShaker.shake(activity.findViewById<EditText>(ViewIds.edit))
        }
    }
}
