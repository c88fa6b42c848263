/*
 * A one-argument Kotlin function, shared through INSTANCE, that labels a property descriptor as
 * its debug rendering joined by " | " to its JVM property signature.
 */
package max;

import kotlin.reflect.jvm.internal.RuntimeTypeMapper;

import kotlin.reflect.jvm.internal.impl.descriptors.PropertyDescriptor;
import kotlin.reflect.jvm.internal.impl.renderer.DescriptorRenderer;

import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
public final class DescriptorLabelFunction extends Lambda implements Function1 {
   public static final DescriptorLabelFunction INSTANCE = new DescriptorLabelFunction();

   @Override
   public Object invoke(Object value) {
      // Any argument that is not a PropertyDescriptor fails here with ClassCastException, before
      // the null check runs.
      PropertyDescriptor descriptor = (PropertyDescriptor) value;
      Intrinsics.checkNotNullParameter(descriptor, "descriptor");
      String rendered = DescriptorRenderer.DEBUG_TEXT.render(descriptor);
      // Gives "<debug text> | <signature>".
      return rendered + " | " + RuntimeTypeMapper.INSTANCE.mapPropertySignature(descriptor).asString();
   }

   public DescriptorLabelFunction() {
      super(1);
   }
}
