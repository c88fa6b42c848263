/*
 * Thin base for Kotlin function references. One constructor takes a bound receiver, and the other
 * passes the no-receiver marker instead. Both forward arity, owner, name, signature and flags to
 * FunctionReference unchanged.
 */
package max;

import kotlin.jvm.internal.CallableReference;
import kotlin.jvm.internal.FunctionReference;

public class FunctionReferenceBase extends FunctionReference {
   public FunctionReferenceBase(int numberOfArguments, Object receiver, Class owner, String name, String signature, int flags) {
      super(numberOfArguments, receiver, owner, name, signature, flags);
   }

   public FunctionReferenceBase(
         int arityCount, Class owner, String name, String signature, int flags) {
      // Unbound reference: a marker object takes the receiver's place.
      super(arityCount, CallableReference.NO_RECEIVER, owner, name, signature, flags);
   }
}
