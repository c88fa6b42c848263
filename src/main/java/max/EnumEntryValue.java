package max;

import kotlin.reflect.jvm.internal.impl.descriptors.ModuleDescriptor;
import kotlin.reflect.jvm.internal.impl.name.ClassId;
import kotlin.reflect.jvm.internal.impl.name.Name;
import kotlin.reflect.jvm.internal.impl.resolve.DescriptorUtils;
import kotlin.reflect.jvm.internal.impl.resolve.constants.ConstantValue;
import kotlin.reflect.jvm.internal.impl.types.error.ErrorUtils;

import kotlin.jvm.internal.Intrinsics;
public final class EnumEntryValue extends ConstantValue<Pair2<? extends ClassId, ? extends Name>> {
    public final ClassId classId;
    public final Name entryName;

    public EnumEntryValue(ClassId classId, Name name) {
        super(new Pair2<>(classId, name));
        this.classId = classId;
        this.entryName = name;
    }

    @Override
    public ComparableKey getType(ModuleDescriptor moduleDescriptor) {
        Intrinsics.checkNotNullParameter(moduleDescriptor, "module");
        // The resolved class is used only when DescriptorUtils.q accepts it. Otherwise an error
        // type naming classId.entryName is returned.
        ClassDescriptor2 resolveClass = ClassResolver.resolveClass(moduleDescriptor, this.classId);
        if (resolveClass == null || !DescriptorUtils.q(resolveClass)) {
            resolveClass = null;
        }
        ResolvedType type = resolveClass != null ? resolveClass.toClassDescriptor() : null;
        if (type != null) {
            return type;
        }
        return ErrorUtils.d("Containing class for error-class based enum entry " + this.classId + '.' + this.entryName);
    }

    @Override
    public String toString() {
        return this.classId.j() + "." + this.entryName;
    }
}
