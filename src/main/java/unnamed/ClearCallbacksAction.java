package unnamed;

import kotlin.jvm.internal.Lambda;
import android.graphics.Bitmap;

import app.chat.ImageCache;
import app.chat.UrlResponseHandler;

import kotlin.jvm.functions.Function1;

import java.util.List;

public final class ClearCallbacksAction
  extends Lambda
  implements kotlin.jvm.functions.Function0
{
  public final int mode;
  public final Object owner;

  public ClearCallbacksAction(int paramInt, Object paramObject)
  {
    super(0);
    mode = paramInt;
    owner = paramObject;
  }
  
  @Override
  public final Object invoke()
  {
    int mode = this.mode;
    // Modes 0 and 1 do the same work. owner must be a UrlResponseHandler, and any other mode
    // throws.
    if (mode != 0)
    {
      if (mode != 1) {
        throw null;
      }
      // Clears the list in place and keeps the key's map entry. A missing list is skipped.
      List<Function1<Bitmap, kotlin.Unit>> paramItem = ImageCache.pendingCallbacks.get(((UrlResponseHandler)owner).key);
      if (paramItem != null) {
        paramItem.clear();
      }
      return kotlin.Unit.INSTANCE;
    }
    List<Function1<Bitmap, kotlin.Unit>> paramItem = ImageCache.pendingCallbacks.get(((UrlResponseHandler)owner).key);
    if (paramItem != null) {
      paramItem.clear();
    }
    return kotlin.Unit.INSTANCE;
  }
}
