/*
 * Supplies a do-nothing handler for a range of chat-room participant events, such as joins, kicks,
 * bans, nickname changes and role or affiliation grants and revocations. Every method is static,
 * takes the listener first and has an empty body, so calling one has no effect on the listener or
 * the other arguments.
 */
package max;

import org.jivesoftware.smackx.muc.ParticipantStatusListener;
import org.jxmpp.jid.EntityFullJid;
import org.jxmpp.jid.Jid;
import org.jxmpp.jid.parts.Resourcepart;

public final class ParticipantStatusNoOps {
    public static void onJoined(ParticipantStatusListener what, EntityFullJid args) {
    }

    public static void onLeft(ParticipantStatusListener what, EntityFullJid args) {
    }

    /**
     * The extra Jid and String arguments are ignored like the rest.
     */
    public static void onKicked(ParticipantStatusListener what, EntityFullJid args, Jid x, String s) {
    }

    public static void onBanned(ParticipantStatusListener what, EntityFullJid args) {
    }

    public static void onNicknameChanged(ParticipantStatusListener what, EntityFullJid args, Jid x, String s) {
    }

    public static void onAdminGranted(ParticipantStatusListener what, EntityFullJid args) {
    }

    public static void onAdminRevoked(ParticipantStatusListener what, EntityFullJid args) {
    }

    public static void onOwnershipGranted(ParticipantStatusListener what, EntityFullJid args) {
    }

    public static void onOwnershipRevoked(ParticipantStatusListener what, EntityFullJid args) {
    }

    public static void onMembershipGranted(ParticipantStatusListener what, EntityFullJid args) {
    }

    /**
     * Also takes a Resourcepart, which is ignored too.
     */
    public static void onMembershipRevoked(ParticipantStatusListener what, EntityFullJid args, Resourcepart v) {
    }

    public static void onModeratorGranted(ParticipantStatusListener what, EntityFullJid args) {
    }

    public static void onModeratorRevoked(ParticipantStatusListener what, EntityFullJid args) {
    }

    public static void onVoiceGranted(ParticipantStatusListener what, EntityFullJid args) {
    }

    public static void onVoiceRevoked(ParticipantStatusListener what, EntityFullJid args) {
    }

    public static void onVoiceRemoved(ParticipantStatusListener what, EntityFullJid args) {
    }
}
