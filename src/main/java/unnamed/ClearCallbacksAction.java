/*
 * A no-argument callback that empties the pending callback list ImageCache keeps for the owning
 * UrlResponseHandler's key, then returns Unit. Modes 0 and 1 do identical work; any other mode
 * throws a NullPointerException.
 */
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

  public ClearCallbacksAction(int mode, Object owner)
  {
    // Arity 0 matches the argument-free invoke.
    super(0);
    this.mode = mode;
    this.owner = owner;
  }
  
  @Override
  public final Object invoke()
  {
    if (mode != 0)
    {
      if (mode != 1) {
        throw null;
      }
      // Clears the list in place and keeps the key's map entry. A missing list is skipped.
      List<Function1<Bitmap, kotlin.Unit>> callbacks = ImageCache.pendingCallbacks.get(((UrlResponseHandler)owner).key);
      if (callbacks != null) {
        callbacks.clear();
      }
      return kotlin.Unit.INSTANCE;
    }
    // owner must be a UrlResponseHandler, or this cast throws ClassCastException.
    List<Function1<Bitmap, kotlin.Unit>> callbacks = ImageCache.pendingCallbacks.get(((UrlResponseHandler)owner).key);
    if (callbacks != null) {
      callbacks.clear();
    }
    return kotlin.Unit.INSTANCE;
  }
}
