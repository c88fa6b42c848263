package max;

import kotlin.reflect.jvm.internal.impl.descriptors.CallableDescriptor;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function1;

public final class ExtensionReceiverTypeGetter extends Lambda implements Function1 {
   public static final ExtensionReceiverTypeGetter INSTANCE = new ExtensionReceiverTypeGetter();

   /**
    * Expects a CallableMemberDescriptor and returns the type of its extension receiver. It throws
    * if value is null, is another type, or has no extension receiver.
    */
   @Override
   public Object invoke(Object value) {
      CallableDescriptor it = (CallableMemberDescriptor)value;
      Intrinsics.checkNotNullParameter(it, "it");
      TypedElement receiver = it.getExtensionReceiverParameter();
      Intrinsics.checkNotNull(receiver);
      ComparableKey type = receiver.getType();
      Intrinsics.checkNotNullExpressionValue(type, "it.extensionReceiverParameter!!.type");
      return type;
   }

   public ExtensionReceiverTypeGetter() {
      super(1);
   }
}
