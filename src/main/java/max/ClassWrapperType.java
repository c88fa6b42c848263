/*
 * Adapts a raw Java class to the primitive-type view used by Kotlin reflection. The wrapped class
 * is returned as the reflect type, and its name is looked up through JvmPrimitiveType to give a
 * PrimitiveType, with void giving null. Annotations are an empty list set once in the constructor.
 */
package max;

import kotlin.reflect.jvm.internal.impl.builtins.PrimitiveType;
import kotlin.collections.CollectionsKt;
import kotlin.reflect.jvm.internal.impl.descriptors.runtime.structure.ReflectJavaType;
import kotlin.reflect.jvm.internal.impl.load.java.structure.JavaAnnotation;
import kotlin.reflect.jvm.internal.impl.load.java.structure.JavaPrimitiveType;
import kotlin.reflect.jvm.internal.impl.resolve.jvm.JvmPrimitiveType;

import java.lang.reflect.Type;
import java.util.Collection;
import kotlin.jvm.internal.Intrinsics;

/**
 * Type backed by a raw Java class; {@code void} resolves to no type.
 */
public final class ClassWrapperType extends ReflectJavaType implements JavaPrimitiveType {

  public final Class<?> rawClass;

  public ClassWrapperType(final Class<?> rawClass) {
    this.rawClass = rawClass;
    typeInterfaces = CollectionsKt.emptyList();
  }

  @Override
  public Type getReflectType() {
    return this.rawClass;
  }

  @Override
  public PrimitiveType getType() {
    // void has no primitive type, so it yields null; any other class is looked up by its name,
    // e.g. int.class by "int".
    return Intrinsics.areEqual(rawClass, void.class)
            ? null
            : JvmPrimitiveType.get(this.rawClass.getName()).getPrimitiveType();
  }

  @Override
  public final Collection<JavaAnnotation> getAnnotations() {
    return typeInterfaces;
  }

  @Override
  public boolean isDeprecatedInJavaDoc() {
    return false;
  }

  /**
   * Set to an empty list in the constructor and final, so getAnnotations reports no annotations.
   */
  public final Collection<JavaAnnotation> typeInterfaces;
}
