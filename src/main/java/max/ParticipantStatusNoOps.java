package max;

import org.jivesoftware.smackx.muc.ParticipantStatusListener;

/**
 * Empty handlers for every participant status event. Each one ignores its listener and arguments,
 * including the extra ones for kicks, nickname changes and membership revocation, so any event can
 * be forwarded here without effect.
 */
public final class ParticipantStatusNoOps {
    public static void onJoined(ParticipantStatusListener what, FullAddress args) {
    }

    public static void onLeft(ParticipantStatusListener what, FullAddress args) {
    }

    public static void onKicked(ParticipantStatusListener what, FullAddress args, DomainName x, String s) {
    }

    public static void onBanned(ParticipantStatusListener what, FullAddress args) {
    }

    public static void onNicknameChanged(ParticipantStatusListener what, FullAddress args, DomainName x, String s) {
    }

    public static void onAdminGranted(ParticipantStatusListener what, FullAddress args) {
    }

    public static void onAdminRevoked(ParticipantStatusListener what, FullAddress args) {
    }

    public static void onOwnershipGranted(ParticipantStatusListener what, FullAddress args) {
    }

    public static void onOwnershipRevoked(ParticipantStatusListener what, FullAddress args) {
    }

    public static void onMembershipGranted(ParticipantStatusListener what, FullAddress args) {
    }

    public static void onMembershipRevoked(ParticipantStatusListener what, FullAddress args, PathPart v) {
    }

    public static void onModeratorGranted(ParticipantStatusListener what, FullAddress args) {
    }

    public static void onModeratorRevoked(ParticipantStatusListener what, FullAddress args) {
    }

    public static void onVoiceGranted(ParticipantStatusListener what, FullAddress args) {
    }

    public static void onVoiceRevoked(ParticipantStatusListener what, FullAddress args) {
    }

    public static void onVoiceRemoved(ParticipantStatusListener what, FullAddress args) {
    }
}
