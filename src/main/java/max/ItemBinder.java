/*
 * ItemBinder is a base for objects that bind an item with activity options and later release that
 * binding.
 */
package max;

import android.annotation.SuppressLint;
import androidx.core.app.ActivityOptionsCompat;

public abstract class ItemBinder<I> {

  public abstract void bind(@SuppressLint("UnknownNullness") I i, ActivityOptionsCompat itemHolder);

  public abstract void unbind();
}
