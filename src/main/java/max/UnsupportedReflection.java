/*
 * Singleton declaration container used where Kotlin reflection cannot introspect, such as local
 * functions, lambdas and typealiases. Every lookup method throws MessageError with the same
 * message through throwUnsupported. getLocalProperty is the one exception and returns null.
 */
package max;

import kotlin.reflect.jvm.internal.KDeclarationContainerImpl;
import kotlin.reflect.jvm.internal.impl.descriptors.ConstructorDescriptor;
import kotlin.reflect.jvm.internal.impl.descriptors.FunctionDescriptor;
import kotlin.reflect.jvm.internal.impl.descriptors.PropertyDescriptor;
import kotlin.reflect.jvm.internal.impl.name.Name;

import java.util.Collection;
import kotlin.reflect.KCallable;

public final class UnsupportedReflection extends KDeclarationContainerImpl {
    public static final UnsupportedReflection instance = new UnsupportedReflection();

    /**
     * Declared to return Void but always throws, so callers can write it where a value is
     * expected.
     */
    public final Void throwUnsupported() {
        throw new MessageError("Introspecting local functions, lambdas, anonymous functions, local variables and typealiases is not yet fully supported in Kotlin reflection");
    }

    @Override // KDeclarationContainerImpl
    public Class<?> getJClass() {
        throwUnsupported();
        // Never reached; the Void return type does not tell Java the call cannot return, so this
        // throw satisfies the method's need to return or throw.
        throw null;
    }

    @Override // KDeclarationContainer
    public Collection<KCallable<?>> getMembers() {
        throwUnsupported();
        throw null;
    }

    @Override // KDeclarationContainerImpl
    public Collection<ConstructorDescriptor> getConstructorDescriptors() {
        throwUnsupported();
        throw null;
    }

    @Override // KDeclarationContainerImpl
    public Collection<FunctionDescriptor> getFunctions(Name name) {
        throwUnsupported();
        throw null;
    }

    @Override // KDeclarationContainerImpl
    public Collection<PropertyDescriptor> getProperties(Name name) {
        throwUnsupported();
        throw null;
    }

    @Override // KDeclarationContainerImpl
    public PropertyDescriptor getLocalProperty(int i) {
        // Unlike the other members, this does not throw; it returns null for any index.
        return null;
    }
}
