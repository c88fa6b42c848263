/*
 * Zero-argument Kotlin function over a fixed list of ListItem. Every invoke returns the same
 * stored list reference.
 */
package max;

import java.util.List;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function0;

public final class ItemListSupplier extends Lambda implements Function0 {
  public final List<ListItem> items;

  @Override
  public Object invoke() {
        return this.items;
    }

  public ItemListSupplier(List<? extends ListItem> list) {
      super(0);
      this.items = (List<ListItem>) list;
    }
}
