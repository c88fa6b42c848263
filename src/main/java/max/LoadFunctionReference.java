/*
 * Exposes MemberDeserializer.loadFunction as a two-argument Kotlin function object that can be
 * passed wherever a Function2 is expected. The shared INSTANCE has no state of its own. invoke
 * does the actual call, while name, signature and owner describe the reference to Kotlin
 * reflection.
 */
package max;

import kotlin.reflect.KDeclarationContainer;
import kotlin.reflect.jvm.internal.impl.metadata.ProtoBuf;
import kotlin.reflect.jvm.internal.impl.serialization.deserialization.MemberDeserializer;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Reflection;
import kotlin.jvm.internal.FunctionReference;
import kotlin.jvm.internal.Intrinsics;

/**
 * Callable reference to MemberDeserializer.loadFunction that takes the proto and the context as its two
 * arguments.
 */
public final class LoadFunctionReference extends FunctionReference implements Function2 {
    public static final LoadFunctionReference INSTANCE = new LoadFunctionReference();

    public LoadFunctionReference() {
        // The 2 is the arity reported for this reference, matching the two arguments invoke takes.
        super(2);
    }

    @Override
    public Object invoke(Object p1, Object p2) {
        // The casts run before the null checks, so an argument of the wrong type fails with
        // ClassCastException and a null passes the cast but fails the check. The first argument is
        // the deserializer that receives the call; the second is the function proto.
        MemberDeserializer functionProto = (MemberDeserializer) p1;
        ProtoBuf.Function fc = (ProtoBuf.Function) p2;
        Intrinsics.checkNotNullParameter(functionProto, "p1");
        Intrinsics.checkNotNullParameter(fc, "p2");
        return functionProto.loadFunction(fc);
    }

    @Override
    public final String getName() {
        return "loadFunction";
    }

    @Override
    public final String getSignature() {
        // JVM descriptor of the target: one ProtoBuf$Function parameter, returning a
        // SimpleFunctionDescriptor.
        return "loadFunction(Lorg/jetbrains/kotlin/metadata/ProtoBuf$Function;)Lorg/jetbrains/kotlin/descriptors/SimpleFunctionDescriptor;";
    }

    @Override
    public final KDeclarationContainer getOwner() {
        return Reflection.getOrCreateKotlinClass(MemberDeserializer.class);
    }
}
