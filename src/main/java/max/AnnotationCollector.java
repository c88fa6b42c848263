/*
 * Collects annotations and constant values of fields and methods as a ContentChannel listener,
 * keyed by a MemberSignature built from the member's name and descriptor. visitField records any
 * non-null constant and returns a visitor that gathers that member's annotations into its own
 * list. The list reaches annotationsBySignature only when store() is called and the list is not
 * empty. visitMethod returns a subclass that also files each parameter's annotations under the
 * method signature plus "@" and the parameter index. The sessions that build annotation objects
 * come from AnnotationLoaderBase.createSessionVisitor, which is given the shared resultStore and
 * the list to fill.
 */
package max;

import kotlin.reflect.jvm.internal.impl.name.Name;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class AnnotationCollector implements ContentChannel.Listener {
    public final HashMap<MemberSignature, Object> constantsBySignature;
    public final HashMap<MemberSignature, List<Object>> annotationsBySignature;
    public final AnnotationLoaderBase<Object, Object> resultStore;

    public AnnotationCollector(AnnotationLoaderBase<Object, Object> resultStore, HashMap<MemberSignature, List<Object>> annotationsBySignature, HashMap<MemberSignature, Object> constantsBySignature) {
        this.resultStore = resultStore;
        this.annotationsBySignature = annotationsBySignature;
        this.constantsBySignature = constantsBySignature;
    }

    @Override
    public ContentChannel.Factory visitField(Name name, String desc, Object value) {
        // Field signatures join the name and descriptor with '#', so name "x" with descriptor "I"
        // gives "x#I"; method signatures below concatenate with no separator.
        MemberSignature signature = new MemberSignature(TextJoiner.join(
            name.asString(), '#', desc));
        // Only fields that carry a constant get an entry; a null value means the field has none.
        if (value != null) {
            constantsBySignature.put(signature, value);
        }
        return new MemberAnnotationVisitor(signature);
    }

    @Override
    public ContentChannel.ScopedFactory visitMethod(Name name, String desc) {
        // A method "run" with descriptor "()V" gets the signature "run()V".
        return new ParameterAnnotationVisitor(new MemberSignature(name.asString() + desc));
    }

    public class MemberAnnotationVisitor implements ContentChannel.Factory {

        public final MemberSignature signature;
        public final ArrayList<Object> annotations;

        public MemberAnnotationVisitor(MemberSignature signature) {
            this.signature = signature;
            this.annotations = new ArrayList<>();
        }

        @Override
        public ContentChannel.Session visitAnnotation(TypeDescriptor desc, SourceInfo sourceInfo) {
            return AnnotationLoaderBase.createSessionVisitor(resultStore, desc, sourceInfo, annotations);
        }

        /**
         * Call after visiting all annotations to store them into the signature map.
         */
        public void store() {
            // An empty list is never stored, so a missing key means the member had no annotations,
            // not an empty entry.
            if (!annotations.isEmpty()) {
                annotationsBySignature.put(signature, annotations);
            }
        }
    }

    public final class ParameterAnnotationVisitor extends MemberAnnotationVisitor implements ContentChannel.ScopedFactory {
        public ParameterAnnotationVisitor(MemberSignature signature) {
            super(signature);
        }

        @Override
        public ContentChannel.Session visitParameterAnnotation(int parameter, TypeDescriptor desc, SourceInfo sourceInfo) {
            var signature = this.signature;
            // Parameter 0 of "run(I)V" is keyed "run(I)V@0".
            var parameterSignature = new MemberSignature(signature.signature + "@" + parameter);
            var annotations = annotationsBySignature.get(parameterSignature);
            // An existing list is reused, so several annotations on one parameter build up in one
            // entry; it is put into the map at once, unlike member annotations, which wait for
            // store().
            if (annotations == null) {
                annotations = new ArrayList<>();
                annotationsBySignature.put(parameterSignature, annotations);
            }
            return AnnotationLoaderBase.createSessionVisitor(resultStore, desc, sourceInfo, annotations);
        }
    }
}
