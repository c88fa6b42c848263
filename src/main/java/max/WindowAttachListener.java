/*
 * A one-shot attach listener. On the first attach it unregisters itself and releases the view's
 * entry in ViewCompat.stateManager, and detaching does nothing.
 */
package max;

import android.view.View;

import java.util.WeakHashMap;
import androidx.core.view.ViewCompat;

public final class WindowAttachListener implements View.OnAttachStateChangeListener {
  @Override // android.view.View.OnAttachStateChangeListener
  public void onViewAttachedToWindow(View view) {
    // Removing itself first means later re-attaches of the same view do not call release again.
    view.removeOnAttachStateChangeListener(this);
    WeakHashMap<View, ViewEntry> viewEntries = ViewCompat.viewEntries;
    ViewCompat.stateManager.release(view);
  }

  @Override // android.view.View.OnAttachStateChangeListener
  public void onViewDetachedFromWindow(View view) {
  }
}
