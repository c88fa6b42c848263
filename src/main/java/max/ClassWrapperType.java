package max;

import kotlin.reflect.jvm.internal.impl.builtins.PrimitiveType;

import java.lang.reflect.Type;
import java.util.Collection;
import kotlin.jvm.internal.Intrinsics;

/**
 * Type backed by a raw Java class; {@code void} resolves to no type.
 */
public final class ClassWrapperType extends ReflectType implements TypedItem {

  public final Class<?> rawClass;

  public ClassWrapperType(final Class<?> rawClass) {
    this.rawClass = rawClass;
    // The children collection is always empty.
    typeInterfaces = EmptyCollection.INSTANCE;
  }

  @Override
  public Type getJavaType() {
    return this.rawClass;
  }

  @Override
  public PrimitiveType getType() {
    // void yields no type. Any other class is resolved through its name.
    return Intrinsics.areEqual(rawClass, void.class)
            ? null
            : JvmPrimitives.fromName(this.rawClass.getName()).toType();
  }

  @Override
  public final Collection<Child> getChildren() {
    return typeInterfaces;
  }

  @Override
  public boolean isReady() {
    // Always reports not ready.
    return false;
  }

  public final Collection<Child> typeInterfaces;
}
