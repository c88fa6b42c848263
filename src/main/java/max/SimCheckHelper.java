/*
 * Singleton that checks whether the device's SIM matches a supplied list of MCC/MNC codes and
 * schedules a later background recheck. isSimApproved first checks the subscription list, then
 * falls back to the TelephonyManager operator code. If both fail, it logs the device and list
 * codes and any malformed list entries. scheduleSimCheck enqueues a single unique InvalidSimWorker
 * run. The two static fields are reset at the start of each permitted check.
 */
package max;

import androidx.core.content.ContextCompat;
import android.Manifest;
import android.annotation.SuppressLint;
import android.content.pm.PackageManager;
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.cysadex.global.App;
import com.cysadex.util.InvalidSimWorker;

import androidx.work.ExistingWorkPolicy;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;
import androidx.work.WorkRequest;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.koin.core.Koin;
import org.koin.core.component.KoinComponent;

public final class SimCheckHelper implements KoinComponent {
    public final static AppLog2 logger = new AppLog2(SimCheckHelper.class);

    public final static SimCheckHelper INSTANCE = new SimCheckHelper();

    /**
     * Reset to an empty string by every isSimApproved call that has the phone-state permission.
     */
    public static String lastMccMncValues = "";

    /**
     * INSTANCE is declared above this field, so it is already set when this initializer calls
     * simStateName; reversing the two declarations would make this a null dereference.
     */
    public static String lastSimState = INSTANCE.simStateName(TelephonyManager.SIM_STATE_UNKNOWN);

    // Schedules the InvalidSimWorker to run after the given delay, at least 15 minutes
    public final void scheduleSimCheck(int seconds) {
        // Example: 60 becomes 900 seconds, while 3600 stays 3600.
        seconds = Math.max(seconds, 15 * 60);
        WorkRequest workRequest =
                new OneTimeWorkRequest.Builder(InvalidSimWorker.class)
                        .setInitialDelay(seconds,
                        TimeUnit.SECONDS)
                        .build();

        WorkManager workManager = WorkManager.getInstance(App.getContext());
        Objects.requireNonNull(workManager);
        // KEEP leaves an already pending run of this unique name in place and drops the new
        // request, so repeated calls don't push the check further out.
        workManager.enqueueUniqueWork("INVALID_SIM_WORKER_TAG", ExistingWorkPolicy.KEEP,
                Collections.singletonList((OneTimeWorkRequest) workRequest));
    }

    /**
     * Retrieves the users SIM card information and compares this against
     * the SIM card information provided from Mashups.
     *
     * Returns true if a SIM matches, if no values were provided or if the
     * READ_PHONE_STATE permission has not been granted.
     */
    @SuppressLint("MissingPermission")
    public final boolean isSimApproved(AppContextWrapper context, List<String> mashupMccMncValues) {
        // Without permission the check passes before the static fields are reset, so they keep
        // their previous values.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            return true;
        }

        lastMccMncValues = "";
        lastSimState = simStateName(TelephonyManager.SIM_STATE_UNKNOWN);

        // An empty list approves any device.
        if (mashupMccMncValues.isEmpty()) {
            return true;
        }

        // Collects every device code seen, only for the failure log below.
        HashSet<String> simMccMncValuesSet = new HashSet<>();
        SubscriptionManager subscriptionManager = SubscriptionManager.from(context);

        if (subscriptionManager != null) {
            List<SubscriptionInfo> subscriptions = subscriptionManager.getActiveSubscriptionInfoList();
            if (subscriptions != null) {
                for (SubscriptionInfo subInfo: subscriptions) {
                    // getMcc and getMnc return ints, so leading zeros are lost in these strings.
                    String mcc = String.valueOf(subInfo.getMcc());
                    String mnc = String.valueOf(subInfo.getMnc());

                    // Pad a single digit MNC with a leading "0".
                    if (mnc.length() == 1) {
                        // Example: MCC 310 with MNC 4 becomes "310" + "04" = "31004"; a two- or
                        // three-digit MNC is used as is.
                        mnc = "0" + mnc;
                    }

                    String mccMnc = mcc + mnc;
                    simMccMncValuesSet.add(mccMnc);

                    // The first matching subscription returns true at once, and the remaining ones
                    // are not examined.
                    if (mashupMccMncValues.contains(mccMnc)) {
                        return true;
                    }
                }
            }
        }

        // Fall back to valid legacy check or log an error.
        TelephonyManager tmgr = ContextCompat.getSystemService(context, TelephonyManager.class);
        if (tmgr != null) {
            // The fallback needs a SIM that isn't absent and an operator string that appears
            // exactly in the list.
            boolean validSim = tmgr.getSimState() != TelephonyManager.SIM_STATE_ABSENT &&
                    mashupMccMncValues.contains(tmgr.getSimOperator());

            // If the SIM is valid and we retrieved some valid SIM information then return true.
            if (validSim) {
                return true;
            }
        } else {
            logger.info("Telephony manager is null, cannot retrieve SIM mcc/mnc values");
        }

        String mashupCodes = TextUtils.join(",", mashupMccMncValues);
        // A literal "null" stands in the log when no subscription codes were read.
        String deviceCodes = simMccMncValuesSet.isEmpty() ? "null" : TextUtils.join(",", simMccMncValuesSet);
        // The list is non-empty here, but a list holding only empty strings joins to empty text,
        // for example [""].
        if (mashupCodes == null || mashupCodes.isEmpty()) {
            mashupCodes = "null";
        }
        logger.info("No SIM approved by this subscriber's service provider found. mashupMccMncValues = "
                + mashupCodes + " simMccMncValues = " + deviceCodes);

        List<String> invalidTuples = new ArrayList<>();
        for (String code : mashupMccMncValues) {
            // The class allows digits and plus signs only; "310260" passes and "310-26" fails.
            Pattern p = Pattern.compile("^[\\d+]+$");
            Matcher m = p.matcher(code);
            if (!m.matches()) {
                invalidTuples.add(code);
            }
        }
        if (!invalidTuples.isEmpty()) {
            MessageLogger3.log("The following SimCheck MCC/MNC tuples are not valid, only numbers and plus signs are allowed: ",
                    TextUtils.join(",", invalidTuples), logger);
        }

        // Reached only after the subscription check and the fallback have both failed.
        return false;
    }

    /**
     * Maps TelephonyManager SIM state constants to their names; an unlisted value also yields
     * "SIM_STATE_UNKNOWN".
     */
    public final String simStateName(int state) {
        switch (state) {
            case TelephonyManager.SIM_STATE_READY:              return "SIM_STATE_READY";
            case TelephonyManager.SIM_STATE_UNKNOWN:            return "SIM_STATE_UNKNOWN";
            case TelephonyManager.SIM_STATE_ABSENT:             return "SIM_STATE_ABSENT";
            case TelephonyManager.SIM_STATE_PUK_REQUIRED:       return "SIM_STATE_PUK_REQUIRED";
            case TelephonyManager.SIM_STATE_PIN_REQUIRED:       return "SIM_STATE_PIN_REQUIRED";
            case TelephonyManager.SIM_STATE_NETWORK_LOCKED:     return "SIM_STATE_NETWORK_LOCKED";
            case TelephonyManager.SIM_STATE_NOT_READY:          return "SIM_STATE_NOT_READY";
            case TelephonyManager.SIM_STATE_PERM_DISABLED:      return "SIM_STATE_PERM_DISABLED";
            case TelephonyManager.SIM_STATE_CARD_IO_ERROR:      return "SIM_STATE_CARD_IO_ERROR";
            case TelephonyManager.SIM_STATE_CARD_RESTRICTED:    return "SIM_STATE_CARD_RESTRICTED";
        }
        return "SIM_STATE_UNKNOWN";
    }

    @Override
    public Koin getKoin() {
        // Uses the Koin default lookup for this component.
        return KoinComponent.DefaultImpls.getKoin(this);
    }
}
