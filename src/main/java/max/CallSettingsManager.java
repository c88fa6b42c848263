/*
 * Stores and restores call forwarding settings in MailboxPreferences, with each setting under its
 * own "key.*" entry. loadSettings reads the entries into a new CallForwardingConfig, and
 * saveSettings writes a config back field by field. updateSettings saves only while the
 * "key.clientChange" flag is off, and clearClientChange turns that flag off. Every method that
 * touches the preferences first resolves MailboxPreferences through Koin. The flag checks, loading
 * and updating are synchronized on this object, so they do not interleave with each other.
 */
package max;

import kotlin.jvm.internal.Reflection;
import org.koin.core.Koin;
import kotlin.jvm.internal.Intrinsics;
import org.koin.core.component.KoinComponent;
import org.koin.core.component.KoinScopeComponent;

/**
 * Keeps no settings state of its own; everything lives in the resolved preferences, so the shared
 * INSTANCE is enough.
 */
public final class CallSettingsManager implements KoinComponent {
    public static final CallSettingsManager INSTANCE = new CallSettingsManager();
    /**
     * Logs the update notice and any save error.
     */
    public static final AppLog2 LOG = new AppLog2(CallSettingsManager.class);

    /**
     * Gives the type name to store: the policy's own type name, or the fallback's name when the
     * policy or its type is null. For example, nameOf(null, RING) returns "RING", so saveSettings
     * always has a name to write for each policy it saves.
     */
    public final String nameOf(CallPolicy callPolicy, CallPolicy.CallPolicyType callPolicyType) {
        String strName;
        CallPolicy.CallPolicyType callPolicyType2;
        if (callPolicy == null || (callPolicyType2 = callPolicy.type) == null) {
            strName = null;
        } else {
            strName = callPolicyType2.name();
        }
        return strName == null ? callPolicyType.name() : strName;
    }

    /** The reverse of nameOf: the stored type name back as the type, null when none is stored. */
    public final CallPolicy.CallPolicyType policyTypeOf(String name) {
        return name == null ? null : CallPolicy.CallPolicyType.valueOf(name);
    }

    /**
     * Reads the "key.clientChange" flag; while it is true, updateSettings does not save.
     */
    public final synchronized boolean isClientChangeEnabled() {
        MailboxPreferences mailboxPreferences;
        KoinComponent koinComponent = this;
        // MailboxPreferences comes from this component's own scope when it is a
        // KoinScopeComponent, and otherwise from Koin's root scope; every method below repeats the
        // same lookup.
        if (koinComponent instanceof KoinScopeComponent) {
            mailboxPreferences = (MailboxPreferences) ((KoinScopeComponent) koinComponent).getScope().get(Reflection.getOrCreateKotlinClass(MailboxPreferences.class), null, null);
        } else {
            mailboxPreferences = (MailboxPreferences) koinComponent.getKoin().getScopeRegistry().getRootScope().get(Reflection.getOrCreateKotlinClass(MailboxPreferences.class), null, null);
        }
        return mailboxPreferences.getBoolean("key.clientChange");
    }

    /**
     * Returns true only when the stored profile is DND. With no stored profile the mode counts as
     * DEFAULT, so the result is false. A stored name that matches no ForwardingMode makes valueOf
     * throw IllegalArgumentException.
     */
    public final synchronized boolean isDoNotDisturb() {
        String profile;
        MailboxPreferences mailboxPreferences;
        KoinComponent koinComponent = this;
        if (koinComponent instanceof KoinScopeComponent) {
            mailboxPreferences = (MailboxPreferences) ((KoinScopeComponent) koinComponent).getScope().get(Reflection.getOrCreateKotlinClass(MailboxPreferences.class), null, null);
        } else {
            mailboxPreferences = (MailboxPreferences) koinComponent.getKoin().getScopeRegistry().getRootScope().get(Reflection.getOrCreateKotlinClass(MailboxPreferences.class), null, null);
        }
        profile = mailboxPreferences.getStringOrNull("key.profile");
        return (profile == null ? ForwardingMode.DEFAULT : ForwardingMode.valueOf(profile)) == ForwardingMode.DND;
    }

    /**
     * Sets the client-change flag to false, which lets later updateSettings calls save again.
     */
    public final synchronized void clearClientChange() {
        MailboxPreferences mailboxPreferences;
        KoinComponent koinComponent = this;
        if (koinComponent instanceof KoinScopeComponent) {
            mailboxPreferences = (MailboxPreferences) ((KoinScopeComponent) koinComponent).getScope().get(Reflection.getOrCreateKotlinClass(MailboxPreferences.class), null, null);
        } else {
            mailboxPreferences = (MailboxPreferences) koinComponent.getKoin().getScopeRegistry().getRootScope().get(Reflection.getOrCreateKotlinClass(MailboxPreferences.class), null, null);
        }
        mailboxPreferences.putBoolean("key.clientChange", false);
    }

    /**
     * Builds a fresh config from the stored entries. The normal policy is filled in on the
     * config's existing object. The unwanted, VIP and withheld policies are set only when their
     * type entry is stored.
     */
    public final synchronized CallForwardingConfig loadSettings() {
        CallForwardingConfig callForwardingConfig;
        MailboxPreferences mailboxPreferences;
        KoinComponent koinComponent = this;
        if (koinComponent instanceof KoinScopeComponent) {
            mailboxPreferences = (MailboxPreferences) ((KoinScopeComponent) koinComponent).getScope().get(Reflection.getOrCreateKotlinClass(MailboxPreferences.class), null, null);
        } else {
            mailboxPreferences = (MailboxPreferences) koinComponent.getKoin().getScopeRegistry().getRootScope().get(Reflection.getOrCreateKotlinClass(MailboxPreferences.class), null, null);
        }
        callForwardingConfig = new CallForwardingConfig();
        MailboxPreferences mailboxPreferences2 = mailboxPreferences;
        String profile = mailboxPreferences2.getStringOrNull("key.profile");
        // A missing profile maps to DEFAULT; an unknown name throws from valueOf.
        callForwardingConfig.profileType = profile == null ? ForwardingMode.DEFAULT : ForwardingMode.valueOf(profile);
        callForwardingConfig.forwardNumber = mailboxPreferences2.getStringOrNull("key.forward");
        callForwardingConfig.busyForward = mailboxPreferences2.getBoolean("key.forwardOnBusy");
        callForwardingConfig.noAnswerForward = mailboxPreferences2.getBoolean("key.forwardOnNoAnswer");
        // -1 stands for no stored timeout and becomes null. For example, a stored 20 becomes
        // Integer 20, while an absent key yields the -1 default and so null.
        int ringTimeout = mailboxPreferences2.getInt("key.ringTimeout", -1);
        callForwardingConfig.ringTimeout = ringTimeout != -1 ? Integer.valueOf(ringTimeout) : null;
        callForwardingConfig.numbers = mailboxPreferences2.getNumbers();
        // checkNotNull requires the new config to already hold a normal policy; if it does not, it
        // throws before any policy field is set.
        CallPolicy callPolicy = callForwardingConfig.normalPolicy;
        Intrinsics.checkNotNull(callPolicy);
        // A missing type entry leaves the normal policy's type null, whereas the optional policies
        // below are skipped entirely in that case.
        callPolicy.type = policyTypeOf(mailboxPreferences2.getStringOrNull("key.normal.type"));
        CallPolicy callPolicy2 = callForwardingConfig.normalPolicy;
        Intrinsics.checkNotNull(callPolicy2);
        callPolicy2.ringers = mailboxPreferences2.getBooleanArray("key.normal.ringers");
        CallPolicy callPolicy3 = callForwardingConfig.normalPolicy;
        Intrinsics.checkNotNull(callPolicy3);
        callPolicy3.challenge = mailboxPreferences2.getBoolean("key.normal.screen");
        CallPolicy callPolicy4 = callForwardingConfig.normalPolicy;
        Intrinsics.checkNotNull(callPolicy4);
        callPolicy4.destination = mailboxPreferences2.getStringOrNull("key.normal.destination");
        CallPolicy.CallPolicyType unwantedType = policyTypeOf(mailboxPreferences2.getStringOrNull("key.unwanted.type"));
        // Each optional policy is built only when its type was stored. Screen, ringers and
        // destination are read under the same prefix, and the second constructor argument is
        // passed as null.
        if (unwantedType != null) {
            callForwardingConfig.unwantedPolicy = new CallPolicy(unwantedType, null, mailboxPreferences2.getBoolean("key.unwanted.screen"), mailboxPreferences2.getBooleanArray("key.unwanted.ringers"), mailboxPreferences2.getStringOrNull("key.unwanted.destination"));
        }
        CallPolicy.CallPolicyType vipType = policyTypeOf(mailboxPreferences2.getStringOrNull("key.vip.type"));
        if (vipType != null) {
            callForwardingConfig.vipPolicy = new CallPolicy(vipType, null, mailboxPreferences2.getBoolean("key.vip.screen"), mailboxPreferences2.getBooleanArray("key.vip.ringers"), mailboxPreferences2.getStringOrNull("key.vip.destination"));
        }
        CallPolicy.CallPolicyType withheldType = policyTypeOf(mailboxPreferences2.getStringOrNull("key.withheld.type"));
        if (withheldType != null) {
            callForwardingConfig.withheldPolicy = new CallPolicy(withheldType, null, mailboxPreferences2.getBoolean("key.withheld.screen"), mailboxPreferences2.getBooleanArray("key.withheld.ringers"), mailboxPreferences2.getStringOrNull("key.withheld.destination"));
        }
        return callForwardingConfig;
    }

    /**
     * Saves the given settings unless the client-change flag is set. Calling the synchronized
     * isClientChangeEnabled here is allowed because Java monitors are reentrant for the thread
     * that holds them.
     */
    public final synchronized void updateSettings(CallForwardingConfig callForwardingConfig) {
        if (!isClientChangeEnabled()) {
            LOG.info("Update ICM data");
            saveSettings(callForwardingConfig);
        }
    }

    /**
     * Writes every field of the config inside one preferences update opened by beginUpdate. Any
     * Exception is caught and logged, so none reaches the caller. This includes the
     * IllegalStateException for a null config and the NullPointerException from checkNotNull on a
     * null profile or normal policy.
     */
    public final void saveSettings(CallForwardingConfig callForwardingConfig) {
        MailboxPreferences mailboxPreferences;
        KoinComponent koinComponent = this;
        try {
            if (koinComponent instanceof KoinScopeComponent) {
                mailboxPreferences = (MailboxPreferences) ((KoinScopeComponent) koinComponent).getScope().get(Reflection.getOrCreateKotlinClass(MailboxPreferences.class), null, null);
            } else {
                mailboxPreferences = (MailboxPreferences) koinComponent.getKoin().getScopeRegistry().getRootScope().get(Reflection.getOrCreateKotlinClass(MailboxPreferences.class), null, null);
            }
            mailboxPreferences.beginUpdate();
            if (callForwardingConfig == null) {
                throw new IllegalStateException("Required value was null.".toString());
            }
            MailboxPreferences mailboxPreferences2 = mailboxPreferences;
            ForwardingMode forwardingMode = callForwardingConfig.profileType;
            Intrinsics.checkNotNull(forwardingMode);
            mailboxPreferences2.putString("key.profile", forwardingMode.name());
            mailboxPreferences2.putBoolean("key.forwardOnBusy", callForwardingConfig.busyForward);
            mailboxPreferences2.putBoolean("key.forwardOnNoAnswer", callForwardingConfig.noAnswerForward);
            Integer num = callForwardingConfig.ringTimeout;
            Intrinsics.checkNotNullParameter("key.ringTimeout", "key");
            // A null ringTimeout is passed through to putNullableInt unchanged.
            mailboxPreferences2.putNullableInt("key.ringTimeout", "", num);
            mailboxPreferences2.putString("key.forward", callForwardingConfig.forwardNumber);
            mailboxPreferences2.putNumbers("key.numbers", callForwardingConfig.numbers);
            CallPolicy callPolicy = callForwardingConfig.normalPolicy;
            // RING is the fallback type name for both the normal and the VIP policy; unwanted
            // falls back to REJECT and withheld to NORMAL.
            CallPolicy.CallPolicyType callPolicyType = CallPolicy.CallPolicyType.RING;
            // nameOf tolerates a null normal policy, but the checkNotNull calls that follow do
            // not.
            mailboxPreferences2.putString("key.normal.type", nameOf(callPolicy, callPolicyType));
            CallPolicy callPolicy2 = callForwardingConfig.normalPolicy;
            Intrinsics.checkNotNull(callPolicy2);
            mailboxPreferences2.putBoolean("key.normal.screen", callPolicy2.challenge);
            CallPolicy callPolicy3 = callForwardingConfig.normalPolicy;
            Intrinsics.checkNotNull(callPolicy3);
            mailboxPreferences2.putBooleanArray("key.normal.ringers", callPolicy3.ringers);
            CallPolicy callPolicy4 = callForwardingConfig.normalPolicy;
            Intrinsics.checkNotNull(callPolicy4);
            mailboxPreferences2.putString("key.normal.destination", callPolicy4.destination);
            CallPolicy callPolicy5 = callForwardingConfig.vipPolicy;
            // A null optional policy is not written at all, so none of its four entries is touched
            // by this save.
            if (callPolicy5 != null) {
                mailboxPreferences2.putString("key.vip.type", nameOf(callPolicy5, callPolicyType));
                CallPolicy callPolicy6 = callForwardingConfig.vipPolicy;
                Intrinsics.checkNotNull(callPolicy6);
                mailboxPreferences2.putBoolean("key.vip.screen", callPolicy6.challenge);
                CallPolicy callPolicy7 = callForwardingConfig.vipPolicy;
                Intrinsics.checkNotNull(callPolicy7);
                mailboxPreferences2.putBooleanArray("key.vip.ringers", callPolicy7.ringers);
                CallPolicy callPolicy8 = callForwardingConfig.vipPolicy;
                Intrinsics.checkNotNull(callPolicy8);
                mailboxPreferences2.putString("key.vip.destination", callPolicy8.destination);
            }
            CallPolicy callPolicy9 = callForwardingConfig.unwantedPolicy;
            if (callPolicy9 != null) {
                mailboxPreferences2.putString("key.unwanted.type", nameOf(callPolicy9, CallPolicy.CallPolicyType.REJECT));
                CallPolicy callPolicy10 = callForwardingConfig.unwantedPolicy;
                Intrinsics.checkNotNull(callPolicy10);
                mailboxPreferences2.putBoolean("key.unwanted.screen", callPolicy10.challenge);
                CallPolicy callPolicy11 = callForwardingConfig.unwantedPolicy;
                Intrinsics.checkNotNull(callPolicy11);
                mailboxPreferences2.putBooleanArray("key.unwanted.ringers", callPolicy11.ringers);
                CallPolicy callPolicy12 = callForwardingConfig.unwantedPolicy;
                Intrinsics.checkNotNull(callPolicy12);
                mailboxPreferences2.putString("key.unwanted.destination", callPolicy12.destination);
            }
            CallPolicy callPolicy13 = callForwardingConfig.withheldPolicy;
            if (callPolicy13 != null) {
                mailboxPreferences2.putString("key.withheld.type", nameOf(callPolicy13, CallPolicy.CallPolicyType.NORMAL));
                CallPolicy callPolicy14 = callForwardingConfig.withheldPolicy;
                Intrinsics.checkNotNull(callPolicy14);
                mailboxPreferences2.putBoolean("key.withheld.screen", callPolicy14.challenge);
                CallPolicy callPolicy15 = callForwardingConfig.withheldPolicy;
                Intrinsics.checkNotNull(callPolicy15);
                mailboxPreferences2.putBooleanArray("key.withheld.ringers", callPolicy15.ringers);
                CallPolicy callPolicy16 = callForwardingConfig.withheldPolicy;
                Intrinsics.checkNotNull(callPolicy16);
                mailboxPreferences2.putString("key.withheld.destination", callPolicy16.destination);
            }
        } catch (Exception e) {
            // Failures are only logged, and the method returns normally either way.
            LOG.errorWithThrowable("Error parsing data", e);
        }
    }

    /**
     * Supplies the Koin instance through the interface's default implementation, which the
     * root-scope lookups above go through.
     */
    @Override // max.KoinComponent
    public Koin getKoin() {
        return KoinComponent.DefaultImpls.getKoin(this);
    }
}
