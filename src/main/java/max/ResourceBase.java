/*
 * Abstract subtype of AbstractJobNode adding no members of its own.
 */
package max;

public abstract class ResourceBase extends AbstractJobNode {
}
