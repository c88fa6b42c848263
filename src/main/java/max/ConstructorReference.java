/*
 * Kotlin function reference that turns a java.lang.reflect.Constructor into a
 * ReflectJavaConstructor. The shared INSTANCE can be passed wherever a Function1 is expected, and
 * getOwner, getSignature and getName describe the target for Kotlin reflection.
 */
package max;

import kotlin.jvm.internal.FunctionReference;
import kotlin.reflect.KDeclarationContainer;
import kotlin.reflect.jvm.internal.impl.descriptors.runtime.structure.ReflectJavaConstructor;

import java.lang.reflect.Constructor;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Reflection;
import kotlin.jvm.internal.Intrinsics;

/**
 * Function reference to ReflectJavaConstructor's one-argument constructor; arity 1.
 */
public final class ConstructorReference extends FunctionReference implements Function1 {
    public static final ConstructorReference INSTANCE = new ConstructorReference();

    public ConstructorReference() {
        super(1);
    }

    @Override
    public Object invoke(Object obj) {
        Constructor<?> constructor = (Constructor<?>) obj;
        // A null argument fails here, before any wrapper is built.
        Intrinsics.checkNotNullParameter(constructor, "p0");
        return new ReflectJavaConstructor(constructor);
    }

    @Override
    public final KDeclarationContainer getOwner() {
        return Reflection.getOrCreateKotlinClass(ReflectJavaConstructor.class);
    }

    @Override
    public final String getSignature() {
        // JVM descriptor of a constructor that takes one Constructor argument and returns void.
        return "<init>(Ljava/lang/reflect/Constructor;)V";
    }

    @Override
    public final String getName() {
        return "<init>";
    }
}
