package max;

import java.lang.reflect.Method;
import kotlin.jvm.internal.Intrinsics;

public final class MethodDescriptors {
    /**
     * The result is the method name, the parameter types in parentheses, then the return type's
     * descriptor.
     */
    public static final String describeMethod(Method method) {
        String functionName = method.getName();
        Class[] parameterTypes = method.getParameterTypes();
        Intrinsics.checkNotNullExpressionValue(parameterTypes, "parameterTypes");

        // Parameters are joined with no separator, and a method with no parameters gives "()".
        String parameterString = ArraysKt.joinToString$default(parameterTypes,
                "",
                "(",
                ")",
                0,
                null,
                ClassNameFunction.INSTANCE,
                24);

        Class returnType = method.getReturnType();
        Intrinsics.checkNotNullExpressionValue(returnType, "returnType");
        return functionName + parameterString + ClassNamesKt.descriptorOf(returnType);
    }
}
