/*
 * Stateless check, used through INSTANCE, that passes a function descriptor only when none of its
 * value parameters is a vararg or declares a default value. getDescription states that rule, and
 * renderName delegates to DescriptionProvider's helper.
 */
package max;

import kotlin.reflect.jvm.internal.impl.descriptors.FunctionDescriptor;
import kotlin.reflect.jvm.internal.impl.descriptors.ValueParameterDescriptor;
import kotlin.reflect.jvm.internal.impl.resolve.DescriptorUtils;

import java.util.Iterator;
import java.util.List;
import kotlin.jvm.internal.Intrinsics;

public final class NoVarargsOrDefaultsChecker implements DescriptionProvider {
    public static final NoVarargsOrDefaultsChecker INSTANCE = new NoVarargsOrDefaultsChecker();

    @Override
    public String renderName(FunctionDescriptor functionDescriptor) {
        return DescriptionProvider.DescriptionHelper.describe(this, functionDescriptor);
    }

    @Override
    public boolean isApplicable(FunctionDescriptor functionDescriptor) {
        List<ValueParameterDescriptor> valueParameters = functionDescriptor.getValueParameters();
        Intrinsics.checkNotNullExpressionValue(valueParameters, "functionDescriptor.valueParameters");
        // A function with no parameters passes at once. For example, f(a: Int) passes, while
        // f(vararg a: Int) and f(a: Int = 1) fail.
        if (valueParameters.isEmpty()) {
            return true;
        }
        Iterator<ValueParameterDescriptor> it = valueParameters.iterator();
        while (it.hasNext()) {
            ValueParameterDescriptor it2 = it.next();
            Intrinsics.checkNotNullExpressionValue(it2, "it");
            // A non-null vararg element type marks a vararg parameter. The first vararg or
            // defaulted parameter ends the scan with false.
            if (it2.getVarargElementType() != null || it2.declaresDefaultValue()) {
                return false;
            }
        }
        return true;
    }

    @Override
    public String getDescription() {
        return "should not have varargs or parameters with default values";
    }
}
