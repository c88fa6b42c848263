/*
 * Holds one class-of-service snapshot as an immutable value: 25 boolean permissions, two int
 * limits and a nullable line code, plus a key that is 0 in every instance. The constructor takes
 * the 28 settings in field order. copyWith$default builds a variant from an existing snapshot,
 * taking each field either from it or from the arguments, chosen by one mask bit per field in that
 * same order. equals, hashCode and toString all cover those 28 settings and leave out key, which
 * cannot differ between instances. RawCosDaoImpl binds the fields in this order and rebuilds them
 * through the constructor.
 */
package max;

import java.util.Objects;

/**
 * The stored class of service: one row of the RawCos table (key 0), one field per column.
 */
public final class RawCos {
    /**
     * Field order matters: it is the constructor's parameter order, the mask bit order in
     * copyWith$default (this field is bit 0, value 1) and the binding index order in RawCosDaoImpl
     * (index 1). Each boolean is stored as 1 or 0.
     */
    public final boolean isVoicemailAllowed;
    public final boolean isVoicemailTranscriptionAllowed;
    public final boolean isMessageCachingAllowed;
    public final boolean isTrashAllowed;
    public final boolean isFaxesAllowed;
    public final boolean isBCMAllowed;
    public final boolean isECMAllowed;
    public final boolean isICMAllowed;
    public final boolean isPhoneRemoteAllowed;
    public final boolean isContactsTabAllowed;
    public final boolean isContactsIntegrationAllowed;
    public final boolean isVoipAllowed;
    public final boolean isNativeVoiceAllowed;
    public final boolean isVideoCallAllowed;
    /**
     * Bit 14 (16384) in copyWith$default, binding index 15.
     */
    public final boolean useNetworkCallHistory;
    /**
     * Bit 15 (32768), binding index 16; the booleans from here to supportOver10kLines take bits 15
     * through 24.
     */
    public final boolean isIMAllowed;
    public final boolean isGroupIMAllowed;
    public final boolean isIntegratedSmsAllowed;
    public final boolean isCallJumpAllowed;
    public final boolean isPushToCellAllowed;
    public final boolean isAttendedCallTransferAllowed;
    public final boolean isCallHoldAllowed;
    public final boolean isThreeWayCallingAllowed;
    public final boolean isMeetingAllowed;
    /**
     * Last boolean: bit 24 (16777216), binding index 25.
     */
    public final boolean supportOver10kLines;
    /**
     * Neither int limit is range-checked here, so zero or negative values are kept and stored as
     * given. This field is bit 25 (33554432), binding index 26.
     */
    public final int maxNumContacts;
    /**
     * Bit 26 (67108864). Ints are bound as long and read back with getInt, so any int value
     * survives a save and a load unchanged.
     */
    public final int maxVoicemailLengthSeconds;
    /**
     * The only nullable setting and the only object field: bit 27 (134217728), binding index 28. A
     * null is saved as SQL NULL and compared with Objects.equals, so two nulls count as equal.
     */
    public final String externalLineCode;
    /** The table holds one row, always under this key. */
    public final int key = 0;

    /**
     * Takes every setting by position and checks nothing. With 25 adjacent boolean parameters, a
     * swapped pair still compiles, so callers must follow the field order exactly;
     * externalLineCode may be null.
     */
    public RawCos(boolean isVoicemailAllowed, boolean isVoicemailTranscriptionAllowed, boolean isMessageCachingAllowed, boolean isTrashAllowed, boolean isFaxesAllowed, boolean isBCMAllowed, boolean isECMAllowed, boolean isICMAllowed, boolean isPhoneRemoteAllowed, boolean isContactsTabAllowed, boolean isContactsIntegrationAllowed, boolean isVoipAllowed, boolean isNativeVoiceAllowed, boolean isVideoCallAllowed, boolean useNetworkCallHistory, boolean isIMAllowed, boolean isGroupIMAllowed, boolean isIntegratedSmsAllowed, boolean isCallJumpAllowed, boolean isPushToCellAllowed, boolean isAttendedCallTransferAllowed, boolean isCallHoldAllowed, boolean isThreeWayCallingAllowed, boolean isMeetingAllowed, boolean supportOver10kLines, int maxNumContacts, int maxVoicemailLengthSeconds, String externalLineCode) {
        // key is not a parameter and is not assigned here; its initializer fixes it at 0.
        this.isVoicemailAllowed = isVoicemailAllowed;
        this.isVoicemailTranscriptionAllowed = isVoicemailTranscriptionAllowed;
        this.isMessageCachingAllowed = isMessageCachingAllowed;
        this.isTrashAllowed = isTrashAllowed;
        this.isFaxesAllowed = isFaxesAllowed;
        this.isBCMAllowed = isBCMAllowed;
        this.isECMAllowed = isECMAllowed;
        this.isICMAllowed = isICMAllowed;
        this.isPhoneRemoteAllowed = isPhoneRemoteAllowed;
        this.isContactsTabAllowed = isContactsTabAllowed;
        this.isContactsIntegrationAllowed = isContactsIntegrationAllowed;
        this.isVoipAllowed = isVoipAllowed;
        this.isNativeVoiceAllowed = isNativeVoiceAllowed;
        this.isVideoCallAllowed = isVideoCallAllowed;
        this.useNetworkCallHistory = useNetworkCallHistory;
        this.isIMAllowed = isIMAllowed;
        this.isGroupIMAllowed = isGroupIMAllowed;
        this.isIntegratedSmsAllowed = isIntegratedSmsAllowed;
        this.isCallJumpAllowed = isCallJumpAllowed;
        this.isPushToCellAllowed = isPushToCellAllowed;
        this.isAttendedCallTransferAllowed = isAttendedCallTransferAllowed;
        this.isCallHoldAllowed = isCallHoldAllowed;
        this.isThreeWayCallingAllowed = isThreeWayCallingAllowed;
        this.isMeetingAllowed = isMeetingAllowed;
        this.supportOver10kLines = supportOver10kLines;
        this.maxNumContacts = maxNumContacts;
        this.maxVoicemailLengthSeconds = maxVoicemailLengthSeconds;
        this.externalLineCode = externalLineCode;
    }

    /**
     * Copy of cos in which each field whose bit is set in mask keeps cos's value and every other
     * field takes the given one.
     */
    public static RawCos copyWith$default(RawCos cos, boolean isVoicemailAllowed, boolean isVoicemailTranscriptionAllowed, boolean isMessageCachingAllowed, boolean isTrashAllowed, boolean isFaxesAllowed, boolean isBCMAllowed, boolean isECMAllowed, boolean isICMAllowed, boolean isPhoneRemoteAllowed, boolean isContactsTabAllowed, boolean isContactsIntegrationAllowed, boolean isVoipAllowed, boolean isNativeVoiceAllowed, boolean isVideoCallAllowed, boolean useNetworkCallHistory, boolean isIMAllowed, boolean isGroupIMAllowed, boolean isIntegratedSmsAllowed, boolean isCallJumpAllowed, boolean isPushToCellAllowed, boolean isAttendedCallTransferAllowed, boolean isCallHoldAllowed, boolean isThreeWayCallingAllowed, boolean isMeetingAllowed, boolean supportOver10kLines, int maxNumContacts, int maxVoicemailLengthSeconds, String externalLineCode, int mask) {
        // Bit i selects the i-th field in declaration order, from 1 (isVoicemailAllowed) to
        // 134217728 (externalLineCode). For example, mask 3 keeps cos's isVoicemailAllowed and
        // isVoicemailTranscriptionAllowed and takes all 26 other values from the arguments. Mask 0
        // reads nothing from cos. Mask 268435455 (all 28 bits) returns a copy equal to cos,
        // whatever the other arguments are. Bits above 27 are never tested, so they have no
        // effect.
        return new RawCos(
            (mask & 1) != 0 ? cos.isVoicemailAllowed : isVoicemailAllowed,
            (mask & 2) != 0 ? cos.isVoicemailTranscriptionAllowed : isVoicemailTranscriptionAllowed,
            (mask & 4) != 0 ? cos.isMessageCachingAllowed : isMessageCachingAllowed,
            (mask & 8) != 0 ? cos.isTrashAllowed : isTrashAllowed,
            (mask & 16) != 0 ? cos.isFaxesAllowed : isFaxesAllowed,
            (mask & 32) != 0 ? cos.isBCMAllowed : isBCMAllowed,
            (mask & 64) != 0 ? cos.isECMAllowed : isECMAllowed,
            (mask & 128) != 0 ? cos.isICMAllowed : isICMAllowed,
            (mask & 256) != 0 ? cos.isPhoneRemoteAllowed : isPhoneRemoteAllowed,
            (mask & 512) != 0 ? cos.isContactsTabAllowed : isContactsTabAllowed,
            (mask & 1024) != 0 ? cos.isContactsIntegrationAllowed : isContactsIntegrationAllowed,
            (mask & 2048) != 0 ? cos.isVoipAllowed : isVoipAllowed,
            (mask & 4096) != 0 ? cos.isNativeVoiceAllowed : isNativeVoiceAllowed,
            (mask & 8192) != 0 ? cos.isVideoCallAllowed : isVideoCallAllowed,
            (mask & 16384) != 0 ? cos.useNetworkCallHistory : useNetworkCallHistory,
            (mask & 32768) != 0 ? cos.isIMAllowed : isIMAllowed,
            (mask & 65536) != 0 ? cos.isGroupIMAllowed : isGroupIMAllowed,
            (mask & 131072) != 0 ? cos.isIntegratedSmsAllowed : isIntegratedSmsAllowed,
            (mask & 262144) != 0 ? cos.isCallJumpAllowed : isCallJumpAllowed,
            (mask & 524288) != 0 ? cos.isPushToCellAllowed : isPushToCellAllowed,
            (mask & 1048576) != 0 ? cos.isAttendedCallTransferAllowed : isAttendedCallTransferAllowed,
            (mask & 2097152) != 0 ? cos.isCallHoldAllowed : isCallHoldAllowed,
            (mask & 4194304) != 0 ? cos.isThreeWayCallingAllowed : isThreeWayCallingAllowed,
            (mask & 8388608) != 0 ? cos.isMeetingAllowed : isMeetingAllowed,
            (mask & 16777216) != 0 ? cos.supportOver10kLines : supportOver10kLines,
            (mask & 33554432) != 0 ? cos.maxNumContacts : maxNumContacts,
            (mask & 67108864) != 0 ? cos.maxVoicemailLengthSeconds : maxVoicemailLengthSeconds,
            (mask & 134217728) != 0 ? cos.externalLineCode : externalLineCode);
    }

    /**
     * Two snapshots are equal when all 28 settings match; key is skipped because every instance
     * holds 0.
     */
    @Override
    public boolean equals(Object other) {
        // Same reference: equal without comparing any field.
        if (this == other) {
            return true;
        }
        // instanceof is false for null, so equals(null) returns false rather than throwing.
        if (!(other instanceof RawCos)) {
            return false;
        }
        RawCos cos = (RawCos) other;
        // Primitives compare with ==, and the && chain stops at the first field that differs, in
        // declaration order.
        return isVoicemailAllowed == cos.isVoicemailAllowed
                && isVoicemailTranscriptionAllowed == cos.isVoicemailTranscriptionAllowed
                && isMessageCachingAllowed == cos.isMessageCachingAllowed
                && isTrashAllowed == cos.isTrashAllowed
                && isFaxesAllowed == cos.isFaxesAllowed
                && isBCMAllowed == cos.isBCMAllowed
                && isECMAllowed == cos.isECMAllowed
                && isICMAllowed == cos.isICMAllowed
                && isPhoneRemoteAllowed == cos.isPhoneRemoteAllowed
                && isContactsTabAllowed == cos.isContactsTabAllowed
                && isContactsIntegrationAllowed == cos.isContactsIntegrationAllowed
                && isVoipAllowed == cos.isVoipAllowed
                && isNativeVoiceAllowed == cos.isNativeVoiceAllowed
                && isVideoCallAllowed == cos.isVideoCallAllowed
                && useNetworkCallHistory == cos.useNetworkCallHistory
                && isIMAllowed == cos.isIMAllowed
                && isGroupIMAllowed == cos.isGroupIMAllowed
                && isIntegratedSmsAllowed == cos.isIntegratedSmsAllowed
                && isCallJumpAllowed == cos.isCallJumpAllowed
                && isPushToCellAllowed == cos.isPushToCellAllowed
                && isAttendedCallTransferAllowed == cos.isAttendedCallTransferAllowed
                && isCallHoldAllowed == cos.isCallHoldAllowed
                && isThreeWayCallingAllowed == cos.isThreeWayCallingAllowed
                && isMeetingAllowed == cos.isMeetingAllowed
                && supportOver10kLines == cos.supportOver10kLines
                && maxNumContacts == cos.maxNumContacts
                && maxVoicemailLengthSeconds == cos.maxVoicemailLengthSeconds
                && Objects.equals(externalLineCode, cos.externalLineCode);
    }

    @Override
    public int hashCode() {
        // Hashes the same 28 values that equals compares, so equal snapshots hash alike. The
        // booleans and ints are boxed into a fresh varargs array on each call, and a null
        // externalLineCode adds 0 to the hash.
        return Objects.hash(isVoicemailAllowed, isVoicemailTranscriptionAllowed, isMessageCachingAllowed, isTrashAllowed, isFaxesAllowed, isBCMAllowed, isECMAllowed, isICMAllowed, isPhoneRemoteAllowed, isContactsTabAllowed, isContactsIntegrationAllowed, isVoipAllowed, isNativeVoiceAllowed, isVideoCallAllowed, useNetworkCallHistory, isIMAllowed, isGroupIMAllowed, isIntegratedSmsAllowed, isCallJumpAllowed, isPushToCellAllowed, isAttendedCallTransferAllowed, isCallHoldAllowed, isThreeWayCallingAllowed, isMeetingAllowed, supportOver10kLines, maxNumContacts, maxVoicemailLengthSeconds, externalLineCode);
    }

    @Override
    public String toString() {
        // Prints the 28 settings in declaration order as name=value pairs and leaves out key; a
        // null externalLineCode shows as the text null.
        return "RawCos("
                + "isVoicemailAllowed=" + isVoicemailAllowed
                + ", isVoicemailTranscriptionAllowed=" + isVoicemailTranscriptionAllowed
                + ", isMessageCachingAllowed=" + isMessageCachingAllowed
                + ", isTrashAllowed=" + isTrashAllowed
                + ", isFaxesAllowed=" + isFaxesAllowed
                + ", isBCMAllowed=" + isBCMAllowed
                + ", isECMAllowed=" + isECMAllowed
                + ", isICMAllowed=" + isICMAllowed
                + ", isPhoneRemoteAllowed=" + isPhoneRemoteAllowed
                + ", isContactsTabAllowed=" + isContactsTabAllowed
                + ", isContactsIntegrationAllowed=" + isContactsIntegrationAllowed
                + ", isVoipAllowed=" + isVoipAllowed
                + ", isNativeVoiceAllowed=" + isNativeVoiceAllowed
                + ", isVideoCallAllowed=" + isVideoCallAllowed
                + ", useNetworkCallHistory=" + useNetworkCallHistory
                + ", isIMAllowed=" + isIMAllowed
                + ", isGroupIMAllowed=" + isGroupIMAllowed
                + ", isIntegratedSmsAllowed=" + isIntegratedSmsAllowed
                + ", isCallJumpAllowed=" + isCallJumpAllowed
                + ", isPushToCellAllowed=" + isPushToCellAllowed
                + ", isAttendedCallTransferAllowed=" + isAttendedCallTransferAllowed
                + ", isCallHoldAllowed=" + isCallHoldAllowed
                + ", isThreeWayCallingAllowed=" + isThreeWayCallingAllowed
                + ", isMeetingAllowed=" + isMeetingAllowed
                + ", supportOver10kLines=" + supportOver10kLines
                + ", maxNumContacts=" + maxNumContacts
                + ", maxVoicemailLengthSeconds=" + maxVoicemailLengthSeconds
                + ", externalLineCode=" + externalLineCode
                + ")";
    }
}
