/*
 * Singleton one-argument function that maps a callable descriptor to the type of its extension
 * receiver. Only extension callables are valid input: a null argument, or a descriptor without an
 * extension receiver, makes the Intrinsics checks throw instead of returning null.
 */
package max;

import kotlin.reflect.jvm.internal.impl.descriptors.CallableDescriptor;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function1;
import kotlin.reflect.jvm.internal.impl.descriptors.ReceiverParameterDescriptor;
import kotlin.reflect.jvm.internal.impl.types.KotlinType;

public final class ExtensionReceiverTypeGetter extends Lambda implements Function1 {
   public static final ExtensionReceiverTypeGetter INSTANCE = new ExtensionReceiverTypeGetter();

   @Override
   public Object invoke(Object value) {
      CallableDescriptor it = (CallableDescriptor)value;
      Intrinsics.checkNotNullParameter(it, "it");
      ReceiverParameterDescriptor receiver = it.getExtensionReceiverParameter();
      Intrinsics.checkNotNull(receiver);
      KotlinType type = receiver.getType();
      Intrinsics.checkNotNullExpressionValue(type, "it.extensionReceiverParameter!!.type");
      return type;
   }

   public ExtensionReceiverTypeGetter() {
      // Arity 1 is passed to Lambda, matching Function1.
      super(1);
   }
}
