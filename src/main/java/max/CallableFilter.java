/*
 * One-argument predicate, shared through INSTANCE, that reports whether a declaration descriptor
 * is callable; collectTypeParameters uses it when walking a class's ancestors.
 */
package max;

import kotlin.reflect.jvm.internal.impl.descriptors.DeclarationDescriptor;
import kotlin.reflect.jvm.internal.impl.descriptors.CallableDescriptor;

import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

/**
 * Accepts only CallableDescriptor elements. An element that is not DeclarationDescriptor throws
 * ClassCastException.
 */
public final class CallableFilter extends Lambda implements Function1 {
    public static final CallableFilter INSTANCE = new CallableFilter();

    public CallableFilter() {
        super(1);
    }

    @Override
    public Object invoke(Object obj) {
        DeclarationDescriptor resultData = (DeclarationDescriptor) obj;
        // The null check runs after the cast, so a null element passes the cast and fails here
        // instead.
        Intrinsics.checkNotNullParameter(resultData, "it");
        return Boolean.valueOf(resultData instanceof CallableDescriptor);
    }
}
