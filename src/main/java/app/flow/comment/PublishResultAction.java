/*
 * Reports the outcome of publishing a comment as a no-argument function. A commentId of -1 means
 * failure and only shows the failure toast. Any other id shows the success toast and adds that id
 * to the table view of the owner's activity.
 */
package app.flow.comment;

import kotlin.jvm.internal.Lambda;
import app.flow.ViewIds;
import app.localdb.AppContext;

import com.evroro.ui.comment.CommentTable;

import kotlin.jvm.functions.Function0;

import lombok.val;

public final class PublishResultAction extends Lambda<kotlin.Unit> implements Function0<kotlin.Unit> {
	
	public final CommentSubmitListener owner;
	
	public final long commentId;
	
	@Override
	public kotlin.Unit invoke() {
		if (commentId != -1L) {
			AppContext.showToast("发布成功");
			val table = (CommentTable)owner.getActivity().getCachedView(ViewIds.table);
			table.addComment(commentId);
		} else {
			AppContext.showToast("发布失败");
		}
		return kotlin.Unit.INSTANCE;
	}
	
	public PublishResultAction(CommentSubmitListener owner, long commentId) {
		super(0);
		this.owner = owner;
		this.commentId = commentId;
	}
}
