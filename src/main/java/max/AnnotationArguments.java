/*
 * Supplies the value arguments of an annotation descriptor built from a child node, computing them
 * lazily. The constructor hands an AllValueArgumentsComputer to the context's storage manager as a
 * lazy value instead of running it at once, and getAllValueArguments reads that value through
 * ContextHelper together with the property descriptor. The computer looks up the argument's enum
 * entry name in JavaEnumMapper's table. On a match it returns a one-entry map from the value
 * argument name to that entry, and every other path returns EmptyValueMap.INSTANCE.
 */
package max;

import kotlin.reflect.jvm.internal.impl.resolve.constants.ConstantValue;

import java.util.Map;
import kotlin.Lazy;
import kotlin.jvm.internal.Lambda;
import kotlin.Pair;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Reflection;
import kotlin.collections.MapsKt;

public final class AnnotationArguments extends AnnotationDescriptorBase {
    /**
     * Index 0 describes allValueArguments and is the descriptor passed to
     * ContextHelper.getLazyValue on every read.
     */
    public static final Property2[] delegatedProperties = {Reflection.property1(new FieldAccessor(Reflection.getOrCreateKotlinClass(AnnotationArguments.class), "allValueArguments", "getAllValueArguments()Ljava/util/Map;"))};
    public final Lazy allValueArguments;

    public AnnotationArguments(Child child, ResolverContext context) {
        super(context, child, ((BuiltInNames.FqNames) null).annotationClassName);
        this.allValueArguments = context.components.storageManager.createLazyValue(new AllValueArgumentsComputer());
    }

    @Override
    public Map<IdentifierName, ConstantValue<?>> getAllValueArguments() {
        return (Map) ContextHelper.getLazyValue(this.allValueArguments, delegatedProperties[0]);
    }

    // Maps an enum-valued argument to a single "value" entry, or to an empty map otherwise.
    private final class AllValueArgumentsComputer extends Lambda implements Function0 {
        AllValueArgumentsComputer() {
            super(0);
        }

        @Override
        public Object invoke() {
            EnumEntryValue enumEntryValue = null;
            Map map = null;
            JavaEnumMapper mapper = JavaEnumMapper.INSTANCE;
            Named argument = AnnotationArguments.this.argument;
            // An argument that is not an EnumValueArgument leaves enumEntryValue null, so the
            // result is the empty map.
            EnumValueArgument enumArgument = argument instanceof EnumValueArgument ? (EnumValueArgument) argument : null;
            if (enumArgument != null) {
                Map<String, MappedEnumEntry> entries = JavaEnumMapper.entriesByName;
                IdentifierName entryName = enumArgument.getEntryName();
                // A null entry name is looked up as a null key, and a name missing from
                // entriesByName also leaves the result empty.
                MappedEnumEntry entry = entries.get(entryName == null ? null : entryName.asString());
                if (entry != null) {
                    // The value is rebuilt under the enum class id, using the mapped entry's
                    // name() rather than the argument's own name.
                    enumEntryValue = new EnumEntryValue(ClassIds.topLevel(((BuiltInNames.FqNames) null).enumClassName), IdentifierName.identifier(entry.name()));
                }
            }
            if (enumEntryValue != null) {
                AnnotationArgumentNames names = AnnotationArgumentNames.INSTANCE;
                map = MapsKt.mapOf(new Pair<>(AnnotationArgumentNames.valueArgument, enumEntryValue));
            }
            return map == null ? EmptyValueMap.INSTANCE : map;
        }
    }
}
