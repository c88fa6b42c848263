/*
 * Abstract source of views fetched by position, with a check of whether views are available.
 */
package max;

import android.view.View;

public abstract class ViewProvider {
  public abstract boolean isAvailable();
  public abstract View getViewAt(int pos);
}
