/*
 * Interface for an annotated element that accepts a descriptor visitor with extra data, exposes
 * its name and returns normalized and copied instances of itself.
 */
package max;

import kotlin.reflect.jvm.internal.impl.descriptors.annotations.Annotated;
import kotlin.reflect.jvm.internal.impl.descriptors.DeclarationDescriptorVisitor;
import kotlin.reflect.jvm.internal.impl.name.Name;

public interface ImageConfigBase extends Annotated {
    <R, D> R accept(DeclarationDescriptorVisitor<R, D> visitor, D data);

    ImageConfigBase normalize();

    ImageConfigBase copy();

    Name getName();
}
