package unnamed;

import android.graphics.Bitmap;

import app.chat.ImageCache;
import app.chat.UrlResponseHandler;

import i.m.b.l;
import support.collections.i_2;

import java.util.List;

public final class ClearCallbacksAction
  extends i_2
  implements i.m.b.a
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
  public final Object a()
  {
    int mode = this.mode;
    // Modes 0 and 1 do the same work. owner must be a UrlResponseHandler, and any other mode
    // throws.
    if (mode != 0)
    {
      if (mode != 1) {
        throw null;
      }
      // Clears the list in place and keeps the url's map entry. A missing list is skipped.
      List<l<Bitmap, i.i_2>> paramItem = ImageCache.pendingCallbacks.get(((UrlResponseHandler)owner).url);
      if (paramItem != null) {
        paramItem.clear();
      }
      return i.i_2.a;
    }
    List<l<Bitmap, i.i_2>> paramItem = ImageCache.pendingCallbacks.get(((UrlResponseHandler)owner).url);
    if (paramItem != null) {
      paramItem.clear();
    }
    return i.i_2.a;
  }
}
