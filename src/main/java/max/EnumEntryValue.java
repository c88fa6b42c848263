/*
 * A constant value for an enum entry, stored as the pair of the enum's class id and the entry
 * name. getType looks the class up in the given module and its dependencies, and returns the
 * default type of that class when it is an enum class. toString renders the short class name and
 * the entry.
 */
package max;

import kotlin.reflect.jvm.internal.impl.descriptors.ModuleDescriptor;
import kotlin.reflect.jvm.internal.impl.name.ClassId;
import kotlin.reflect.jvm.internal.impl.name.Name;
import kotlin.reflect.jvm.internal.impl.resolve.DescriptorUtils;
import kotlin.reflect.jvm.internal.impl.resolve.constants.ConstantValue;
import kotlin.reflect.jvm.internal.impl.types.error.ErrorUtils;
import kotlin.reflect.jvm.internal.impl.descriptors.ClassDescriptor;
import kotlin.reflect.jvm.internal.impl.descriptors.FindClassInModuleKt;
import kotlin.reflect.jvm.internal.impl.types.KotlinType;
import kotlin.reflect.jvm.internal.impl.types.SimpleType;
import kotlin.reflect.jvm.internal.impl.types.error.ErrorTypeKind;

import kotlin.jvm.internal.Intrinsics;
import kotlin.Pair;
public final class EnumEntryValue extends ConstantValue<Pair<? extends ClassId, ? extends Name>> {
    public final ClassId classId;
    public final Name entryName;

    public EnumEntryValue(ClassId classId, Name name) {
        // The pair handed to the base class is the constant's value; the two fields hold the same
        // parts for direct access.
        super(new Pair<>(classId, name));
        this.classId = classId;
        this.entryName = name;
    }

    @Override
    public KotlinType getType(ModuleDescriptor moduleDescriptor) {
        Intrinsics.checkNotNullParameter(moduleDescriptor, "module");
        // The resolved class is used only when DescriptorUtils.isEnumClass accepts it. Otherwise an error
        // enum type naming classId and entryName is returned.
        ClassDescriptor resolveClass = FindClassInModuleKt.findClassAcrossModuleDependencies(moduleDescriptor, this.classId);
        if (resolveClass == null || !DescriptorUtils.isEnumClass(resolveClass)) {
            resolveClass = null;
        }
        SimpleType type = resolveClass != null ? resolveClass.getDefaultType() : null;
        if (type != null) {
            return type;
        }
        return ErrorUtils.createErrorType(ErrorTypeKind.ERROR_ENUM_TYPE, this.classId.toString(), this.entryName.toString());
    }

    @Override
    public String toString() {
        // Uses only the short class name; for example, entry RED of an enum whose short name is
        // Color gives Color.RED.
        return this.classId.getShortClassName() + "." + this.entryName;
    }
}
