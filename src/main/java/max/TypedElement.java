/*
 * Element contract that exposes its type key and a toBuilder returning ImageConfigBase.
 */
package max;

public interface TypedElement extends TypeDescriptor {
   ComparableKey getType();

   @Override
   ImageConfigBase toBuilder();
}
