package com.cysadex.call;

/**
 * The kind of a call the server reports for the account: an ordinary call, or one being screened
 * while the caller leaves a live message.
 */
public enum CallType {
    NORMAL,
    LIVE_MESSAGE_SCREENING
}
