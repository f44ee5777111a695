package app.flow.comment;

import app.flow.ViewIds;
import app.localdb.AppContext;

import com.evroro.ui.comment.CommentTable;

import kotlin.jvm.functions.Function0;
import support.collections.i_2;

import lombok.val;

/**
 * Shows the publish outcome for a comment.
 */
public final class PublishResultAction extends i_2 implements Function0 {
	
	public final CommentSubmitListener owner;
	
	public final long commentId;
	
	@Override
	public Object invoke() {
		// -1 marks a failed publish. Only a real id is added to the table.
		if (commentId != -1L) {
			((AppContext.AppInfoHolder) null).showToast(AppContext.instance, "发布成功", 0, 2);
			val table = (CommentTable)owner.outer.activity.getCachedView(ViewIds.table);
			table.addComment(commentId);
		} else {
			((AppContext.AppInfoHolder) null).showToast(AppContext.instance, "发布失败", 0, 2);
		}
		return kotlin.Unit.INSTANCE;
	}
	
	public PublishResultAction(CommentSubmitListener owner, long commentId) {
		super(0);
		this.owner = owner;
		this.commentId = commentId;
	}
}
