/*
 * An annotation set backed by one of two sources chosen by constructor: a list (kind 0) whose
 * elements are the annotations, or a single ChildKey (kind 1) that matches one name and has no
 * iterable elements. Every method switches on kind and casts source to match, so kind and the
 * runtime type of source must agree.
 */
package max;

import java.util.Iterator;
import java.util.List;
import kotlin.jvm.internal.Intrinsics;

public final class AnnotationCollection implements AnnotationSet {
    public final int kind;
    public final Object source;

    public AnnotationCollection(List list){
        this.kind = 0;
        source = list;
    }
    public AnnotationCollection(ChildKey childKey){
        this.kind = 1;
        source = childKey;
    }
    @Override
    public p7 findAnnotation(ChildKey fqName) {
        switch (kind) {
            case 0:
                return Companion.findAnnotation(this, fqName);
            default:
                Intrinsics.checkNotNullParameter(fqName, "fqName");
                // For kind 1 a lookup succeeds only when the queried name equals the stored key,
                // and then returns the shared DESCRIPTOR; any other name gives null.
                if (Intrinsics.areEqual(fqName, (ChildKey)this.source)) {
                    return DefaultAnnotations.DESCRIPTOR;
                }
                return null;
        }
    }

    @Override
    public boolean isEmpty() {
        switch (kind) {
            case 0:
                return ((List)this.source).isEmpty();
            default:
                // A key-backed set always reports itself as non-empty.
                return false;
        }
    }

    @Override
    public Iterator iterator() {
        switch (kind) {
            case 0:
                return ((List)this.source).iterator();
            default:
                return EmptyIterators.INSTANCE;
        }
    }

    @Override
    public boolean hasAnnotation(ChildKey childKey) {
        switch (kind) {
            case 0:
                return Companion.hasAnnotation(this,childKey);
            default:
                return Companion.hasAnnotation(this,childKey);
        }
    }
    @Override
    public String toString() {
        switch (kind) {
            case 0:
                return ((List)this.source).toString();
            default:
                return super.toString();
        }
    }
}
