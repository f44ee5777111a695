/*
 * Turns a gallery upload result code into a toast and, on success, appends the returned digest to
 * the adapter list. That digest is what PhotoUploadHandler's duplicate check later searches for.
 */
package app.home.photo;

import app.localdb.AppContext;


import kotlin.jvm.internal.Intrinsics;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class UploadResultAction extends Lambda<Unit> implements Function0<Unit> {
    public final UploadCallback owner;
    public final int resultCode;
    public final String md5;

    public UploadResultAction(UploadCallback owner, int resultCode, String md5) {
        super(0);
        this.owner = owner;
        this.resultCode = resultCode;
        this.md5 = md5;
    }

    @Override
    public Unit invoke() {
        switch (this.resultCode) {
            case 0:AppContext.showToast("上传成功");
                // update list
                PhotoAdapter adapter = owner.owner.activity.adapter;
                Intrinsics.checkNotNullParameter(md5, "md5");
                adapter.photos.add(md5);
                // The index is read after the add, so it is the new last row, e.g. three entries
                // become four and row 3 is reported as inserted.
                adapter.notifyItemInserted(adapter.photos.size()-1);
                break;
            case -1:AppContext.showToast("上传失败");break;
            case -2:AppContext.showToast("网络异常");break;
            default: AppContext.showToast("未知错误");break;
        }
        return Unit.INSTANCE;
    }
}
