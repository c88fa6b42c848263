/*
 * Declares six ring-mode constants, with no fields, methods or behaviour attached.
 */
package com.cysadex.callmanager.frontend;

public enum RingMode {
    DEFAULT,
    DND,
    RING_ACCOUNT,
    RING_TOGETHER,
    RING_ORDER,
    RING_FORWARD
}
