package unnamed;

import kotlin.jvm.internal.Lambda;
import android.graphics.Bitmap;

import app.datepicker.BasePopup;
import app.album.AlbumSelectorDialog;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class BitmapStoreAction
  extends Lambda<Object>
  implements Function1<Object, Object>
{
  public final int mode;
  public final Object store;
  public final Object key;

  public BitmapStoreAction(int paramInt, Object paramObject1, Object paramObject2)
  {
    super(1);
    mode = paramInt;
    store = paramObject1;
    key = paramObject2;
  }
  
  @Override
  public final Object invoke(Object paramObject)
  {
    int mode = this.mode;
    Object localObject;
    // Modes 0 and 1 behave the same. Only mode 2 passes true as the last completion flag.
    // store must be an AlbumSelectorDialog and key a String in every mode.
    if (mode != 0)
    {
      if (mode != 1)
      {
        if (mode != 2) {
          throw null;
        }
        localObject = (Bitmap)paramObject;
        // The popup is hidden before completion gets the bitmap. A null bitmap never reaches
        // completion and ends in a throw.
        if (localObject != null)
        {
          ((AlbumSelectorDialog)store).hide();
          ((AlbumSelectorDialog)store).completion.invoke((Bitmap)localObject, (String)key, true);
          return kotlin.Unit.INSTANCE;
        }
        throw new NullPointerException("Parameter specified as non-null is null: parameter bitmap");
      }
      localObject = (Bitmap)paramObject;
      if (localObject != null)
      {
        ((AlbumSelectorDialog)store).hide();
        ((AlbumSelectorDialog)store).completion.invoke((Bitmap)localObject, (String)key, false);
        return kotlin.Unit.INSTANCE;
      }
      throw new NullPointerException("Parameter specified as non-null is null: parameter bitmap");
    }
    localObject = (Bitmap)paramObject;
    if (localObject != null)
    {
      ((AlbumSelectorDialog)store).hide();
      ((AlbumSelectorDialog)store).completion.invoke((Bitmap)localObject, (String)key, false);
      return kotlin.Unit.INSTANCE;
    }
    throw new NullPointerException("Parameter specified as non-null is null: parameter bitmap");
  }
}
