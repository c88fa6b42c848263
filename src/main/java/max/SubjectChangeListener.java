/*
 * Multi-user chat listener that records each subject change with its chat and the sender's bare
 * JID. The sender is parsed from the resource part of the full JID. A parse failure is logged with
 * the JID redacted and the change is dropped, while a failure during recording is only logged.
 */
package max;

import org.jxmpp.jid.impl.JidCreate;
import org.jxmpp.jid.BareJid;
import org.jxmpp.jid.EntityFullJid;
import org.jivesoftware.smackx.muc.MultiUserChat;
import org.jivesoftware.smackx.muc.SubjectUpdatedListener;

import com.cysadex.im.GroupChatManager;
import org.jxmpp.stringprep.XmppStringprepException;

@SuppressWarnings("SpellCheckingInspection")
public final class SubjectChangeListener implements SubjectUpdatedListener {
  public static final AppLog2 LOG = new AppLog2(SubjectChangeListener.class);

  public final GroupChatManager recorder;
  public final MultiUserChat chat;

  public SubjectChangeListener(GroupChatManager recorder, MultiUserChat chat) {
    this.recorder = recorder;
    this.chat = chat;
  }

  @Override
  public void subjectUpdated(String newSubject, EntityFullJid fullJidFrom) {

    BareJid bareJidFrom;

    try {
      // Never taken; lets the checked parse exception be caught below.
      if (false) {
        throw (XmppStringprepException) null;
      }
      // The resource part is parsed, not the room JID. A null sender gives a null JID, and the
      // change is still recorded.
      bareJidFrom = fullJidFrom != null ? JidCreate.bareFrom(fullJidFrom.getResourcepart()) : null;
    } catch (XmppStringprepException e) {
      LOG.error("From Jid not in expected format \"chatroom@blah.com/user@blah.com/client-id\": " +
                PiiRedactor.instance.redactJid(fullJidFrom) + " " + e.getMessage());
      return;
    }

    try {
      // asEntityBareJidIfPossible can give null for a JID without a local part, and that null is
      // passed on unchanged.
      recorder.recordSubjectChange(chat, bareJidFrom != null ? bareJidFrom.asEntityBareJidIfPossible() : null, newSubject);
    } catch (Exception e) {
      LOG.errorWithThrowable("subjectUpdated failed recordSubjectChange", e);
    }

  }
}
