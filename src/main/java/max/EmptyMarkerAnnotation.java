/*
 * A shared, memberless instance of the MethodMarker annotation type, built in code rather than
 * read from a declaration, so it can be compared and hashed like a real annotation.
 */
package max;

import java.lang.annotation.Annotation;

public final class EmptyMarkerAnnotation implements MethodMarker {
    public static final MethodMarker instance;

    static {
        EmptyMarkerAnnotation emptyMarkerAnnotation = new EmptyMarkerAnnotation();
        instance = emptyMarkerAnnotation;
    }


    /**
     * Any MethodMarker counts as equal, including other instances, since the annotation type has
     * nothing to compare.
     */
    @Override
    public boolean equals(Object thisOrOther) {
        return thisOrOther instanceof MethodMarker;
    }

    @Override
    public int hashCode() {
        // Zero is the annotation hash for a type with no members.
        return 0x0;
    }

    @Override
    public String toString() {
        // Yields "@", the annotation's fully qualified class name, then "()".
        return new StringBuilder().append("@").append(MethodMarker.class.getName()).append("()").toString();
    }

    @Override
    public Class<? extends Annotation> annotationType() {
        return MethodMarker.class;
    }
}
