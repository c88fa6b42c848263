/*
 * Declares access to a Koin container. The nested helper reads the global context and throws
 * IllegalStateException when no Koin application has been started, rather than returning null.
 */
package max;

import org.koin.core.Koin;
import org.koin.core.context.GlobalContext;

import org.koin.core.Koin;

public interface KoinComponent {
  Koin getKoin();

  public static final class a {
    public static Koin a(KoinComponent component) {
      Koin koin = GlobalContext.INSTANCE.getOrNull();
      if (koin == null) {
         throw new IllegalStateException("KoinApplication has not been started".toString());
      } else {
         return koin;
      }
   }
  }
}
