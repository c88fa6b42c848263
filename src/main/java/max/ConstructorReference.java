package max;

import java.lang.reflect.Constructor;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Reflection;
import kotlin.jvm.internal.Intrinsics;

/**
 * Function reference to JavaConstructorWrapper's one-argument constructor; arity 1.
 */
public final class ConstructorReference extends ArityFunctionBase implements Function1<Constructor<?>, JavaConstructorWrapper> {
    public static final ConstructorReference INSTANCE = new ConstructorReference();

    public ConstructorReference() {
        super(1);
    }

    @Override
    public JavaConstructorWrapper invoke(Constructor<?> constructor) {
        Intrinsics.checkNotNullParameter(constructor, "p0");
        return new JavaConstructorWrapper(constructor);
    }

    @Override
    public final Member2 getOwner() {
        return Reflection.getOrCreateKotlinClass(JavaConstructorWrapper.class);
    }

    @Override
    public final String getSignature() {
        // JVM descriptor: takes a Constructor and returns void.
        return "<init>(Ljava/lang/reflect/Constructor;)V";
    }

    @Override
    public final String getName() {
        return "<init>";
    }
}
