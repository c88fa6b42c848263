/*
 * Decides which screen the app opens first, at startup or after login, and launches it. The
 * should* predicates combine preference flags with CosSettings, NativeTelephony and
 * EmergencyCallingRepository, each resolved from Koin. launchFirstActivity checks them in a fixed
 * priority order, starts the chosen activity and then broadcasts LOGGED_IN through Broadcaster.
 * createStartupIntent offers a narrower choice between tutorials and the NavigationHelper default
 * intent, and launchDestination routes most destinations through it.
 */
package com.cysadex.login.frontend;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.cysadex.emergencycalling.frontend.EmergencyCallingActivity;
import com.cysadex.global.frontend.MainTab;
import com.cysadex.tutorial.frontend.MobileNumberEntryActivity;
import com.cysadex.tutorial.frontend.TutorialActivity;

import java.util.Objects;

import max.AppLog2;
import max.BrandingUtils;
import max.Broadcaster;
import max.CosSettings;
import max.CrashException;
import max.EmergencyCallingRepository;
import org.koin.core.Koin;
import org.koin.core.component.KoinComponent;
import org.koin.core.component.KoinScopeComponent;
import max.NativeTelephony;
import max.NavigationHelper;
import max.PreferenceStore;
import kotlin.jvm.internal.Reflection;
import max.PreferenceStore2;

public final class StartupRouter implements KoinComponent {

  public static final AppLog2 LOG = new AppLog2(StartupRouter.class);

  /**
   * Named targets for launchDestination; the screen that finally opens is decided there, not by
   * the constant alone.
   */
  public enum StartupDestination {
    TUTORIAL,
    MOBILE_ENTRY,
    BUSINESS_SIM,
    EMERGENCY_CALLING
  }

  /**
   * True only when TutorialActivity reports tutorials to show and the tutorials-displayed
   * preference flag is still unset, which the false default also covers when the key is absent.
   */
  public final boolean shouldShowTutorials() {
    return (TutorialActivity.Companion.hasTutorials() &&
            !PreferenceStore2.INSTANCE.getBoolean("com.cysadex.cp.New_Horizon_Communications_1216.TutorialsDisplayed", false));
  }

  public final boolean shouldConfigureBusinessSim() {
    // The preference is read first, so CosSettings is resolved only when the business SIM is not
    // yet configured. This final class implements KoinComponent but not KoinScopeComponent, so the
    // instanceof test is always false and the root scope is used.
    return ((!PreferenceStore2.INSTANCE.getBoolean(".ConfiguredBusinessSim", false)) &&
            ((CosSettings) ((Object) this instanceof KoinScopeComponent
                ? ((KoinScopeComponent) (Object) this).getScope()
                : getKoin().getScopeRegistry().getRootScope())
                .get(Reflection.getOrCreateKotlinClass(CosSettings.class), null, null)).isNativeVoiceAllowed());
  }

  public final boolean shouldShowMobileNumberEntry() {
    boolean isScopeComponent = (Object) this instanceof KoinScopeComponent;
    // All three must hold: CosSettings allows push-to-cell, the cell-entry flag is unset, and the
    // device has telephony. Evaluation short-circuits, so NativeTelephony is resolved only after
    // the first two pass.
    return (((CosSettings) (isScopeComponent
                ? ((KoinScopeComponent) (Object) this).getScope()
                : getKoin().getScopeRegistry().getRootScope())
                .get(Reflection.getOrCreateKotlinClass(CosSettings.class), null, null)).isPushToCellAllowed() &&
            !PreferenceStore2.INSTANCE.getBoolean("com.cysadex.cp.New_Horizon_Communications_1216.CellEntryDisplayed", false) &&
            ((NativeTelephony) (isScopeComponent
                ? ((KoinScopeComponent) (Object) this).getScope()
                : getKoin().getScopeRegistry().getRootScope())
                .get(Reflection.getOrCreateKotlinClass(NativeTelephony.class), null, null)).hasTelephony());
  }

  public final Intent createStartupIntent(Context context) {
    Intent startupIntent;

    // Has only two outcomes, unlike launchFirstActivity: business SIM, mobile number entry and
    // emergency calling are never considered here.
    if (shouldShowTutorials()) {
      startupIntent = new Intent(context, TutorialActivity.class);
      startupIntent.putExtra(
        "IsAppInitialization", true
      );
    }
    else {
      // Defaults for every argument after the context
      startupIntent = NavigationHelper.createIntent$default(NavigationHelper.INSTANCE, context, null, null, 0, 14);
    }

    return startupIntent;
  }

  /**
   * After a login: launchFirstActivity has already opened the first screen before its LOGGED_IN
   * broadcast (which calls this), so opening it again here would send LOGGED_IN again, endlessly.
   */
  public final void onLoggedIn(Context context) {
    LOG.i("Logged in; first screen already launched");
  }

  public final void launchFirstActivity(Context context,
                                        MainTab newTabId,
                                        Bundle extras,
                                        Uri intentData)
  {
    // Each predicate runs here for the log and again in the branches below, so the preference
    // reads and Koin lookups happen twice.
    LOG.i("Launching first Activity: " +
                "showBusinessSIM "     + shouldConfigureBusinessSim() + ", "
            + "showMobileNumberEntry " + shouldShowMobileNumberEntry() + ", "
            + "displayTutorials "      + shouldShowTutorials());

    Intent firstIntent;

    // Priority order is business SIM setup, mobile number entry, emergency calling, tutorials,
    // then the main activity, and the first match wins. Every screen except the main activity is
    // marked with IsAppInitialization=true.
    if (shouldConfigureBusinessSim()) {
      LOG.i("Launch configure business SIM");
      firstIntent = new Intent(
        context, ChooseCallingModeActivity.class
      );
      firstIntent.putExtra(
        "IsAppInitialization", true
      );
    }
    else if (shouldShowMobileNumberEntry()) {
      LOG.i("Launch mobile number entry");
      firstIntent = new Intent(context, MobileNumberEntryActivity.class);
      firstIntent.putExtra(
        "IsAppInitialization", true
      );
    }
    else {
      EmergencyCallingRepository emergencyCallingRepository = (EmergencyCallingRepository)
          ((Object) this instanceof KoinScopeComponent
              ? ((KoinScopeComponent) (Object) this).getScope()
              : KoinComponent.DefaultImpls.getKoin(this).getScopeRegistry().getRootScope())
              .get(Reflection.getOrCreateKotlinClass(EmergencyCallingRepository.class), null, null);
      // The emergency screen opens only if emergency calling is enabled, the repository says it
      // should be shown, and it has not been shown yet.
      if (emergencyCallingRepository.isEmergencyCallingEnabled()
          && emergencyCallingRepository.shouldShowEmergencyScreen()
          && !emergencyCallingRepository.isEmergencyScreenShown()) {
        LOG.i("Launch Emergency Calling");
        firstIntent = new Intent(context, EmergencyCallingActivity.class);
        firstIntent.putExtra(
          "IsAppInitialization", true
        );
      }
      else if (shouldShowTutorials() ) {
        LOG.i("Launch tutorials");
        firstIntent = new Intent(context, TutorialActivity.class);
        firstIntent.putExtra(
          "IsAppInitialization", true
        );
      }
      else {
        LOG.i("Launch MainActivity");
        // Only this branch applies newTabId, extras and intentData; the other screens drop them.
        // CLEAR_TOP removes activities above an existing main activity in the task.
        firstIntent = new Intent(context, NavigationHelper.INSTANCE.getMainActivityClass());
        if (newTabId != null) {
          firstIntent.putExtra("TabId", newTabId);
        }
        firstIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        if (extras != null) {
          firstIntent.putExtras(extras);
        }

        if (intentData != null) {
          firstIntent.setData(intentData);
        }
      }
    }

    boolean isScopeComponent = (Object) this instanceof KoinScopeComponent;
    BrandingUtils brandingUtils = (BrandingUtils) (isScopeComponent
        ? ((KoinScopeComponent) (Object) this).getScope()
        : KoinComponent.DefaultImpls.getKoin(this).getScopeRegistry().getRootScope())
        .get(Reflection.getOrCreateKotlinClass(BrandingUtils.class), null, null);
    // If the lookup yields null, NullPointerException is thrown before startActivity, so no screen
    // opens and no broadcast is sent.
    Objects.requireNonNull(brandingUtils);
    context.startActivity(firstIntent);

    // Sent after startActivity on every path, so LOGGED_IN listeners run only once the first
    // screen has been requested.
    Intent intent = new Intent("com.cysadex.cp.New_Horizon_Communications_1216.LOGGED_IN");
    ((Broadcaster) (isScopeComponent
        ? ((KoinScopeComponent) (Object) this).getScope()
        : KoinComponent.DefaultImpls.getKoin(this).getScopeRegistry().getRootScope())
        .get(Reflection.getOrCreateKotlinClass(Broadcaster.class), null, null)).send(intent);
  }

  public final void launchDestination(Context context, StartupDestination destination) {
    Intent intent;
    // MOBILE_ENTRY, BUSINESS_SIM and EMERGENCY_CALLING all delegate to createStartupIntent, so the
    // activity opened depends on shouldShowTutorials at call time. A null destination throws
    // NullPointerException at the switch.
    switch (destination) {
      case TUTORIAL:
        intent = NavigationHelper.createIntent$default(NavigationHelper.INSTANCE, context, null, null, 0, 14);
        break;

      case MOBILE_ENTRY:
        intent = createStartupIntent(context);
        break;

      case BUSINESS_SIM:
        intent = createStartupIntent(context);
        break;

      case EMERGENCY_CALLING:
        intent = createStartupIntent(context);
        break;

      // Reachable only if a StartupDestination constant is added without a case here.
      default:
        throw new CrashException(2);
    }
    context.startActivity(intent);
  }

  @Override
  public Koin getKoin() {
    // Uses the KoinComponent default, which returns the global Koin instance that every lookup
    // above falls back to.
    return KoinComponent.DefaultImpls.getKoin(this);
  }
}
