/*
 * Models a class-literal constant such as `Foo::class` and computes its Kotlin type `KClass<T>`
 * against a module. A value is either a local class whose type is already known, or a class id
 * plus an array dimension count that is resolved through the module's dependencies. getType picks
 * the argument type by case and wraps it in the built-in KClass. An unresolvable class id gives an
 * error type, so getType does not throw for it.
 */
package max

import kotlin.reflect.jvm.internal.impl.builtins.StandardNames
import kotlin.reflect.jvm.internal.impl.descriptors.ModuleDescriptor
import kotlin.reflect.jvm.internal.impl.descriptors.annotations.AnnotationsImpl
import kotlin.reflect.jvm.internal.impl.descriptors.FindClassInModuleKt
import kotlin.reflect.jvm.internal.impl.name.ClassId
import kotlin.reflect.jvm.internal.impl.resolve.constants.ClassLiteralValue
import kotlin.reflect.jvm.internal.impl.resolve.constants.ConstantValue
import kotlin.reflect.jvm.internal.impl.types.KotlinType
import kotlin.reflect.jvm.internal.impl.types.KotlinTypeFactory
import kotlin.reflect.jvm.internal.impl.types.TypeProjectionImpl
import kotlin.reflect.jvm.internal.impl.types.Variance
import kotlin.reflect.jvm.internal.impl.types.error.ErrorTypeKind
import kotlin.reflect.jvm.internal.impl.types.error.ErrorUtils
import kotlin.reflect.jvm.internal.impl.types.TypeAttributesKt
import kotlin.reflect.jvm.internal.impl.types.typeUtil.TypeUtilsKt

class KClassValue(value: Value) : ConstantValue<KClassValue.Value>(value) {

    constructor(classLiteral: ClassLiteralValue) : this(Value.NormalClass(classLiteral))
    /**
     * The arrayDimensions count is the array nesting depth: 0 for `Foo::class`, and 2 for
     * `Array<Array<Foo>>::class`.
     */
    constructor(classId: ClassId, arrayDimensions: Int) : this(ClassLiteralValue(classId, arrayDimensions))

    sealed class Value {
        data class LocalClass(val type: KotlinType) : Value()
        data class NormalClass(val value: ClassLiteralValue) : Value()
    }

    override fun getType(module: ModuleDescriptor): KotlinType {
        val annotations = AnnotationsImpl(emptyList())
        // Looks up the built-in KClass descriptor. It becomes the constructor of the returned
        // type.
        val kClass = module.builtIns.getBuiltInClassByFqName(StandardNames.FqNames.kClass.toSafe())

        val argumentType = when (val value = value) {
            is Value.LocalClass -> value.type
            is Value.NormalClass -> {
                // The ClassLiteralValue splits into its class id and array nesting depth.
                val (referencedClassId, referencedArrayNestedness) = value.value
                // If referenced class can't be resolved, create an error type.
                val descriptor = FindClassInModuleKt.findClassAcrossModuleDependencies(module, referencedClassId)
                if (descriptor == null) {
                    // Both the class id and the nesting depth are kept as text in the error type,
                    // so the unresolved literal can still be identified.
                    ErrorUtils.createErrorType(ErrorTypeKind.UNRESOLVED_KCLASS_CONSTANT_VALUE, referencedClassId.toString(), referencedArrayNestedness.toString())
                } else {
                    // Star-projects any type parameters, so a generic class like List yields
                    // `List<*>`, not a raw type.
                    var type: KotlinType = TypeUtilsKt.replaceArgumentsWithStarProjections(descriptor.getDefaultType())
                    // Each round wraps the type in one more invariant Array. A depth of 2 over
                    // String gives `Array<Array<String>>`, and a depth of 0 leaves the class type
                    // as it is.
                    repeat(referencedArrayNestedness) {
                        type = module.builtIns.getArrayType(Variance.INVARIANT, type)
                    }
                    type
                }
            }
        }

        // Builds a non-null `KClass<argumentType>` with empty annotations and a single projection
        // of the argument type.
        return KotlinTypeFactory.simpleNotNullType(TypeAttributesKt.toDefaultAttributes(annotations), kClass, listOf(TypeProjectionImpl(argumentType)))
    }
}
