/*
 * Turns Kotlin reflection descriptors into runtime wrappers tied to one container. A property
 * descriptor becomes a read-only or mutable wrapper whose numbered variant matches its receiver
 * count. Function descriptors become FunctionlessPropertyImpl wrappers, and constructors, getters
 * and setters are routed the same way through visitFunctionDescriptor. Every other descriptor kind
 * yields null, so callers must treat null as meaning no wrapper. The data argument is expected to
 * be Unit.
 */
package max;

import kotlin.reflect.jvm.internal.impl.descriptors.ClassDescriptor;
import kotlin.reflect.jvm.internal.impl.descriptors.ConstructorDescriptor;
import kotlin.reflect.jvm.internal.impl.descriptors.FunctionDescriptor;
import kotlin.reflect.jvm.internal.impl.descriptors.ModuleDescriptor;
import kotlin.reflect.jvm.internal.impl.descriptors.PackageFragmentDescriptor;
import kotlin.reflect.jvm.internal.impl.descriptors.PropertyDescriptor;
import kotlin.reflect.jvm.internal.impl.descriptors.PropertyGetterDescriptor;
import kotlin.reflect.jvm.internal.impl.descriptors.PropertySetterDescriptor;
import kotlin.reflect.jvm.internal.impl.descriptors.ReceiverParameterDescriptor;
import kotlin.reflect.jvm.internal.impl.descriptors.TypeAliasDescriptor;
import kotlin.reflect.jvm.internal.impl.descriptors.TypeParameterDescriptor;
import kotlin.reflect.jvm.internal.impl.descriptors.ValueParameterDescriptor;
import kotlin.reflect.jvm.internal.impl.descriptors.impl.PropertyDescriptorImpl;
import kotlin.reflect.jvm.internal.impl.descriptors.impl.VariableDescriptorImpl;

import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;
public class PropertyVisitor implements DescriptorVisitor {
    /**
     * Shared owner passed to every wrapper this visitor creates.
     */
    public final Container container;

    public PropertyVisitor(Container container) {
        Intrinsics.checkNotNullParameter(container, "container");
        this.container = container;
    }

    @Override
    public Object visitPropertyDescriptor(PropertyDescriptor descriptor, Object data) {
        // Casting data to Unit throws ClassCastException for any other value, and the check
        // rejects null data.
        Intrinsics.checkNotNullParameter((Unit) data, "data");
        // The descriptor must be a PropertyDescriptorImpl, and also a VariableDescriptorImpl
        // below; any other implementation throws ClassCastException.
        PropertyDescriptorImpl impl = (PropertyDescriptorImpl) descriptor;
        // Counts receivers (dispatch and extension), 0 to 2. The count picks the
        // numbered variant.
        int propertyParameters = (impl.getDispatchReceiverParameter() != null ? 1 : 0) + (impl.getExtensionReceiverParameter() != null ? 1 : 0);
        // isVar chooses the family: a val gives PropertyImpl0/1/2 and a var gives
        // MutablePropertyImpl0/1/2. For example, a var declared as an extension inside a class has
        // both receivers and becomes MutablePropertyImpl2, while a top-level val becomes
        // PropertyImpl0.
        if (!((VariableDescriptorImpl) descriptor).isVar) {
            if (propertyParameters == 0) {
                return new PropertyImpl0<>(this.container, descriptor);
            }
            if (propertyParameters == 1) {
                return new PropertyImpl1<>(this.container, descriptor);
            }
            if (propertyParameters == 2) {
                return new PropertyImpl2<>(this.container, descriptor);
            }
        } else {
            if (propertyParameters == 0) {
                return new MutablePropertyImpl0<>(this.container, descriptor);
            }
            if (propertyParameters == 1) {
                return new MutablePropertyImpl1<>(this.container, descriptor);
            }
            if (propertyParameters == 2) {
                return new MutablePropertyImpl2<>(this.container, descriptor);
            }
        }
        throw new MessageError("Unsupported property: " + descriptor);
    }

    /**
     * Package fragments, receiver parameters, modules, type aliases, value parameters, classes,
     * scripts and type parameters all produce null here and in the matching methods below.
     */
    @Override
    public Object visitPackageFragmentDescriptor(PackageFragmentDescriptor descriptor, Object data) {
        return null;
    }

    @Override
    public Object visitReceiverParameterDescriptor(ReceiverParameterDescriptor descriptor, Object data) {
        return null;
    }

    @Override
    public Object visitModuleDescriptor(ModuleDescriptor module, Object data) {
        return null;
    }

    @Override
    public Object visitTypeAliasDescriptor(TypeAliasDescriptor descriptor, Object data) {
        return null;
    }

    @Override
    public Object visitValueParameterDescriptor(ValueParameterDescriptor descriptor, Object data) {
        return null;
    }

    @Override
    public Object visitConstructorDescriptor(ConstructorDescriptor constructorDescriptor, Object data) {
        // Constructors are handled exactly like functions.
        return visitFunctionDescriptor(constructorDescriptor, data);
    }

    @Override
    public Object visitClassDescriptor(ClassDescriptor descriptor, Object data) {
        return null;
    }

    @Override
    public Object visitScriptDescriptor(ScriptDescriptor descriptor, Object data) {
        return null;
    }

    @Override
    public Object visitTypeParameterDescriptor(TypeParameterDescriptor descriptor, Object data) {
        return null;
    }

    @Override
    public Object visitFunctionDescriptor(FunctionDescriptor descriptor, Object data) {
        // Casting data to Unit throws ClassCastException for other values, and the null checks
        // reject a null descriptor or null data.
        Unit unit = (Unit) data;
        Intrinsics.checkNotNullParameter(descriptor, "descriptor");
        Intrinsics.checkNotNullParameter(unit, "data");
        return new FunctionlessPropertyImpl(this.container, descriptor);
    }

    @Override
    public Object visitPropertyGetterDescriptor(PropertyGetterDescriptor descriptor, Object data) {
        // Getters and setters are wrapped as functions, not as properties.
        return visitFunctionDescriptor(descriptor, data);
    }

    @Override
    public Object visitPropertySetterDescriptor(PropertySetterDescriptor descriptor, Object data) {
        return visitFunctionDescriptor(descriptor, data);
    }
}
