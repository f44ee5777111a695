/*
 * Base activity for screens that close with a swipe or a back view: a subclass passes a layout id,
 * and onCreate inflates it before wiring the optional swiper and back views to finish(). It gates
 * startActivityForResult so that a second start is ignored until onResume, and it forwards resume,
 * pause and destroy to weakly held lifecycle callbacks, pruning any that were already collected.
 * While backPressHandler is set, the back key goes to that popup instead of closing the screen.
 */
package app.imageviewer;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;

import app.R;

import app.datepicker.BasePopup;

import com.evroro.ui.component.Swiper;

import androidx.appcompat.app.AppCompatActivity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class SwipeCloseActivity extends AppCompatActivity {
  /**
   * The layout id is only stored here; onCreate passes it to setContentView.
   */
  public SwipeCloseActivity(int layoutResId) {
    this.layoutResId = layoutResId;
    startAllowed = true;
    listeners = new ArrayList<>();
  }

  public interface LifecycleCallback {
    void onActivityResume();

    void onActivityPause();

    void onActivityDestroy();
  }

  // Only one activity may be started until this one is resumed again
  @Override public void startActivityForResult(Intent intent, int requestCode, Bundle bundle) {
    if (!startAllowed) {
      return;
    }
    // Only onResume sets the flag back to true after construction.
    startAllowed = false;
    super.startActivityForResult(intent, requestCode, bundle);
  }

  @Override public void onResume() {
    super.onResume();
    startAllowed = true;
    int i = 0;
    List<WeakReference<SwipeCloseActivity.LifecycleCallback>> callbacks = this.listeners;
    // entries whose callback has been collected are dropped on the way
    for (int size = callbacks.size(); i < size; i++) {
      WeakReference<SwipeCloseActivity.LifecycleCallback> listener = callbacks.get(i);
      SwipeCloseActivity.LifecycleCallback callback = listener.get();
      if (callback != null) {
        callback.onActivityResume();
      }

      // The reference is read again after the callback runs. Removing entry i and stepping both i
      // and size back keeps the next entry from being skipped: with three entries and the second
      // one collected, i returns to 1 and size becomes 2.
      if (listener.get() == null) {
        callbacks.remove(i);
        --i;
        --size;
      }
    }
  }

  @Override public void onPause() {
    super.onPause();
    int i = 0;
    List<WeakReference<SwipeCloseActivity.LifecycleCallback>> callbacks = this.listeners;
    for (int size = callbacks.size(); i < size; i++) {
      WeakReference<SwipeCloseActivity.LifecycleCallback> listener = callbacks.get(i);
      SwipeCloseActivity.LifecycleCallback callback = listener.get();
      if (callback != null) {
        callback.onActivityPause();
      }

      if (listener.get() == null) {
        callbacks.remove(i);
        --i;
        --size;
      }
    }
  }

  @Override public void onDestroy() {
    super.onDestroy();
    int i = 0;
    List<WeakReference<SwipeCloseActivity.LifecycleCallback>> callbacks = this.listeners;
    for (int size = callbacks.size(); i < size; i++) {
      WeakReference<SwipeCloseActivity.LifecycleCallback> listener = callbacks.get(i);
      SwipeCloseActivity.LifecycleCallback callback = listener.get();
      if (callback != null) {
        callback.onActivityDestroy();
      }

      if (listener.get() == null) {
        callbacks.remove(i);
        --i;
        --size;
      }
    }
  }

  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
      Window window = this.getWindow();
      // light status bar
      window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
      window.setStatusBarColor(Color.WHITE);
    }

    // The layout must be set before the findViewById lookups below; a screen without a swiper or
    // back view simply skips those hooks.
    this.setContentView(layoutResId);
    Swiper swiper = (Swiper)this.findViewById(R.id.swiper);
    if (swiper != null) {
      swiper.setCallBack(new Swiper.SwipeCallback() {
        @Override
        public void onSwipe() {
          SwipeCloseActivity.this.finish();
        }
      });
    }

    View back = this.findViewById(R.id.back);
    if (back != null) {
      back.setOnClickListener(new View.OnClickListener() {
        @Override
        public final void onClick(View view) {
          SwipeCloseActivity.this.finish();
        }
      });
    }

  }

  @Override public boolean dispatchKeyEvent(KeyEvent event) {
    boolean handled;
    if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
      if (this.backPressHandler != null) {
        // the back key is consumed and handed to the popup on release
        if (event.getAction() == KeyEvent.ACTION_UP) {
          BasePopup handler = this.backPressHandler;
          handler.hideTopmost();
        }

        handled = true;
      } else {
        handled = super.dispatchKeyEvent(event);
      }
    } else {
      handled = super.dispatchKeyEvent(event);
    }

    return handled;
  }

  public boolean startAllowed;
  public int layoutResId;
  public BasePopup backPressHandler;
  /**
   * The list is public, so outside code adds entries; weak references let a callback be collected
   * without removing itself.
   */
  public List<WeakReference<SwipeCloseActivity.LifecycleCallback>> listeners;
}
