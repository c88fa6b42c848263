package max;

import kotlin.reflect.jvm.internal.impl.builtins.PrimitiveType;
import kotlin.reflect.jvm.internal.impl.descriptors.ModuleDescriptor;

import java.util.Objects;
import kotlin.jvm.internal.Intrinsics;

/**
 * Constant holding one char value, typed as the built-in primitive char.
 */
public final class CharConstant extends ConstantValue2<Character> {
    public CharConstant(char c) {
        super(Character.valueOf(c));
    }

    @Override
    public ComparableKey getType(ModuleDescriptor moduleDescriptor) {
        Intrinsics.checkNotNullParameter(moduleDescriptor, "module");
        BuiltIns builtIns = moduleDescriptor.getBuiltIns();
        Objects.requireNonNull(builtIns);
        ClassDescriptor2 charType = builtIns.getPrimitiveType(PrimitiveType.CHAR);
        if (charType != null) {
            return charType;
        }
        // Reached only when the built-ins have no char type. If reportNull returns, throw null
        // still ends in a NullPointerException.
        BuiltIns.reportNull(62);
        throw null;
    }

    @Override
    public String toString() {
        // Escapes common control characters and shows "?" for other unprintable ones
        Object[] objArr = {Integer.valueOf(((Character) this.value).charValue()), ((Character) this.value).charValue() == '\b' ? "\\b" : ((Character) this.value).charValue() == '\t' ? "\\t" : ((Character) this.value).charValue() == '\n' ? "\\n" : ((Character) this.value).charValue() == '\f' ? "\\f" : ((Character) this.value).charValue() == '\r' ? "\\r" : Character.getType(((Character) this.value).charValue()) != 0 && Character.getType(((Character) this.value).charValue()) != 13 && Character.getType(((Character) this.value).charValue()) != 14 && Character.getType(((Character) this.value).charValue()) != 15 && Character.getType(((Character) this.value).charValue()) != 16 && Character.getType(((Character) this.value).charValue()) != 18 && Character.getType(((Character) this.value).charValue()) != 19 ? String.valueOf(((Character) this.value).charValue()) : "?"};
        return FormatUtil.format(objArr, 2, "\\u%04X ('%s')", "java.lang.String.format(this, *args)");
    }
}
