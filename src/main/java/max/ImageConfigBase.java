package max;

import kotlin.reflect.jvm.internal.impl.descriptors.annotations.Annotated;

/**
 * accept dispatches to an ElementVisitor, passing caller data of type D and returning type R.
 */
public interface ImageConfigBase extends Annotated {
    <R, D> R accept(ElementVisitor<R, D> visitor, D data);

    ImageConfigBase normalize();

    ImageConfigBase copy();

    ElementName getName();
}
