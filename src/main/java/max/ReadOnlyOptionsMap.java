/*
 * Observable option value that lets changes through until its options object is locked, then
 * throws on any change.
 */
package max;

import kotlin.reflect.KProperty;

import kotlin.reflect.jvm.internal.impl.renderer.DescriptorRendererOptionsImpl;

public final class ReadOnlyOptionsMap extends ObservableValue<Object> {
  public final Object value2;
  public final DescriptorRendererOptionsImpl options;

  public ReadOnlyOptionsMap(Object from, Object to, DescriptorRendererOptionsImpl changes) {
    // The second argument is the initial value; the first is only stored in value2.
    super(to);
    this.value2 = from;
    this.options = changes;
  }

  @Override
  public boolean beforeChange(KProperty<?> property, Object oldValue, Object newValue) {
    if (this.options.isLocked()) {
      throw new IllegalStateException("Cannot modify readonly DescriptorRendererOptionsImpl");
    } else {
      return true;
    }
  }
}
