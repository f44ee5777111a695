/*
 * Turns a profile upload result code into a toast and, on success, writes the returned digest into
 * slot 0 of the adapter list and refreshes that row.
 */
package app.home.photo;

import app.localdb.AppContext;

import com.evroro.home.photo.MainActivity;

import kotlin.jvm.internal.Intrinsics;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class ProfileUploadResultAction extends Lambda<Unit> implements Function0<Unit> {
    public final ProfileUploadCallback owner;
    public final int resultCode;
    public final String md5;

    public ProfileUploadResultAction(ProfileUploadCallback owner, int resultCode, String md5) {
        super(0);
        this.owner = owner;
        this.resultCode = resultCode;
        this.md5 = md5;
    }

    @Override
    public Unit invoke() {
        // Only code 0 changes the list; the other codes only show a toast.
        switch (resultCode) {
            case 0:AppContext.showToast("上传成功");
                MainActivity activity = owner.owner.activity;
                // update list
                PhotoAdapter adapter = activity.adapter;
                Intrinsics.checkNotNullParameter(md5, "md5");
                // Overwrites index 0 rather than inserting, so the list must already hold the
                // profile entry there.
                adapter.photos.set(0, md5);
                adapter.notifyItemChanged(0);
                break;
            case -1:AppContext.showToast("上传失败");break;
            case -2:AppContext.showToast("网络异常");break;
            default: AppContext.showToast("未知错误");break;
        }
        return Unit.INSTANCE;
    }
}
