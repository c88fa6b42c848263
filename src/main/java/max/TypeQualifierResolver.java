/*
 * Resolves type qualifier annotations and their report levels under the given enhancement
 * settings. getTypeQualifierNickname returns an annotation as is when its class is an applicable
 * target or marked for type use. Other annotation classes go through a memoized cache whose
 * function calls back into getTypeQualifierNickname for their own annotations.
 * resolveAnnotationQualifier chooses a strictness, falling back to the default level.
 * extractTargets flattens constant values into target lists, and TargetSetMask decodes a bitmask
 * into targets.
 */
package max;

import kotlin.reflect.jvm.internal.impl.descriptors.ClassDescriptor;
import kotlin.reflect.jvm.internal.impl.descriptors.ClassKind;
import kotlin.reflect.jvm.internal.impl.load.java.JavaTypeEnhancementState;
import kotlin.reflect.jvm.internal.impl.resolve.constants.ArrayValue;
import kotlin.reflect.jvm.internal.impl.resolve.constants.ConstantValue;

import java.util.ArrayList;
import java.util.List;
import kotlin.collections.EmptyList;
import kotlin.jvm.internal.Intrinsics;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function2;

public final class TypeQualifierResolver {

    public final JavaTypeEnhancementState enhancementState;

    /**
     * The cache is built to keep null values, so a class found to have no nickname is also stored
     * and not recomputed.
     */
    public final MemoizedFunction<ClassDescriptor, AnnotationDescriptor> nicknameCache;

    public TypeQualifierResolver(CacheFactory cacheFactory, JavaTypeEnhancementState javaTypeEnhancementState) {
        Intrinsics.checkNotNullParameter(javaTypeEnhancementState, "javaTypeEnhancementState");
        
        enhancementState = javaTypeEnhancementState;
        // Passing this resolver as receiver lets the cached function call getTypeQualifierNickname
        // recursively for each annotation class.
        nicknameCache = cacheFactory.createMemoizedFunctionWithNullableValues(new TypeQualifierNicknameFunction(this));
    }

    /**
     * An array constant is flattened by recursion, in element order and to any depth. An enum
     * entry yields at most one target: the first QualifierTarget, in declaration order, that the
     * predicate accepts. Any other constant yields an empty list. For example, [A, B], where A
     * matches target X and B matches nothing, gives [X].
     */
    public final List<QualifierTarget> extractTargets(final ConstantValue<?> c, final Function2<? super EnumEntryValue, ? super QualifierTarget, Boolean> predicate) {
        List<QualifierTarget> targets;
        if (c instanceof ArrayValue) {
            ArrayList<QualifierTarget> list = new ArrayList<>();
            
            Iterable value = (Iterable) ((ArrayValue) c).value;
            
            for (ConstantValue constantValue : (Iterable<ConstantValue>) value) {
                CollectionsKt.addAll(list, extractTargets(constantValue, predicate));
            }
            
            targets = list;
        }
        else if (c instanceof EnumEntryValue) {
            QualifierTarget[] values = QualifierTarget.values();
            int length = values.length;
            
            int i = 0;
            QualifierTarget target;
            while (true) {
                if (i >= length) {
                    target = null;
                    break;
                }
                // The loop stops at the first target the predicate accepts; if none is accepted,
                // target ends as null.
                Object invoke = ((Function2) predicate).invoke(c, (target = values[i]));
                if ((Boolean) invoke) {
                    break;
                }
                ++i;
            }
            
            // listOfNotNull turns a null target into an empty list.
            targets = CollectionsKt.listOfNotNull(target);
        }
        else {
            targets = EmptyList.INSTANCE;
        }
        return targets;
    }

    public final Strictness resolveAnnotationQualifier(final AnnotationDescriptor annotationDescriptor) {
        Intrinsics.checkNotNullParameter(annotationDescriptor, "annotationDescriptor");
        
        Strictness strictness = this.computeReportLevel(annotationDescriptor);
        if (strictness == null) {
            // When no level can be derived from the annotation, the configured default applies.
            strictness = enhancementState.settings.defaultLevel;
        }
        
        return strictness;
    }

    /**
     * A user-defined level for the annotation's qualified name wins. Otherwise the annotation
     * class must carry a nickname annotation whose first argument is an enum entry. A configured
     * global level then overrides that entry, and without one the entry's name is mapped. Every
     * other path returns null.
     */
    public final Strictness computeReportLevel(AnnotationDescriptor p) {
        Strictness e = enhancementState.settings.userDefined.get(p.getFqName());
        if (e == null) {
            ClassDescriptor annotationClass = AnnotationUtils.getAnnotationClass(p);
            if (annotationClass == null) {
                e = null;
            }
            else {
                AnnotationDescriptor annotation = annotationClass.getAnnotations().findAnnotation(TypeQualifierNames.TYPE_QUALIFIER_NICKNAME);
                
                ConstantValue c;
                if (annotation == null) {
                    c = null;
                }
                else {
                    // Unused
                    int version = AnnotationUtils.version;
                    
                    // Only the first value argument is considered; none at all gives null.
                    c = CollectionsKt.firstOrNull(annotation.getAllValueArguments().values());
                }
                
                EnumEntryValue entryValue;
                if (c instanceof EnumEntryValue) {
                    entryValue = (EnumEntryValue) c;
                }
                else {
                    entryValue = null;
                }
                
                if (entryValue == null) {
                    e = null;
                }
                else {
                    // A non-null global level applies to every nicknamed annotation regardless of
                    // its entry name.
                    Strictness b1 = enhancementState.settings.globalLevel;
                    
                    if (b1 == null) {
                        String s = entryValue.entryName.asString();
                        // The hash comparisons only preselect a branch; equals still confirms the
                        // name, since distinct strings can share a hash.
                        int hashCode = s.hashCode();
                        if (hashCode != -2137067054) {
                            if (hashCode != -1838656823) {
                                if (hashCode == 2656902) {
                                    if (s.equals("WARN")) {
                                        e = Strictness.WARN;
                                    }
                                    else {
                                        // Any name other than the three handled gives null, which
                                        // resolveAnnotationQualifier replaces with the default
                                        // level.
                                        e = null;
                                    }
                                }
                                else {
                                    e = null;
                                }
                            }
                            else if (s.equals("STRICT")) {
                                e = Strictness.STRICT;
                            }
                            else {
                                e = null;
                            }
                        }
                        else if (s.equals("IGNORE")) {
                            e = Strictness.IGNORE;
                        }
                        else {
                            e = null;
                        }
                    }
                    else {
                        e = b1;
                    }
                }
            }
        }
        return e;
    }

    public final AnnotationDescriptor getTypeQualifierNickname(final AnnotationDescriptor annotationDescriptor) {
        Intrinsics.checkNotNullParameter(annotationDescriptor, "annotationDescriptor");
        
        // With enhancement disabled, no annotation resolves to a qualifier.
        if (enhancementState.settings.disabled) {
            return null;
        }
        
        ClassDescriptor annotationClass = AnnotationUtils.getAnnotationClass(annotationDescriptor);
        if (annotationClass == null) {
            return null;
        }
        
        boolean b = TypeQualifierNames.APPLICABLE_TARGETS.contains(AnnotationUtils.getFqName(annotationClass));
        boolean b2;
        if (!b && !annotationClass.getAnnotations().hasAnnotation(TypeQualifierNames.TYPE_USE)) {
            b2 = false;
        }
        else {
            b2 = true;
        }
        // Annotations whose class is an applicable target, or is marked for type use, are their
        // own qualifier and return unchanged.
        if (b2) {
            return annotationDescriptor;
        }
        
        // Only annotation classes are looked up through the cache; each such class is computed
        // once and later calls reuse the stored result, null included.
        if (annotationClass.getKind() == ClassKind.ANNOTATION_CLASS) {
            return nicknameCache.invoke(annotationClass);
        }
        
        return null;
    }

    /**
     * Pairs an annotation with a target bitmask in which bit n stands for the QualifierTarget with
     * ordinal n.
     */
    public static final class TargetSetMask {

        public final AnnotationDescriptor annotationDescriptor;

        public final int targetMask;

        public TargetSetMask(AnnotationDescriptor annotationDescriptor, int targetMask) {
            this.annotationDescriptor = annotationDescriptor;
            this.targetMask = targetMask;
        }

        public final List<QualifierTarget> getTargets() {
            QualifierTarget[] values = QualifierTarget.values();
            ArrayList<QualifierTarget> list = new ArrayList<>();
            
            for (QualifierTarget qualifierTarget : values) {
                int b = this.targetMask;
                
                boolean b2;
                int ordinal = qualifierTarget.ordinal();
                // A target is included when its own ordinal bit is set. Otherwise, when bit 3
                // (value 8) is set, every target except TYPE_PARAMETER_BOUNDS is included. For
                // example, mask 1 yields only the ordinal-0 target.
                if ((b & 1 << ordinal) == 0) {
                    if ((this.targetMask & 8) == 0 || qualifierTarget == QualifierTarget.TYPE_PARAMETER_BOUNDS) {
                        b2 = false;
                    }
                    else {
                        b2 = true;
                    }
                }
                else {
                    b2 = true;
                }
                
                if (b2) {
                    list.add(qualifierTarget);
                }
            }
            
            // The list follows the targets' declaration order.
            return list;
        }
    }
}
