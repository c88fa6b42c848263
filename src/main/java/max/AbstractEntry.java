/*
 * Abstract base class that adds nothing to BaseEntry and gives subclasses a shared intermediate
 * type.
 */
package max;

public abstract class AbstractEntry extends BaseEntry {
}
