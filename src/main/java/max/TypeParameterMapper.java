/*
 * Maps a declaration descriptor to a lazy sequence over its type parameters, so
 * collectTypeParameters can flatten the parameters of many ancestors with flatMap.
 */
package max;

import kotlin.reflect.jvm.internal.impl.descriptors.DeclarationDescriptor;
import kotlin.reflect.jvm.internal.impl.descriptors.CallableDescriptor;
import kotlin.reflect.jvm.internal.impl.descriptors.TypeParameterDescriptor;

import java.util.List;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function1;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

public final class TypeParameterMapper extends Lambda implements Function1 {
    public static final TypeParameterMapper INSTANCE = new TypeParameterMapper();

    public TypeParameterMapper() {
        super(1);
    }

    @Override
    public Object invoke(Object obj) {
        DeclarationDescriptor resultData = (DeclarationDescriptor) obj;
        Intrinsics.checkNotNullParameter(resultData, "it");
        // Any descriptor that is not callable throws ClassCastException here.
        List<TypeParameterDescriptor> typeParameters = ((CallableDescriptor) resultData).getTypeParameters();
        Intrinsics.checkNotNullExpressionValue(typeParameters, "it as CallableDescriptor).typeParameters");
        // A Sequence is returned rather than the List so flatMap can chain it with the other
        // ancestors' sequences.
        return CollectionsKt.asSequence(typeParameters);
    }
}
