/*
 * Describes an annotation by its class name, argument map, source element and a comparable type
 * key. The nested helper looks up the annotation's class through DescriptorUtil and turns it into
 * a name key with DescriptorUtil.getChildKey. It returns null when no class is found or the class
 * is an error class.
 */
package max;

import kotlin.reflect.jvm.internal.impl.descriptors.ClassDescriptor;
import kotlin.reflect.jvm.internal.impl.descriptors.SourceElement;
import kotlin.reflect.jvm.internal.impl.name.FqName;
import kotlin.reflect.jvm.internal.impl.name.Name;
import kotlin.reflect.jvm.internal.impl.resolve.constants.ConstantValue;

import java.util.Map;

public interface AnnotationDescriptor {
    FqName getClassId();
    Map<Name, ConstantValue<?>> getArguments();
    SourceElement getSource();
    ComparableKey getType();

    final class Companion {
        public static FqName getAnnotationSourceClass(AnnotationDescriptor annotation) {
            ClassDescriptor annotationClass = DescriptorUtil.getAnnotationClass(annotation);
            FqName sourceClass = null;
            if (annotationClass != null) {
                // An error class is treated like a missing one, so callers get null rather than a
                // key for an unresolved type.
                if (ErrorUtil.isError(annotationClass)) {
                    annotationClass = null;
                }
                if (annotationClass != null) {
                    sourceClass = DescriptorUtil.getChildKey(annotationClass);
                }
            }
            return sourceClass;
        }
    }
}
