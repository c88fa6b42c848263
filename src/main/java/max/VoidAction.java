/*
 * Empty marker interface: implementing it adds no methods or behavior.
 */
package max;

public interface VoidAction
{
}
