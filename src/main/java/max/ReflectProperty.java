/*
 * Kotlin reflection property with two receivers, D and E, whose value is read through a lazily
 * created Getter. The constructor sets up two deferred computations: GetterFactory inside
 * Lazies.Lazy builds the Getter on first use, and JavaFieldFactory under LazyKt.lazy calls
 * computeField. getValue and both invoke methods, the property's and the Getter's, end in
 * getterBinding().call, so the Getter's call decides how the value is read.
 */
package max;

import kotlin.reflect.jvm.internal.impl.descriptors.PropertyDescriptor;

import java.lang.reflect.Field;
import kotlin.Lazy;
import kotlin.jvm.internal.Lambda;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

public class ReflectProperty<D, E, V> extends PropertyBase<V> implements FunctionWithResult {
    public final Lazies.Lazy<Getter<D, E, V>> getter;
    public final Lazy<Field> javaField;

    public static final class Getter<D, E, V> extends PropertyBase.PropertyGetterBase<V> implements FunctionWithResult {
        public final ReflectProperty<D, E, V> property;

        public Getter(ReflectProperty<D, E, ? extends V> property) {
            Intrinsics.checkNotNullParameter(property, "property");
            // The unchecked cast widens ? extends V to V; the Getter only reads values.
            this.property = (ReflectProperty<D, E, V>) property;
        }

        @Override
        public PropertyBase getBaseProperty() {
            return this.property;
        }

        @Override
        public Object invoke(Object d, Object e) {
            // Routes back through the owning property, whose getValue calls this Getter's call.
            return this.property.getValue((D) d, (E) e);
        }

        @Override
        public ReadableProperty getProperty2() {
            return this.property;
        }
    }

    static final class GetterFactory<D, E, V> extends Lambda<Getter<D, E, V>> implements Function0<Getter<D, E, V>> {
        final ReflectProperty<D, E, V> owner;

        GetterFactory(ReflectProperty<D, E, V> owner) {
            super(0);
            this.owner = owner;
        }

        @Override
        public final Getter<D, E, V> invoke() {
            // Passes the owner so the new Getter reads values back through this property.
            return new Getter<>(this.owner);
        }
    }

    static final class JavaFieldFactory<D, E, V> extends Lambda<Field> implements Function0<Field> {
        final ReflectProperty<D, E, V> owner;

        JavaFieldFactory(ReflectProperty<D, E, V> owner) {
            super(0);
            this.owner = owner;
        }

        @Override
        public final Field invoke() {
            return this.owner.computeField();
        }
    }

    public ReflectProperty(Container container, PropertyDescriptor propertyDescriptor) {
        super(container, propertyDescriptor);

        Intrinsics.checkNotNullParameter(container, "container");

        GetterFactory<D, E, V> getter = new GetterFactory<>(this);
        this.getter = new Lazies.Lazy<>(getter);

        JavaFieldFactory<D, E, V> javaField = new JavaFieldFactory<>(this);
        // PUBLICATION mode lets concurrent first callers each run computeField, but every caller
        // then sees the first value stored.
        this.javaField = LazyKt.lazy(kotlin.LazyThreadSafetyMode.PUBLICATION, javaField);
    }

    public V getValue(D d, E e) {
        return getterBinding().call(d, e);
    }

    @Override
    public ReadableProperty.PropertyGetter getter() {
        return getterBinding();
    }

    @Override
    public Getter<D, E, V> getterBinding() {
        // Fetches or first creates the cached Getter; the check throws NullPointerException if the
        // lazy yields null.
        Object value = this.getter.invoke();
        Intrinsics.checkNotNullExpressionValue(value, "_getter()");
        return (Getter) value;
    }

    @Override
    public Object invoke(Object obj, Object obj2) {
        return getValue((D) obj, (E) obj2);
    }
}
