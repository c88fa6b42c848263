// Stand-in for the meeting SDK: result of an SDK call; the ordinal is the numeric code (0 is success).
package us.zoom.sdk;

public enum MobileRTCSDKError {
    SDKERR_SUCCESS,
    SDKERR_INVALID_PARAMETER,
    SDKERR_WRONG_USAGE,
    SDKERR_NOT_FOUND
}
