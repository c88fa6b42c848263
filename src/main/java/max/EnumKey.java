/*
 * Annotation argument that holds an enum constant and reports the class id of its enum type and
 * the name of the constant.
 */
package max;

import kotlin.reflect.jvm.internal.impl.name.ClassId;
import kotlin.reflect.jvm.internal.impl.name.Name;

import kotlin.jvm.internal.Intrinsics;
public final class EnumKey extends AnnotationArgument implements EnumValueArgument {
    public final Enum<?> value;

    public EnumKey(Name name, Enum<?> value) {
        super(name, null);
        this.value = value;
    }

    @Override
    public ClassId getEnumClassId() {
        Class<?> cls = this.value.getClass();
        // Enum constants with bodies are subclasses of their enum type
        if (!cls.isEnum()) {
            cls = cls.getEnclosingClass();
        }
        Intrinsics.checkNotNullExpressionValue(cls, "enumClass");
        return ClassIds.getClassId(cls);
    }

    @Override
    public Name getEntryName() {
        // Uses name() rather than toString(), so a constant that overrides toString still reports
        // its declared name.
        return Name.identifier(this.value.name());
    }
}
