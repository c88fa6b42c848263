/*
 * Groups static mapping helpers for integer-coded enum values and one action gate. Most helpers
 * map codes 1 to n onto constants or resource ids and throw a NullPointerException through throw
 * null for any other code; toastResFor throws an IllegalArgumentException instead. The $s$values
 * methods hand out clones of lazily built ordinal arrays, each cached in a static field under the
 * class lock. canPerformAction reads upgrade, call and network state from Koin, decides whether an
 * action may go ahead, and shows a toast when it may not.
 */
package max;

import android.content.Context;

import com.cysadex.cp.New_Horizon_Communications_1216.R;
import com.cysadex.global.App;

import java.util.Objects;
import org.koin.core.component.KoinScopeComponent;
import kotlin.jvm.internal.Reflection;
import kotlin.jvm.internal.Intrinsics;
import org.koin.core.component.KoinComponent;

public class EnumMappings {
    /**
     * Cached ordinal arrays; each stays null until its getter first builds it and is reused after
     * that.
     */
    public static int[] changeMobileScreenOrdinals;
    public static int[] cropSizeOrdinals;
    public static int[] imViewTypeOrdinals;
    public static int[] loginStateOrdinals;
    public static int[] meetingItemTypeOrdinals;

    /* Checks whether the requested action may go ahead; if not, shows a toast explaining why. */
    public static final boolean canPerformAction(int action, int toastLength) {
        // Every Koin lookup below resolves from ActionGuard's own scope when it is a
        // KoinScopeComponent and from the root scope otherwise; hasScope is computed once and
        // reused.
        ActionGuard guard = ActionGuard.INSTANCE;
        boolean hasScope = (Object) guard instanceof KoinScopeComponent;
        // Only an UpgradeState in ClientUpgradeHandler.current counts as a pending upgrade; any
        // other entry, or null, takes the unblocked branch.
        MailboxSticky.Entry upgradeState = ((ClientUpgradeHandler) (hasScope ? ((KoinScopeComponent) (Object) guard).getScope() : KoinComponent.DefaultImpls.getKoin(guard).getScopeRegistry().getRootScope()).get(Reflection.getOrCreateKotlinClass(ClientUpgradeHandler.class), null, null)).current;
        ClientUpgradeHandler.UpgradeState pendingUpgrade;
        if (upgradeState instanceof ClientUpgradeHandler.UpgradeState) {
            pendingUpgrade = (ClientUpgradeHandler.UpgradeState) upgradeState;
        } else {
            pendingUpgrade = null;
        }
        boolean allowed = false;
        int messageId;
        boolean notBlocked;
        if (pendingUpgrade != null) {
            AppLog2 log = ActionGuard.LOG;
            Objects.requireNonNull(log);
            int isCall;
            // Action code 2 is treated as a call; every other code is checked against the general
            // action block instead.
            if (action == 2) {
                isCall = 1;
            } else {
                isCall = 0;
            }
            ClientUpgradeHandler clientUpgradeHandler = pendingUpgrade.this$0;
            // The checks run while holding the handler's monitor. messageId ends up as the network
            // error when offline, as the generic notification text when the call or action is
            // blocked, and as -1 when nothing blocks.
            synchronized (clientUpgradeHandler) {
                boolean offline = clientUpgradeHandler.networkStatus$delegate.getValue().isOffline();
                messageId = R.string.notification_toast;
                if (offline) {
                    Objects.requireNonNull(ClientUpgradeHandler.LOG);
                    messageId = R.string.ERROR_NETWORK_ERROR;
                } else if (isCall != 0 && pendingUpgrade.callsBlocked) {
                    Objects.requireNonNull(ClientUpgradeHandler.LOG);
                } else if (isCall == 0 && pendingUpgrade.blocksActions()) {
                    Objects.requireNonNull(ClientUpgradeHandler.LOG);
                } else {
                    messageId = -1;
                }
            }
            // -1 is the only not-blocked value here, and it is never shown, because every later
            // path that leaves allowed false assigns its own message.
            if (messageId != -1) {
                log.logUserAction("Can not complete action requested by user");
                notBlocked = false;
            } else {
                notBlocked = true;
            }
        } else {
            Objects.requireNonNull(ActionGuard.LOG);
            // Like -1 above, 0 is a placeholder that no failing path ever passes to getString.
            messageId = 0;
            notBlocked = true;
        }
        // A call that passed the upgrade check still needs the call notification state to be
        // ACTIVE. Otherwise the toast gives a reason, checked in this order: offline, then
        // cellular VoIP disallowed without Wi-Fi, then not active.
        if (notBlocked && action == 2) {
            AppLog2 log = ActionGuard.LOG;
            Objects.requireNonNull(log);
            MailboxSticky.Entry callState = ((CallNotificationManager) (hasScope ? ((KoinScopeComponent) (Object) guard).getScope() : KoinComponent.DefaultImpls.getKoin(guard).getScopeRegistry().getRootScope()).get(Reflection.getOrCreateKotlinClass(CallNotificationManager.class), null, null)).current;
            CallNotificationManager.NotificationState notificationState;
            if (callState instanceof CallNotificationManager.NotificationState) {
                notificationState = (CallNotificationManager.NotificationState) callState;
            } else {
                notificationState = null;
            }
            // A missing entry, or one that is not a NotificationState, yields null here; null is
            // never ACTIVE, so the call is refused.
            if ((notificationState == null ? null : notificationState.getCallState()) == com.cysadex.call.RegistrationState.ACTIVE) {
                allowed = notBlocked;
            } else {
                NetworkStatus networkStatus = (NetworkStatus) (hasScope ? ((KoinScopeComponent) (Object) guard).getScope() : KoinComponent.DefaultImpls.getKoin(guard).getScopeRegistry().getRootScope()).get(Reflection.getOrCreateKotlinClass(NetworkStatus.class), null, null);
                PpsStore ppsStore = (PpsStore) (hasScope ? ((KoinScopeComponent) (Object) guard).getScope() : KoinComponent.DefaultImpls.getKoin(guard).getScopeRegistry().getRootScope()).get(Reflection.getOrCreateKotlinClass(PpsStore.class), null, null);
                if (networkStatus.isOffline()) {
                    log.info("Tried to complete CFS-requiring action with no network connection");
                    messageId = R.string.ERROR_NETWORK_ERROR;
                } else if (!ppsStore.isCellVoipAllowed() && !networkStatus.isWifiConnected()) {
                    log.info("Tried to complete CFS-requiring action with no wifi and cellular not allowed");
                    messageId = R.string.notify_need_wifi;
                } else {
                    messageId = R.string.toast_not_active;
                }
                log.logUserAction("Cannot complete call requested by user");
            }
        } else if (!((NetworkStatus) (hasScope ? ((KoinScopeComponent) (Object) guard).getScope() : KoinComponent.DefaultImpls.getKoin(guard).getScopeRegistry().getRootScope()).get(Reflection.getOrCreateKotlinClass(NetworkStatus.class), null, null)).isOffline()) {
            allowed = notBlocked;
        } else {
            messageId = R.string.ERROR_NETWORK_ERROR;
        }
        // A refusal shows messageId as a toast of the given length, through an ActionDispatcher
        // bound to the application context.
        if (!allowed) {
            Object companion = ActionDispatcher.Companion;
            App app = App.instance;
            Context context = App.getContext();
            ActionDispatcher actionDispatcher = new ActionDispatcher(context);
            String string = actionDispatcher.context.getString(messageId);
            Intrinsics.checkNotNullExpressionValue(string, "context.getString(resId)");
            actionDispatcher.show(toastLength, string);
        }
        return allowed;
    }

    /**
     * Codes 1 and 2 map to themselves; any other code, including 0, throws a NullPointerException
     * from throw null.
     */
    public static int getCodeForType(int i) {
        if (i == 1) {
            return 1;
        }
        if (i == 2) {
            return 2;
        }
        throw null;
    }

    /**
     * 1 selects a single quote and 2 selects a double quote.
     */
    public static char getQuoteCharForType(int i) {
        if (i == 1) {
            return '\'';
        }
        if (i == 2) {
            return '\"';
        }
        throw null;
    }

    /**
     * Fixed margins per code: 1 gives 0, 2 gives 8, and 3 gives 99.
     */
    public static int getMarginForType(int i) {
        if (i == 1) {
            return 0;
        }
        if (i == 2) {
            return 8;
        }
        if (i == 3) {
            return 99;
        }
        throw null;
    }

    /**
     * 1 selects the small contact placeholder drawable and 2 the large one.
     */
    public static int getPlaceholderDrawable(int i) {
        if (i == 1) {
            return R.drawable.small_contact_image_placeholder;
        }
        if (i == 2) {
            return R.drawable.large_contact_image_placeholder;
        }
        throw null;
    }

    /**
     * Timeouts per code: 10, 20, 45 and 51 for codes 1 to 4.
     */
    public static int getTimeoutForType(int i) {
        if (i == 1) {
            return 10;
        }
        if (i == 2) {
            return 20;
        }
        if (i == 3) {
            return 45;
        }
        if (i == 4) {
            return 51;
        }
        throw null;
    }

    /**
     * Codes 1 to 7 select chat log row layouts; 6 and 7 are the left and right file-transfer rows,
     * and any other code throws.
     */
    public static int getLayoutForViewType(int i) {
        if (i == 1) {
            return R.layout.im_log_right;
        }
        if (i == 2) {
            return R.layout.im_log_left;
        }
        if (i == 3) {
            return R.layout.im_log_left_continue;
        }
        if (i == 4) {
            return R.layout.im_log_request;
        }
        if (i == 5) {
            return R.layout.im_log_group_item_table_entry;
        }
        if (i == 6) {
            return R.layout.im_file_transfer_left;
        }
        if (i == 7) {
            return R.layout.im_file_transfer_right;
        }
        throw null;
    }

    /**
     * Only codes 2 and 4 are enabled; compare isVisibleForType, where codes 3 and 4 are visible.
     */
    public static boolean isEnabledForType(int i) {
        if (i == 1) {
            return false;
        }
        if (i == 2) {
            return true;
        }
        if (i == 3) {
            return false;
        }
        if (i == 4) {
            return true;
        }
        throw null;
    }

    /**
     * The method is already synchronized on the class, so the inner block re-enters the same
     * monitor; the array is built once, with four ordinals.
     */
    public static synchronized int[] getLoginStateOrdinals() {
        int[] iArr;
        synchronized (EnumMappings.class) {
            if (loginStateOrdinals == null) {
                loginStateOrdinals = createOrdinalArray(4);
            }
            iArr = loginStateOrdinals;
        }
        return iArr;
    }

    /**
     * Returns a clone so that callers cannot alter the cached array shared by later calls; the
     * sibling methods below follow the same rule for their own arrays.
     */
    public static int[] com$theartofdev$edmodo$cropper$CropImageView$RequestSizeOptions$s$values() {
        return getCropSizeOrdinals().clone();
    }

    public static int[] com$cysadex$common$LoginState$State$s$values() {
        return getLoginStateOrdinals().clone();
    }

    public static int[] com$cysadex$im$frontend$conversation$IMAdapter$ViewType$s$values() {
        return getImViewTypeOrdinals().clone();
    }

    public static int[] com$cysadex$meeting$frontend$ScheduledMeetingsListActivity$Item$Type$s$values() {
        return getMeetingItemTypeOrdinals().clone();
    }

    public static int[] com$cysadex$settings$SettingsAccountViewModel$ChangeMobileNumberScreen$s$values() {
        return getChangeMobileScreenOrdinals().clone();
    }

    public static boolean isVisibleForType(int i) {
        if (i == 1) {
            return false;
        }
        if (i == 2) {
            return false;
        }
        if (i == 3) {
            return true;
        }
        if (i == 4) {
            return true;
        }
        throw null;
    }

    /**
     * Builds the 1-based ordinals 1 to i; for example, 4 gives [1, 2, 3, 4], 0 gives an empty
     * array, and a negative size throws NegativeArraySizeException.
     */
    public static int[] createOrdinalArray(int i) {
        int[] iArr = new int[i];
        int i2 = 0;
        while (i2 < i) {
            int i3 = i2 + 1;
            iArr[i2] = i3;
            i2 = i3;
        }
        return iArr;
    }

    /**
     * Converts a 1-based ordinal to an array index, for example 3 to 2; 0 is rejected with throw
     * null, since these ordinals start at 1.
     */
    public static int toZeroBasedIndex(int i) {
        if (i != 0) {
            return i - 1;
        }
        throw null;
    }

    public static int getSizeForType(int i) {
        if (i == 1) {
            return 16;
        }
        if (i == 2) {
            return 24;
        }
        if (i == 3) {
            return 32;
        }
        throw null;
    }

    /**
     * Tests two 1-based ordinals for equality; a first argument of 0 throws, and the second
     * argument is not checked.
     */
    public static boolean matchesOrdinal(int i, int i2) {
        if (i != 0) {
            return i == i2;
        }
        throw null;
    }

    /**
     * Returns codes 1 to 9 unchanged and throws for anything else, so it also works as a range
     * check.
     */
    public static int identityOrdinal(int i) {
        if (i == 1) {
            return 1;
        }
        if (i == 2) {
            return 2;
        }
        if (i == 3) {
            return 3;
        }
        if (i == 4) {
            return 4;
        }
        if (i == 5) {
            return 5;
        }
        if (i == 6) {
            return 6;
        }
        if (i == 7) {
            return 7;
        }
        if (i == 8) {
            return 8;
        }
        if (i == 9) {
            return 9;
        }
        throw null;
    }

    /**
     * Seven IM view-type ordinals, built on first use.
     */
    public static synchronized int[] getImViewTypeOrdinals() {
        int[] iArr;
        synchronized (EnumMappings.class) {
            if (imViewTypeOrdinals == null) {
                imViewTypeOrdinals = createOrdinalArray(7);
            }
            iArr = imViewTypeOrdinals;
        }
        return iArr;
    }

    public static synchronized int[] getMeetingItemTypeOrdinals() {
        int[] iArr;
        synchronized (EnumMappings.class) {
            if (meetingItemTypeOrdinals == null) {
                meetingItemTypeOrdinals = createOrdinalArray(2);
            }
            iArr = meetingItemTypeOrdinals;
        }
        return iArr;
    }

    public static synchronized int[] getChangeMobileScreenOrdinals() {
        int[] iArr;
        synchronized (EnumMappings.class) {
            if (changeMobileScreenOrdinals == null) {
                changeMobileScreenOrdinals = createOrdinalArray(2);
            }
            iArr = changeMobileScreenOrdinals;
        }
        return iArr;
    }

    /**
     * Five crop-size ordinals, built on first use.
     */
    public static synchronized int[] getCropSizeOrdinals() {
        int[] iArr;
        synchronized (EnumMappings.class) {
            if (cropSizeOrdinals == null) {
                cropSizeOrdinals = createOrdinalArray(5);
            }
            iArr = cropSizeOrdinals;
        }
        return iArr;
    }

    public static int getCountForType(int i) {
        if (i == 1) {
            return 1;
        }
        if (i == 2) {
            return 2;
        }
        if (i == 3) {
            return 3;
        }
        throw null;
    }

    /**
     * Insets grow 8, 12, 16 for codes 1 to 3; getPaddingForType and getSizeForType give 16, 24, 32
     * for the same codes.
     */
    public static int getInsetForType(int i) {
        if (i == 1) {
            return 8;
        }
        if (i == 2) {
            return 12;
        }
        if (i == 3) {
            return 16;
        }
        throw null;
    }

    /**
     * Codes 1 to 8 select uplift failure strings; codes 4 and 6 return the same string.
     */
    public static int getErrorStringForType(int i) {
        if (i == 1) {
            return R.string.call_uplift_failed_no_sdk;
        }
        if (i == 2) {
            return R.string.call_uplift_failed_in_progress;
        }
        if (i == 3) {
            return R.string.call_uplift_failed_sign_in;
        }
        if (i == 4) {
            return R.string.call_uplift_failed_im_contact;
        }
        if (i == 5) {
            return R.string.call_uplift_failed_in_meeting;
        }
        if (i == 6) {
            return R.string.call_uplift_failed_im_contact;
        }
        if (i == 7) {
            return R.string.call_uplift_failed_contact_offline;
        }
        if (i == 8) {
            return R.string.call_uplift_failed_locked;
        }
        throw null;
    }

    public static int getPaddingForType(int i) {
        if (i == 1) {
            return 16;
        }
        if (i == 2) {
            return 24;
        }
        if (i == 3) {
            return 32;
        }
        throw null;
    }

    /**
     * Throws a NullPointerException for 0 and returns normally for any other value, including
     * negatives.
     */
    public static void checkOrdinalNotZero(int i) {
        if (i == 0) {
            throw null;
        }
    }

    /**
     * The toast text for why a call uplift cannot happen, by the reason code UpliftTask picks:
     * 1 no meeting service, 2 already in a meeting, 3 chat not signed in, 4 no chat address,
     * 5 an uplift already pending, 6 no native call in progress, 7 contact cannot take it
     * (formatted with the display name), 8 keyguard locked.
     */
    public static int toastResFor(int reason) {
        // Unlike the other lookups, an unknown reason fails with an IllegalArgumentException that
        // names the value.
        switch (reason) {
            case 1:
                return R.string.call_uplift_failed_no_sdk;
            case 2:
                return R.string.call_uplift_failed_in_meeting;
            case 3:
                return R.string.call_uplift_failed_sign_in;
            case 4:
                return R.string.call_uplift_failed_im_contact;
            case 5:
                return R.string.call_uplift_failed_in_progress;
            case 6:
                return R.string.call_uplift_failed_held_call;
            case 7:
                return R.string.call_uplift_failed_contact_offline;
            case 8:
                return R.string.call_uplift_failed_locked;
            default:
                throw new IllegalArgumentException("Unknown uplift failure reason " + reason);
        }
    }
}
