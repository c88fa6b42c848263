/*
 * Notification kinds, each with a fixed integer code that is separate from its position in the
 * enum.
 */
package max;

public enum NotificationType {
    DO_NOT_USE_ZERO(0),
    PERSISTENT(1),
    NEW_VM_FAX_MSG(2),
    MISSED_CALL(3),
    DO_NOT_USE_ZOOM_MEETING(4),
    CALL_STATE(5),
    ERROR(6),
    VOICEMAIL(7),
    INCOMING_CALL_NOT_HEADS_UP(101),
    INCOMING_CALL_HEADS_UP(102),
    NEW_CHAT_MESSAGE(200),
    NEW_ROSTER_REQUEST(201),
    OUTGOING_MEETING_INVITATION(202),
    INCOMING_MEETING_INVITATION(203),
    LOGOUT_PERMISSIONS_REVOKED(301),
    LOGOUT_INVALID_SIM(391),
    LOGOUT_UPGRADE_REQUIRED(392),
    LOGOUT_COS_CHANGED(393),
    LOGOUT_ADDITIONAL_ID_CHANGED(394),
    APP_RATING(401),
    UPLOADING_DIAGS(444),
    FORWARDING_VOICEMAIL(445),
    PASSWORD_EXPIRATION(12124);


    /**
     * Codes are not contiguous and do not match ordinal(): for example INCOMING_CALL_NOT_HEADS_UP
     * has ordinal 8 but code 101, so lookups must go through this field.
     */
    public final int code;

    NotificationType(int i) {
        this.code = i;
    }
}
