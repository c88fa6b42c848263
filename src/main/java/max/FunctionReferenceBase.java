package max;

public class FunctionReferenceBase extends ArityFunctionBase {
   /**
    * Bound form: the given receiver is passed through unchanged.
    */
   public FunctionReferenceBase(int numberOfArguments, Object receiver, Class owner, String name, String signature, int flags) {
      super(numberOfArguments, receiver, owner, name, signature, flags);
   }

   public FunctionReferenceBase(
         int arityCount, Class owner, String name, String signature, int flags) {
      // Unbound reference: a marker object takes the receiver's place.
      super(arityCount, Kinds.KIND.FUNCTION, owner, name, signature, flags);
   }
}
