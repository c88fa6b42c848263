package max;

import kotlin.reflect.jvm.internal.impl.descriptors.ModuleDescriptor;
import kotlin.reflect.jvm.internal.impl.resolve.constants.ConstantValue;

import kotlin.jvm.internal.Intrinsics;
import kotlin.Unit;
public abstract class UnresolvedTypeBase extends ConstantValue {
    @Override // max.ConstantValue
    public Object getArguments() {
        // This type has no arguments, so asking for them throws.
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
        public ComparableKey resolve(ModuleDescriptor moduleDescriptor) {
            Intrinsics.checkNotNullParameter(moduleDescriptor, "module");
            // An unresolved name becomes an error type carrying that name rather than failing.
            return ErrorTypes.createErrorType(this.name);
        }

        @Override
        public String toString() {
            return this.name;
        }
    }
}
