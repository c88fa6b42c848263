package max;

import kotlin.reflect.jvm.internal.impl.renderer.DescriptorRendererOptions;

public final class ReadOnlyOptionsMap extends ObservableValue<Object> {
  public final Object value2;
  public final DescriptorRendererOptions options;

  public ReadOnlyOptionsMap(Object from, Object to, DescriptorRendererOptions changes) {
    super(to);
    this.value2 = from;
    this.options = changes;
  }

  @Override
  public boolean beforeChange(Property2<?> property, Object oldValue, Object newValue) {
    // Once options.readOnly is true, every change throws. Otherwise every change is allowed.
    if (this.options.readOnly) {
      throw new IllegalStateException("Cannot modify readonly DescriptorRendererOptions");
    } else {
      return true;
    }
  }
}
