/*
 * A one-argument Kotlin function object, shared through INSTANCE, that maps a Class to its JVM
 * type descriptor via ReflectClassUtilKt.getDesc.
 */
package max;

import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.reflect.jvm.internal.impl.descriptors.runtime.structure.ReflectClassUtilKt;

public final class ClassNameFunction extends Lambda implements Function1 {
    public static final ClassNameFunction INSTANCE = new ClassNameFunction();

    @Override
    public Object invoke(Object obj) {
        Class cls = (Class) obj;
        Intrinsics.checkNotNullExpressionValue(cls, "it");
        return ReflectClassUtilKt.getDesc(cls);
    }

    public ClassNameFunction() {
        // The arity 1 passed to Lambda matches the single invoke parameter.
        super(1);
    }
}
