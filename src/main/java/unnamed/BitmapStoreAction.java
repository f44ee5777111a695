/*
 * A one-argument callback that receives a Bitmap result, hides the captured album selector dialog
 * and hands the bitmap and the captured url to that dialog's completion function, then returns
 * Unit. The mode fixed at construction decides the final completion flag.
 */
package unnamed;

import kotlin.jvm.internal.Lambda;
import android.graphics.Bitmap;

import app.album.AlbumSelectorDialog;

import kotlin.jvm.functions.Function1;

public final class BitmapStoreAction
  extends Lambda<Object>
  implements Function1<Object, Object>
{
  /**
   * Picks the branch in invoke: 0, 1 or 2. Any other value makes invoke throw.
   */
  public final int mode;
  public final Object selector;
  public final Object url;

  public BitmapStoreAction(int mode, Object selector, Object url)
  {
    // Arity 1 matches the single result argument that invoke takes.
    super(1);
    this.mode = mode;
    this.selector = selector;
    this.url = url;
  }
  
  @Override
  public final Object invoke(Object result)
  {
    Bitmap bitmap;
    // Modes 0 and 1 behave the same. Only mode 2 passes true as the last completion flag.
    // selector must be an AlbumSelectorDialog and url a String in every mode.
    if (mode != 0)
    {
      if (mode != 1)
      {
        // Mode 3 or higher, or a negative mode, ends here with throw null, which raises a
        // NullPointerException.
        if (mode != 2) {
          throw null;
        }
        bitmap = (Bitmap)result;
        // A null result throws before hide, so the dialog stays shown and completion never runs.
        // Hide always comes before completion.
        if (bitmap != null)
        {
          ((AlbumSelectorDialog)selector).hide();
          ((AlbumSelectorDialog)selector).completion.invoke(bitmap, (String)url, true);
          return kotlin.Unit.INSTANCE;
        }
        throw new NullPointerException("Parameter specified as non-null is null: parameter bitmap");
      }
      bitmap = (Bitmap)result;
      if (bitmap != null)
      {
        ((AlbumSelectorDialog)selector).hide();
        ((AlbumSelectorDialog)selector).completion.invoke(bitmap, (String)url, false);
        return kotlin.Unit.INSTANCE;
      }
      throw new NullPointerException("Parameter specified as non-null is null: parameter bitmap");
    }
    bitmap = (Bitmap)result;
    if (bitmap != null)
    {
      ((AlbumSelectorDialog)selector).hide();
      ((AlbumSelectorDialog)selector).completion.invoke(bitmap, (String)url, false);
      return kotlin.Unit.INSTANCE;
    }
    throw new NullPointerException("Parameter specified as non-null is null: parameter bitmap");
  }
}
