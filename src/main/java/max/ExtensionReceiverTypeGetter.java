package max;

import kotlin.reflect.jvm.internal.impl.descriptors.CallableDescriptor;

public final class ExtensionReceiverTypeGetter extends LambdaBase implements Function1 {
   public static final ExtensionReceiverTypeGetter INSTANCE = new ExtensionReceiverTypeGetter();

   /**
    * Expects a CallableMemberDescriptor and returns the type of its extension receiver. It throws
    * if value is null, is another type, or has no extension receiver.
    */
   @Override
   public Object invoke(Object value) {
      CallableDescriptor it = (CallableMemberDescriptor)value;
      KotlinChecks.checkNotNullParameter(it, "it");
      TypedElement receiver = it.getExtensionReceiverParameter();
      KotlinChecks.checkNotNull(receiver);
      ComparableKey type = receiver.getType();
      KotlinChecks.checkNotNullExpressionValue(type, "it.extensionReceiverParameter!!.type");
      return type;
   }

   public ExtensionReceiverTypeGetter() {
      super(1);
   }
}
