/*
 * Decides and caches whether chat (IM), group chat and integrated SMS may be used, and whether the
 * user should be signed in to IM. determineImEnabled is the hub that many checks reach: once
 * logged in it reads account settings from Koin, before that it falls back to values saved in
 * preferences, and it persists results and picks string resource variants. The fields
 * imInitialized, imEnabled, groupImEnabled and integratedSmsEnabled are shared state guarded by
 * the ContactRepositoryFactory class lock, and resetImEnabled makes the next query recompute them.
 * It also reads stored recipient lists and sends intents to AppService.
 */
package max;

import androidx.core.content.ContextCompat;
import android.content.Context;
import android.content.Intent;
import android.util.SparseIntArray;

import com.cysadex.cp.New_Horizon_Communications_1216.R;
import com.cysadex.engine.AppService;
import com.cysadex.pjsip.PPSData;

import java.util.ArrayList;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.koin.core.component.KoinScopeComponent;
import kotlin.LazyKt;
import kotlin.jvm.internal.Reflection;
import org.koin.core.Koin;
import kotlin.Lazy;
import org.koin.core.component.KoinComponent;

public final class ChatPreferences implements KoinComponent {

    /**
     * Resolves BrandingUtils from Koin on first read only; the SYNCHRONIZED mode makes concurrent
     * first reads share one instance, and determineImEnabled forces it before reading settings.
     */
    public final Lazy<BrandingUtils> imSettingsLazy =
            LazyKt.lazy(kotlin.LazyThreadSafetyMode.SYNCHRONIZED, new ImSettingsInitializer(this, null, null));

    public static final AppLog2 LOG = new AppLog2(ChatPreferences.class);

    /**
     * Returns null when the key has no stored value or the text is not a JSON array. Each element
     * needs an "im" string, while "name" defaults to empty and "group" and "sms" to false.
     * Example: [{"name":"Ann","im":"ann@x","sms":true}] yields one Recipient("Ann", "ann@x",
     * false, true, null). If an element lacks "im", parsing stops there, the raw text is logged
     * and the entries read so far are returned.
     */
    public final ArrayList<Recipient> parseRecipients(String key) {
        String serializedRecipients = PreferenceStore2.INSTANCE.getStringOrNull(key, false);
        ArrayList<Recipient> recipientList = null;
        if (serializedRecipients != null) {
            try {
                JSONArray array = new JSONArray(serializedRecipients);

                recipientList = new ArrayList<>(array.length());

                for (int i = 0, arrayLength = array.length(); i < arrayLength; i++) {
                    JSONObject jsonObject = array.getJSONObject(i);
                    String name = jsonObject.optString("name");
                    String identifier = jsonObject.getString("im");
                    boolean isGroup = jsonObject.optBoolean("group");
                    boolean isSms = jsonObject.optBoolean("sms", false);
                    recipientList.add(new Recipient(name, identifier, isGroup, isSms, null));
                }
            } catch (JSONException error) {
                MessageLogger3.log("Corrupted recipients ", serializedRecipients, LOG);
            }
        }

        return recipientList;
    }

    /**
     * Set only after settings come from the account while logged in; until then every
     * determineImEnabled call recomputes from preferences.
     */
    public boolean imInitialized;

    public boolean imEnabled;

    /**
     * Stays true until determineImEnabled assigns it.
     */
    public boolean groupImEnabled = true;

    public final boolean isAutoProvImEnabled() {
        boolean autoProvBgIm = isAutoProvBgIm();
        boolean isEnabledAndSignedIn = isSignedInToIm();
        boolean isCommPortalProvisioningMethod = isCommPortalProvisioning();

        LOG.info("isAutoProvBgImEnabled " + autoProvBgIm +
                " isEnabledAndSignedIn " + isEnabledAndSignedIn +
                " isCommPortalProvisioningMethod " + isCommPortalProvisioningMethod);
        // All three must hold; with no PPS data the first check passes but the CommPortal check
        // fails, so the result is false.
        return autoProvBgIm && isEnabledAndSignedIn && isCommPortalProvisioningMethod;
    }

    public final boolean isAutoProvBgIm() {
        // The class is final and implements only KoinComponent, so this lookup always uses the
        // Koin root scope.
        PPSData ppsData = ((PpsStore) ((Object) this instanceof KoinScopeComponent
                ? ((KoinScopeComponent) (Object) this).getScope()
                : getKoin().getScopeRegistry().getRootScope())
                .get(Reflection.getOrCreateKotlinClass(PpsStore.class), null, null)).getOrLoadPpsData();

        if (ppsData == null) {
            LOG.warn("Checking pps data when it is not available");
        }
        // Missing PPS data counts as allowed, the opposite of isCommPortalImMethod.
        return ppsData == null || ppsData.getAutoProvBgIm();
    }

    public final boolean isCommPortalProvisioning() {
        PPSData ppsData = ((PpsStore) ((Object) this instanceof KoinScopeComponent
                ? ((KoinScopeComponent) (Object) this).getScope()
                : getKoin().getScopeRegistry().getRootScope())
                .get(Reflection.getOrCreateKotlinClass(PpsStore.class), null, null)).getOrLoadPpsData();

        return isCommPortalImMethod(ppsData);
    }

    public final boolean isCommPortalImMethod(PPSData ppsData) {
        String IM_PROV_METHOD_COMMPORTAL = "CommPortal";

        if (ppsData == null) {
            LOG.warn("Checking pps data when it is not available");
        }

        // Null data or any method other than exactly "CommPortal" (case-sensitive) gives false.
        return ppsData != null && IM_PROV_METHOD_COMMPORTAL.equals(ppsData.getImProvisioningMethod());
    }

    public boolean integratedSmsEnabled = true;

    public final synchronized boolean isIntegratedSmsEnabled() {
        return isIntegratedSmsAllowed();
    }

    public final synchronized boolean isIntegratedSmsAllowed() {
        // These synchronized methods hold this object's monitor and then take the
        // ContactRepositoryFactory class lock inside determineImEnabled.
        if (!imInitialized) {
            determineImEnabled();
        }
        return integratedSmsEnabled;
    }

    public final synchronized boolean isImAndSmsAllowed() {
        return isIntegratedSmsAllowed() && isSignedInToIm();
    }

    public final boolean determineImEnabled() {
        // Class-wide lock shared with isGroupImAllowed and resetImEnabled, so the flags are read
        // and written together.
        synchronized(ContactRepositoryFactory.class) {
            if (!imInitialized) {
                // Make sure the branding settings are resolved
                Objects.requireNonNull(imSettingsLazy.getValue());
                imEnabled = true;
                // Get whether we've logged in.
                // If so, update the central preferences cache
                if (!LoginStateKt.isLoggedIn()) {
                    PreferenceStore2 preferences = PreferenceStore2.INSTANCE;
                    if (preferences.hasKey("isIMAllowed")) {
                        // Not logged in yet, so use the settings stored in the preferences
                        // (if there are any).
                        imEnabled = preferences.getBoolean("isIMAllowed", true);
                        // Group chat is off whenever IM itself is off, whatever the stored group
                        // flag says.
                        groupImEnabled = imEnabled && preferences.getBoolean("isGroupIMAllowed", true);
                        LOG.info("Got IMEnabled setting " + (imEnabled ? "en" : "dis") + "abled from sharedPrefs - assume this is boot time");
                        LOG.info("Got GroupChatEnabled setting " + (groupImEnabled ? "en" : "dis") + "abled from sharedPrefs - assume this is boot time");

                        LOG.info("Got Integrated SMS Enabled setting " + (integratedSmsEnabled ? "en" : "dis") + "abled from sharedPrefs - assume this is boot time");
                    } else {
                        // No saved values: everything defaults to enabled and the method returns
                        // early, skipping the resource-variant step.
                        LOG.error("Cannot determine whether IM allowed");
                        imEnabled = true;
                        groupImEnabled = true;
                        integratedSmsEnabled = true;
                        return imEnabled;
                    }
                } else {
                    CosSettings cosSettings = (CosSettings) ((Object) this instanceof KoinScopeComponent
                            ? ((KoinScopeComponent) (Object) this).getScope()
                            : getKoin().getScopeRegistry().getRootScope())
                            .get(Reflection.getOrCreateKotlinClass(CosSettings.class), null, null);
                    imEnabled = cosSettings.isIMAllowed();
                    // Needs group chat allowed in the account settings and the flag from
                    // supportsOver10kLines clear.
                    groupImEnabled = cosSettings.getCosSettingsState().cos.isGroupIMAllowed && !cosSettings.supportsOver10kLines();
                    // Integrated SMS also needs the PPS IM provisioning method to be CommPortal,
                    // so missing PPS data turns it off.
                    integratedSmsEnabled = cosSettings.isIntegratedSmsAllowed() && this.isCommPortalProvisioning();
                    LOG.info("IM is " + (imEnabled ? "en" : "dis") + "abled based on account settings");
                    LOG.info("GroupIM is " + (groupImEnabled ? "en" : "dis") + "abled based on account settings");
                    LOG.info("Integrated SMS is " + (integratedSmsEnabled ? "en" : "dis") + "abled based on account settings and SIP PS data");
                    imInitialized = true;

                    // Contacts are refreshed once the IM flags are known.
                    ContactRepositoryFactory.contactRepository.refresh();

                    LOG.info("Determined IM as " + imEnabled + ", GroupIM as " + groupImEnabled);

                    PreferenceStore2 preferences = PreferenceStore2.INSTANCE;
                    // Saved so a later start, before login, can take the preference branch above.
                    preferences.putBoolean("isIMAllowed", imEnabled);
                    preferences.putBoolean("isGroupIMAllowed", groupImEnabled);
                    preferences.putBoolean("isIntegratedSmsAllowed", integratedSmsEnabled);
                }

                // Set variant resources
                if (imInitialized) {
                    if (integratedSmsEnabled) {
                        LOG.info("Initialize resource variants for integrated SMS");
                        // Maps each default string id to its IM-with-SMS wording; set to null
                        // instead when integrated SMS is off.
                        SparseIntArray resVar_IMandSMS = new SparseIntArray();
                        resVar_IMandSMS.put(R.string.chat_submit_button, R.string.chat_submit_button_IM_WITH_SMS);
                        resVar_IMandSMS.put(R.string.menu_sign_out_of_chat, R.string.menu_sign_out_of_chat_IM_WITH_SMS);
                        resVar_IMandSMS.put(R.string.tutorial_im_title, R.string.tutorial_im_title_IM_WITH_SMS);
                        resVar_IMandSMS.put(R.string.tutorial_im_intro, R.string.tutorial_im_intro_IM_WITH_SMS);
                        resVar_IMandSMS.put(R.string.you_have_no_im_contacts, R.string.you_have_no_im_contacts_IM_WITH_SMS);
                        ResourceVariants.resourceVariants = resVar_IMandSMS;
                    } else {
                        LOG.info("No resources variants required");
                        ResourceVariants.resourceVariants = null;
                    }
                }
            }

            return imEnabled;
        }
    }

    public final boolean isEnabled() {
        return determineImEnabled();
    }

    public final boolean isImEnabled() {
        return determineImEnabled();
    }

    /**
     * IM can be used now: enabled for the account and signed in.
     */
    public final boolean isImAvailable() {
        return isSignedInToIm();
    }

    public final ArrayList<Recipient> loadRecipients(String key) {
        return parseRecipients(key);
    }

    public final void startService(Context context) {
        startAppServiceIfSignedIn(context);
    }

    public final boolean isSignedInToIm() {
        return checkSignedIn(true);
    }

    @Override
    public Koin getKoin() {
        return KoinComponent.DefaultImpls.getKoin(this);
    }

    /**
     * Checks in order: app logged out, IM disabled, user signed out of chat, then no IM address,
     * keeping the first failing reason. Signing in needs either a configured IM account in the
     * contact repository or a non-empty stored "im_address". determineImEnabled runs here unless
     * the app is logged out.
     */
    public final boolean checkSignedIn(boolean logReason) {
        final String PREFERENCE_NAME_SIGNED_OUT = "signed out";
        String shouldNotBeSignedInBecause = null;
        boolean shouldBeSignedIn = false;
        if (LoginStateKt.isLoggedOut()) {
            shouldNotBeSignedInBecause = "app not logged in";
        } else if (!determineImEnabled()) {
            shouldNotBeSignedInBecause = "IM not enabled";
        } else {
            PreferenceStore2 preferences = PreferenceStore2.INSTANCE;
            boolean signedOut = preferences.getBoolean(PREFERENCE_NAME_SIGNED_OUT, false);
            if (signedOut) {
                shouldNotBeSignedInBecause = "user has signed out";
            } else {
                shouldBeSignedIn = (ContactRepositoryFactory.contactRepository.getImAccount().isConfigured()
                        || preferences.getString("im_address", "", true).length() > 0);
                if (!shouldBeSignedIn) {
                    shouldNotBeSignedInBecause = "no IM address";
                }
            }
        }

        // Since != binds tighter than &, both operands are booleans, so this logs only when
        // logReason is set and a reason exists.
        if (logReason & shouldNotBeSignedInBecause != null) {
            MessageLogger3.log("Should not be signed in because ", shouldNotBeSignedInBecause, LOG); // NON-NLS
        }
        return shouldBeSignedIn;
    }

    /** Drops a stored preference, for example recipients kept for a message now sent. */
    public final void disablePreference(String key) {
        // Null keys are ignored rather than passed to the store.
        if (key != null) {
            PreferenceStore2.remove(key, false);
        }
    }

    /** Chat is on: IM is enabled for the account. */
    public final boolean isChatEnabled() {
        return isImEnabled();
    }

    /** Subscription requests from the own IM domain are accepted without asking when IM is auto-provisioned. */
    public final boolean isAutoAcceptEnabled() {
        return isAutoProvImEnabled();
    }

    /** A chat message can be forwarded while IM is enabled. */
    public final boolean isForwardingEnabled() {
        return isImEnabled();
    }

    /** A message that failed can be sent again while signed in to IM. */
    public final boolean isResendEnabled() {
        return isSignedInToIm();
    }

    public final boolean isGroupImAllowed() {
        // Same lock as determineImEnabled, so reading groupImEnabled does not interleave with a
        // recompute.
        synchronized(ContactRepositoryFactory.class) {
            if (!imInitialized) {
                determineImEnabled();
            }

            return groupImEnabled;
        }
    }

    public final void startAppServiceIfSignedIn(Context context) {
        if (isSignedInToIm()) {
            LOG.info("Signed into IM so start AppService");
            // Started as a foreground service with the IM_LOGIN action; nothing is started when
            // not signed in.
            Intent intent = new Intent(context.getApplicationContext(), AppService.class);
            intent.setAction("com.cysadex.cp.New_Horizon_Communications_1216.im.IM_LOGIN");
            ContextCompat.startForegroundService(context, intent);
        } else {
            LOG.info("Not signed into IM, so don't start AppService");
        }
    }

    public final void resetImEnabled() {
        LOG.info("resetIMEnabled");
        synchronized(ContactRepositoryFactory.class) {
            // Only clears the flag; the cached values stay until the next query recomputes and
            // saves them again.
            imInitialized = false;
        }
    }

    public final void setGroupChatSubject(Context context, String conversationId, String subject) {
        // The conversation id and subject travel as extras under these exact keys, sent with a
        // plain startService call.
        Intent intent = new Intent(context, AppService.class);
        intent.setAction("com.cysadex.cp.New_Horizon_Communications_1216.im.SET_GROUP_CHAT_SUBJECT");
        intent.putExtra("conversation id", conversationId);
        intent.putExtra("subject", subject);
        context.startService(intent);
    }
}
