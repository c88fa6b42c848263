/*
 * Lets a provider expose a description that DescriptionHelper.describe returns only when
 * isApplicable rejects the given function descriptor.
 */
package max;

import kotlin.reflect.jvm.internal.impl.descriptors.FunctionDescriptor;

import kotlin.jvm.internal.Intrinsics;
public interface DescriptionProvider {
    String getDescription();

    boolean isApplicable(FunctionDescriptor functionDescriptor);

    String renderName(FunctionDescriptor functionDescriptor);

    public static final class DescriptionHelper {
        public static String describe(DescriptionProvider provider, FunctionDescriptor functionDescriptor) {
            Intrinsics.checkNotNullParameter(functionDescriptor, "functionDescriptor");
            // Returns null for an applicable descriptor and getDescription() otherwise; a null
            // descriptor throws before the provider is consulted.
            return provider.isApplicable(functionDescriptor) ? null : provider.getDescription();
        }
    }
}
