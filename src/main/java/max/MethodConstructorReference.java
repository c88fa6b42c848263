package max;

import java.lang.reflect.Method;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Reflection;

/**
 * Function reference to the JavaMethodWrapper constructor. Its name, owner and JVM descriptor
 * describe that constructor, so a parameter change there needs getSignature updated.
 */
public final class MethodConstructorReference extends FunctionReferenceBase implements Function1 {
    public static final MethodConstructorReference INSTANCE = new MethodConstructorReference();

    public MethodConstructorReference() {
        super(1);
    }

    @Override // max.Function1
    public Object invoke(Object obj) {
        Method method2 = (Method) obj;
        Intrinsics.checkNotNullParameter(method2, "p0");
        return new JavaMethodWrapper(method2);
    }

    @Override
    public final String getName() {
        return "<init>";
    }

    @Override
    public final bp1 getOwner() {
        return Reflection.getOrCreateKotlinClass(JavaMethodWrapper.class);
    }

    @Override
    public final String getSignature() {
        return "<init>(Ljava/lang/reflect/Method;)V";
    }
}
