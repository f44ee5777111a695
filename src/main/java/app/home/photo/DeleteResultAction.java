/*
 * Turns a photo-removal result code into a toast and, on success, drops the deleted entry from the
 * adapter's photo list and tells the adapter which row went away.
 */
package app.home.photo;

import app.localdb.AppContext;


import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class DeleteResultAction extends Lambda<Unit> implements Function0<Unit> {
    public final DeleteCallback owner;
    public final int resultCode;

    public DeleteResultAction(DeleteCallback owner, int resultCode) {
        super(0);
        this.owner = owner;
        this.resultCode = resultCode;
    }

    @Override
    public Unit invoke() {
        // Only code 0 touches the list; -1, -2 and any other value just show their own toast.
        switch (this.resultCode) {
            case 0:AppContext.showToast("删除成功");
                // update list
                PhotoAdapter adapter = owner.owner.activity.adapter;
                // The position was fixed when the delete started, so it must still index the same
                // entry; removing it shifts later rows down, e.g. removing 2 from five rows leaves
                // indices 0 to 3.
                int position = owner.owner.position;
                adapter.photos.remove(position);
                adapter.notifyItemRangeRemoved(position, 1);
                break;
            case -1:AppContext.showToast("删除失败");break;
            case -2:AppContext.showToast("网络异常");break;
            default: AppContext.showToast("未知错误");break;
        }
        return Unit.INSTANCE;
    }
}
