/*
 * Ties each engine notification to a title and message string resource, a log text and a numeric
 * code. COS_CHANGED and ADDITIONAL_IDENTITY_UPDATED share the same title and message, so only
 * their log text and code tell them apart.
 */
package com.cysadex.engine;

import com.cysadex.cp.New_Horizon_Communications_1216.R;

public enum EngineNotificationType {
    INVALID_SIM(R.string.unsupported_sim_notify_title,
            R.string.unsupported_sim_notify_body,
            "Not using valid SIM", 391),
    UPGRADE_REQUIRED(R.string.notification_error_title,
            R.string.ERROR_UPGRADE_REQUIRED,
            "Client version too old",392),
    COS_CHANGED(R.string.logout_cos_change_title,
            R.string.logout_cos_change_message,
                "Class of Service updated", 393),
    ADDITIONAL_IDENTITY_UPDATED(R.string.logout_cos_change_title,
            R.string.logout_cos_change_message,
            "Additional Identities updated", 394);

    public final int titleRes;
    public final int messageRes;
    public final String logMessage;

    /**
     * Distinct per constant, running from 391 to 394 in declaration order.
     */
    public final int code;

    EngineNotificationType(int titleRes, int messageRes, String message, int code) {
        this.titleRes = titleRes;
        this.messageRes = messageRes;
        this.logMessage = message;
        this.code = code;
    }
}
