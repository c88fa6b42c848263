/*
 * Names five reset kinds as bare constants, with no fields or methods.
 */
package com.cysadex.common;

public enum ResetType {
    LOGOUT, DELETE, CALLS, SPEAKERPHONE, TONES
}
