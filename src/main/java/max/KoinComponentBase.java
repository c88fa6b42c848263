/*
 * Abstract Koin component that holds a notification and its refresh state. It lazily resolves a
 * branding helper, chooses a sticky notification that matches an action, and tracks one current
 * refresh task under a lock. Subclasses supply the state object and the refresh step.
 */
package max;

import android.app.Notification;

import java.util.Objects;
import kotlin.jvm.internal.Intrinsics;
import kotlin.LazyKt;
import kotlin.jvm.internal.Reflection;
import org.koin.core.Koin;
import kotlin.Lazy;
import org.koin.core.component.KoinComponent;

public abstract class KoinComponentBase implements KoinComponent {

  public final AppContextWrapper config;
  public final MailboxRepository settings;
  public Notification notification;
  public boolean started;
  public final Lazy scopeLazy;
  public NotificationRefreshTask currentHandler;
  public long lastId;
  public final Object lock;

  public KoinComponentBase(AppContextWrapper config) {
    this.config = config;
    // The lookup waits for first use, and the synchronized mode resolves it only once across
    // threads.
    this.scopeLazy = LazyKt.lazy(kotlin.LazyThreadSafetyMode.SYNCHRONIZED, new ScopeLazyInit(this, null, null));
    this.lastId = -1L;
    this.settings = this.config.getCallTransfer();
    this.lock = new Object();
  }

  public final boolean isScopeReady() {
    // Reading the lazy value forces the lookup, so a failed resolution throws here instead of
    // returning false.
    Objects.requireNonNull(((BrandingUtils) this.scopeLazy.getValue()));
    return true;
  }

  public abstract NotificationType createState();

  public abstract void onRefresh();

  /**
   * The notification of the first of these stickies whose current entry announces itself with
   * action and builds one; with none, the notification is cleared.
   */
  @SafeVarargs
  public final void showStickyEntry(String action, Class<? extends MailboxSticky>... stickies) {
    Notification built = null;
    for (Class<? extends MailboxSticky> type : stickies) {
      MailboxSticky sticky = (MailboxSticky) getKoin().getScopeRegistry().getRootScope()
          .get(Reflection.getOrCreateKotlinClass(type), null, null);
      MailboxSticky.Entry entry = sticky.getCurrent();
      if (entry != null && action.equals(entry.createIntent().getAction())) {
        built = entry.buildNotification(this.config);
        if (built != null) {
          // A matching entry that builds no notification does not end the search; the next sticky
          // is tried.
          break;
        }
      }
    }
    // started becomes true on every call, whether or not anything matched.
    this.notification = built;
    this.started = true;
  }

  @Override
  public Koin getKoin() {
    return KoinComponent.DefaultImpls.getKoin(this);
  }

  public final void clearHandler(NotificationRefreshTask task) {
    synchronized(this.lock) {
      // The handler is cleared only when the given task is still current, so an older task
      // finishing late cannot remove a newer one.
      if (Intrinsics.areEqual(this.currentHandler, task)) {
        this.currentHandler = null;
      }

    }
  }

  static {
    new AppLog2(KoinComponentBase.class);
  }
}
