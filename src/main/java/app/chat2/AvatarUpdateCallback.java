/*
 * A Kotlin one-argument function that stores a received Bitmap as the owner activity's peer
 * avatar. It then redraws the activity's whole chat list so the rows pick up the new image.
 */
package app.chat2;

import kotlin.jvm.internal.Lambda;
import android.graphics.Bitmap;

import kotlin.jvm.internal.Intrinsics;

/**
 * 更新头像 回调
 */
public final class AvatarUpdateCallback extends Lambda implements kotlin.jvm.functions.Function1 {
    public final AvatarCallback owner;

    /**
     * 更新头像 回调
     */
    @Override public Object invoke(final Object bitmapObject) {
        final Bitmap bitmap = (Bitmap)bitmapObject;

        // The cast lets null through, so this check is what rejects a null bitmap.
        Intrinsics.checkNotNullParameter(bitmap, "bitmap");

        owner.activity.peerAvatar = bitmap; // 通过Bitmap参数 设置头像

        // 通知聊天列表刷新
        owner.activity.getChatList().notifyDataSetChanged();

        return kotlin.Unit.INSTANCE;
    }

    /**
     * 构造函数
     */
    public AvatarUpdateCallback(final AvatarCallback owner) { super(1); this.owner = owner; }
}
