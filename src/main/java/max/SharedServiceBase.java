package max;

import kotlin.LazyKt;
import kotlin.Lazy;
import kotlin.LazyThreadSafetyMode;

public abstract class SharedServiceBase extends BaseRequest {
   /**
    * The store is resolved once, on first access, under a lock.
    */
   public final Lazy injected$delegate = LazyKt.lazy(LazyThreadSafetyMode.SYNCHRONIZED, new LazyInjector(this, null, null));

   public SharedServiceBase(MailboxSyncThread config, String name, long delay) {
      super(config, name, delay, 0L);
   }

   @Override
   public long execute() {
      return 0L;
   }

   @Override
   public void handleGenericException(VVMException item) {
      // CancelledException items are ignored. Any other item goes to the superclass, and if that
      // returns, throw null raises a NullPointerException.
      if (!(item instanceof CancelledException)) {
         super.handleGenericException(item);
         throw null;
      }
   }
}
