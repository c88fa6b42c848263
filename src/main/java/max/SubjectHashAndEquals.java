/*
 * Supplies hash and equality for a message subject, both built from its language and then its
 * text, so equal subjects hash alike.
 */
package max;

import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.util.EqualsUtil;
import org.jivesoftware.smack.util.HashCode;

public final class SubjectHashAndEquals implements HashCode.Calculator,
    EqualsUtil.EqualsComperator {
  public final Message.Subject subject;

  public SubjectHashAndEquals(Message.Subject subject, int unused) {
    this.subject = subject;
  }

  @Override
  public void calculateHash(HashCode.Builder hb) {
    hb.append(subject.getLanguage()).append(subject.getSubject());
  }

  @Override
  public void compare(EqualsUtil.Builder eb, Object other) {
    // other must be a Message.Subject, or the cast throws.
    eb.append(subject.getLanguage(), ((Message.Subject) other).getLanguage()).append(subject.getSubject(), ((Message.Subject) other).getSubject());
  }
}
