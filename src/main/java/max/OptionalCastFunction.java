/*
 * A one-argument Kotlin function, shared through INSTANCE, that returns a coroutine context
 * element when it is a TypedContextElement and null otherwise.
 */
package max;

import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function1;

public final class OptionalCastFunction extends Lambda implements Function1 {
   public static final OptionalCastFunction INSTANCE = new OptionalCastFunction();

   @Override
   public Object invoke(Object value) {
      // Any argument that is not an Element throws ClassCastException here.
      CoroutineContext.Element element = (CoroutineContext.Element) value;
      return element instanceof TypedContextElement ? (TypedContextElement) element : null;
   }

   public OptionalCastFunction() {
      super(1);
   }
}
