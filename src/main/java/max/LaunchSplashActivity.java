/*
 * Handles an account that no longer exists. It broadcasts a mailboxes-changed intent through a
 * Broadcaster resolved from Koin, then restarts at the splash screen and finishes the given
 * activity.
 */
package max;

import android.app.Activity;
import android.content.Intent;

import com.cysadex.global.frontend.SplashScreenActivity;
import org.koin.core.component.KoinScopeComponent;
import kotlin.jvm.internal.Reflection;
import org.koin.core.Koin;
import org.koin.core.component.KoinComponent;

public final class LaunchSplashActivity extends ActivityAction implements KoinComponent {
  public static final AppLog2 log = new AppLog2(LaunchSplashActivity.class);

  @Override
  public void perform(Activity activity) {
    log.info("Handle account does not exist");
    // The broadcast is sent before the finishing check, so it goes out even when the activity is
    // already finishing.
    Intent intent = new Intent("com.cysadex.cp.New_Horizon_Communications_1216.MAILBOXES_CHANGED");
    ((Broadcaster) ((Object) this instanceof KoinScopeComponent
        ? ((KoinScopeComponent) (Object) this).getScope()
        : KoinComponent.DefaultImpls.getKoin(this).getScopeRegistry().getRootScope())
        .get(Reflection.getOrCreateKotlinClass(Broadcaster.class), null, null)).send(intent);
    if (!activity.isFinishing()) {
      Intent intent2 = new Intent(activity, SplashScreenActivity.class);
      // 67108864 is Intent.FLAG_ACTIVITY_CLEAR_TOP, which removes activities above an existing
      // splash instance instead of stacking a new one on top.
      intent2.addFlags(67108864);
      log.info("Launch main activity");
      activity.startActivity(intent2);
      activity.finish();
    }
    // This finish runs on both paths, so the activity ends even when no splash screen was started.
    activity.finish();
  }

  @Override
  public Koin getKoin() {
    return KoinComponent.DefaultImpls.getKoin(this);
  }
}
