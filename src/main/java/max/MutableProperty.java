/*
 * A readable property that adds a setter, held in a Lazies.LazyValue built from a
 * PropertyDelegateSupplier over this property. builder() hands that setter out as the property's
 * BindableView builder. The setter, as a one-argument function, assigns its argument through the
 * property's setter.
 */
package max;

import kotlin.reflect.jvm.internal.impl.descriptors.PropertyDescriptor;

import kotlin.jvm.internal.Intrinsics;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
public final class MutableProperty<V> extends ReadableProperty<V> implements BindableView {
    public final Lazies.LazyValue<MutableProperty.Setter<V>> setterLazy;

    public MutableProperty(Container container, PropertyDescriptor propertyDescriptor) {
        super(container, propertyDescriptor);
        // The null check comes after the super call because Java requires the superclass
        // constructor to run first.
        Intrinsics.checkParameterIsNotNull(container, "container");
        PropertyDelegateSupplier supplier = new PropertyDelegateSupplier(this);
        this.setterLazy = new Lazies.LazyValue<>(supplier);
    }

    @Override
    public BindableView.Builder builder() {
        Object setter = this.setterLazy.invoke();
        Intrinsics.checkExpressionValueIsNotNull(setter, "_setter()");
        // The lazy result is cast to Setter, so the supplier must produce one or this throws
        // ClassCastException.
        return (MutableProperty.Setter) setter;
    }

    public static final class Setter<R> extends PropertyBase.SetterBase<R> implements Function1 {
        public final MutableProperty<R> property;

        public Setter(MutableProperty<R> mutableProperty) {
            super();
            Intrinsics.checkParameterIsNotNull(mutableProperty, "property");
            this.property = mutableProperty;
        }

        @Override
        public PropertyBase getProperty() {
            return this.property;
        }

        @Override
        public Property2 asProperty() {
            return this.property;
        }

        @Override
        public Object invoke(Object obj) {
            // Invoking a setter fetches the property's setter again instead of using itself. It
            // then stores the argument and returns Unit.
            Object setter = this.property.setterLazy.invoke();
            Intrinsics.checkExpressionValueIsNotNull(setter, "_setter()");
            ((MutableProperty.Setter) setter).setValue(obj);
            return Unit.INSTANCE;
        }
    }
}
