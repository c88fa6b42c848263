/*
 * Builds a text signature for a reflected method. It joins the method name, the parameter types
 * mapped by ClassNameFunction inside parentheses with no separator, and the return type's
 * descriptor from Kotlin's reflection utilities.
 */
package max;

import java.lang.reflect.Method;
import kotlin.jvm.internal.Intrinsics;
import kotlin.collections.ArraysKt;
import kotlin.reflect.jvm.internal.impl.descriptors.runtime.structure.ReflectClassUtilKt;

public final class MethodDescriptors {
    public static final String describeMethod(Method method) {
        String functionName = method.getName();
        Class[] parameterTypes = method.getParameterTypes();
        Intrinsics.checkNotNullExpressionValue(parameterTypes, "parameterTypes");

        // A limit of -1 means no truncation, so the ellipsis is never used.
        String parameterString = ArraysKt.joinToString(parameterTypes,
                "",
                "(",
                ")",
                -1,
                "...",
                ClassNameFunction.INSTANCE);

        Class returnType = method.getReturnType();
        Intrinsics.checkNotNullExpressionValue(returnType, "returnType");
        return functionName + parameterString + ReflectClassUtilKt.getDesc(returnType);
    }
}
