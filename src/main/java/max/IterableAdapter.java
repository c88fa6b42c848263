/*
 * An adapter that writes an iterable by passing each element, in iteration order, to the element
 * adapter. A null value writes nothing.
 */
package max;

import javax.annotation.Nullable;

public class IterableAdapter extends Adapter {
  public final Adapter elementAdapter;

  public IterableAdapter(Adapter elementAdapter) {
    this.elementAdapter = elementAdapter;
  }

  @Override
  public void write(RequestBuilder builder, @Nullable Object o)  {
    Iterable iterable = (Iterable)o;
    if (iterable != null) {
      for (Object element : iterable) {
        elementAdapter.write(builder, element);
      }
    }
  }
}
