/*
 * Starts removing one photo by posting its file name as a form field to the photo endpoint with
 * method=remove. PhotoRemoveCallback is handed a DeleteCallback that holds this action, so the
 * result can reach DeleteResultAction along with this action's activity and position.
 */
package app.home.photo;

import app.chat.PhotoRemoveCallback;

import com.evroro.home.photo.MainActivity;
import com.evroro.model.Net;

import kotlin.jvm.internal.Intrinsics;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class PhotoDeleteAction extends Lambda<Unit> implements Function0<Unit> {
    public final MainActivity activity;
    public final String file;
    public final int position;

    public PhotoDeleteAction(MainActivity activity, String file, int position) {
        super(0);
        this.activity = activity;
        this.file = file;
        this.position = position;
    }

    @Override
    public Unit invoke() {
        // The callback keeps this action as owner, which is how the result step later finds the
        // adapter and the row to remove.
        DeleteCallback callback = new DeleteCallback(this);
        // Throws if file is null, before any request is built.
        Intrinsics.checkNotNullParameter(file, "file");
        Net.FormBuilder form = new Net.FormBuilder();
        form.add("file", file);
        Net.http.enqueueJson(Net.baseUrl + "/photo?method=remove", form.build(), new PhotoRemoveCallback(callback, file));
        return Unit.INSTANCE;
    }
}
