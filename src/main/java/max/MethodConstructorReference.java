/*
 * Singleton Kotlin function reference: invoked with a java.lang.reflect.Method, it returns a new
 * ReflectJavaMethod wrapping it. It also reports the referenced constructor's name, owner class
 * and descriptor to Kotlin reflection.
 */
package max;

import kotlin.jvm.internal.FunctionReference;
import kotlin.reflect.KDeclarationContainer;
import kotlin.reflect.jvm.internal.impl.descriptors.runtime.structure.ReflectJavaMethod;

import java.lang.reflect.Method;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Reflection;

/**
 * Function reference to the ReflectJavaMethod constructor. Its name, owner and JVM descriptor
 * describe that constructor, so a parameter change there needs getSignature updated.
 */
public final class MethodConstructorReference extends FunctionReference implements Function1 {
    public static final MethodConstructorReference INSTANCE = new MethodConstructorReference();

    public MethodConstructorReference() {
        // Arity 1, matching the single Method argument that invoke takes.
        super(1);
    }

    @Override // max.Function1
    public Object invoke(Object obj) {
        Method method2 = (Method) obj;
        // A null argument fails here, before any wrapper is built.
        Intrinsics.checkNotNullParameter(method2, "p0");
        return new ReflectJavaMethod(method2);
    }

    @Override
    public final String getName() {
        return "<init>";
    }

    @Override
    public final KDeclarationContainer getOwner() {
        return Reflection.getOrCreateKotlinClass(ReflectJavaMethod.class);
    }

    @Override
    public final String getSignature() {
        // JVM descriptor: one Method parameter and a void return, as every constructor has.
        return "<init>(Ljava/lang/reflect/Method;)V";
    }
}
