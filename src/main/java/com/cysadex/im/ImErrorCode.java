/*
 * Lists instant-messaging outcomes, each with optional title and message resources, a short text
 * and a flag for whether a retry makes sense. A value of -1 in either resource field means there
 * is no resource, so callers must check for it before resolving one.
 */
package com.cysadex.im;

import com.cysadex.cp.New_Horizon_Communications_1216.R;

import org.koin.core.Koin;
import org.koin.core.component.KoinComponent;

public enum ImErrorCode implements KoinComponent {
    SUCCESS(-1, -1, null, false),
    ERROR_BAD_CREDENTIALS(R.string.im_invalid_credentials_login,
            R.string.im_invalid_credentials,
            "Bad config", false),
    ERROR_UNABLE_TO_CONTACT_SERVER(R.string.im_unknown_host_login,
            R.string.im_unable_to_contact_server, "Server", true),
    ERROR_NO_NETWORK(R.string.im_no_network_connection_login, R.string.ERROR_NETWORK_ERROR, "No network", false),
    /**
     * These three use the two-argument constructor, so both resource fields are -1; NO_SERVICE and
     * NO_GROUP_CHAT are retryable, and FILE_TRANSFER is not.
     */
    ERROR_NO_SERVICE("Unknown", true),
    ERROR_NO_GROUP_CHAT("Unknown", true),
    ERROR_FILE_TRANSFER("Unknown", false);

    public final int titleRes;
    public final int messageRes;
    public final String message;
    public final boolean retryable;

    ImErrorCode(int titleRes,
                int messageRes,
                String message,
                boolean retryable) {
        this.titleRes = titleRes;
        this.messageRes = messageRes;
        this.message = message;
        this.retryable = retryable;
    }

    // Constructor for errors without title or message resources
    ImErrorCode(String message, boolean retryable) {
        this.titleRes = -1;
        this.messageRes = -1;
        this.message = message;
        this.retryable = retryable;
    }

    public final boolean isSuccess() {
        return (this == SUCCESS);
    }

    @Override
    public Koin getKoin() {
        // Delegates to the interface's default implementation, which an enum written in Java must
        // call explicitly.
        return KoinComponent.DefaultImpls.getKoin(this);
    }
}
