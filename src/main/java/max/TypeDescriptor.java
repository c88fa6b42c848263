/*
 * Describes a type through its expanded and declared scopes, annotations, type arguments,
 * constructor key, nullability and supertypes, accepts visitors, and unwrap returns another
 * descriptor.
 */
package max;

import java.util.Collection;
import java.util.List;

public interface TypeDescriptor extends ResultSource, ImageConfigSource, Derivable<TypeDescriptor> {

    /**
     * Declares no methods, so accept places no requirements on a visitor.
     */
    public interface Visitor<V> {
    }

    <V> V accept(Visitor<V> visitor);

    TypeScope getExpandedScope();

    TypeScope getDeclaredScope();

    List<AnnotationDescriptor> getAnnotations();

    List<TypeParameter> getArguments();

    ComparableKey getTypeConstructor();

    boolean isNullable();

    Collection<? extends TypeDescriptor> getSupertypes();

    TypeDescriptor unwrap();
}
