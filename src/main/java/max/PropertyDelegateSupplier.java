/*
 * Zero-argument lambda whose invoke result depends on classId. It returns a getter for a property
 * reference, the value of that reference's backing Java field on its bound receiver, or a setter
 * for a mutable property.
 */
package max;

import java.lang.reflect.Field;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function0;

public final class PropertyDelegateSupplier extends Lambda implements Function0 {
    public final int classId;
    public final Object target;

    @Override
    public Object invoke() {
        int i = this.classId;
        if (i == 0) {
            return new PropertyReference.Getter((PropertyReference) this.target);
        }
        if (i == 1) {
            PropertyReference propertyReference = (PropertyReference) this.target;
            PropertyBase kProperty1 = (PropertyBase) propertyReference;
            Field javaField = kProperty1.javaField();
            PropertyReference propertyReference2 = (PropertyReference) this.target;
            Object boundReceiver = CloseHelper.getBoundReceiver(propertyReference2.receiver, propertyReference2.getOwner());
            try {
                // With no bound receiver and no delegate method on the owner the read is refused;
                // otherwise a property without a backing field yields null.
                if (boundReceiver == PropertyBase.NO_RECEIVER && kProperty1.getOwner().getDelegateMethod() == null) {
                    throw new RuntimeException("'" + propertyReference + "' is not an extension property and thus getExtensionDelegate() is not going to work, " + "use getDelegate() instead");
                } else if (javaField != null) {
                    return javaField.get(boundReceiver);
                } else {
                    return null;
                }
            } catch (IllegalAccessException e) {
                // A reflective access failure is rethrown unchecked as ReflectiveAccessException.
                throw new ReflectiveAccessException(e);
            }
        } else {
            return new MutableProperty.Setter((MutableProperty) this.target);
        }
    }

    public PropertyDelegateSupplier(MutableProperty mutableProperty) {
        super(0);
        // Fixed at 2, which invoke treats as the setter case, as it does any value other than 0 or
        // 1.
        this.classId = 2;
        this.target = mutableProperty;
    }

    public PropertyDelegateSupplier(PropertyReference propertyReference, int i) {
        super(0);
        this.classId = i;
        this.target = propertyReference;
    }
}
