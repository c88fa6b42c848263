/*
 * Represents constant values whose type could not be resolved. The base stores Unit as its value
 * but refuses getValue, and UnresolvedType reports an error type of kind ERROR_CONSTANT_VALUE
 * carrying its name, which is also its text form.
 */
package max;

import kotlin.reflect.jvm.internal.impl.descriptors.ModuleDescriptor;
import kotlin.reflect.jvm.internal.impl.resolve.constants.ConstantValue;

import kotlin.jvm.internal.Intrinsics;
import kotlin.Unit;
import kotlin.reflect.jvm.internal.impl.types.KotlinType;
import kotlin.reflect.jvm.internal.impl.types.error.ErrorTypeKind;
import kotlin.reflect.jvm.internal.impl.types.error.ErrorUtils;
public abstract class UnresolvedTypeBase extends ConstantValue {
    @Override // max.ConstantValue
    public Object getValue() {
        // Always throws, so no value can be read from these constants.
        throw new UnsupportedOperationException();
    }

    public UnresolvedTypeBase() {
        super(Unit.INSTANCE);
    }

    public static final class UnresolvedType extends UnresolvedTypeBase {
        public final String name;

        public UnresolvedType(String str) {
            this.name = str;
        }

        @Override // max.ConstantValue
        public KotlinType getType(ModuleDescriptor moduleDescriptor) {
            Intrinsics.checkNotNullParameter(moduleDescriptor, "module");
            // The error type depends only on the stored name, not on the module.
            return ErrorUtils.createErrorType(ErrorTypeKind.ERROR_CONSTANT_VALUE, this.name);
        }

        @Override
        public String toString() {
            return this.name;
        }
    }
}
