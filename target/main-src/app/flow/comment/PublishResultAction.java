package app.flow.comment;

import app.flow.ViewIds;
import app.localdb.AppContext;

import com.evroro.ui.comment.CommentTable;

import i.m.b.a;
import support.collections.i_2;

import lombok.val;

/**
 * Shows the publish outcome for a comment.
 */
public final class PublishResultAction extends i_2 implements a {
	
	public final CommentSubmitListener owner;
	
	public final long commentId;
	
	@Override
	public Object a() {
		// -1 marks a failed publish. Only a real id is added to the table.
		if (commentId != -1L) {
			((AppContext.AppInfoHolder) null).showToast(AppContext.instance, "发布成功", 0, 2);
			val table = (CommentTable)owner.outer.activity.getCachedView(ViewIds.table);
			table.addComment(commentId);
		} else {
			((AppContext.AppInfoHolder) null).showToast(AppContext.instance, "发布失败", 0, 2);
		}
		return i.i_2.a;
	}
	
	public PublishResultAction(CommentSubmitListener owner, long commentId) {
		super(0);
		this.owner = owner;
		this.commentId = commentId;
	}
}
