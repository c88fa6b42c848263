/*
 * Static helpers that read bodies, subjects and the thread id from an XMPP message view, with
 * language-aware lookups. The find methods resolve the wanted language through determineLanguage
 * and take the first element whose language matches. They also accept an element with no language
 * when the resolved language is the message's own. The other-language lists leave out the element
 * returned for a null language, and the set methods copy elements into new hash sets.
 */
package max;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.jivesoftware.smack.packet.ExtensionElement;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.MessageView;
import org.jivesoftware.smack.packet.Stanza;
import org.jivesoftware.smack.util.Objects;

public final class MessageViewHelper {

    public static Set getBodySet(MessageView messageView) {
        // Every extension with the body QNAME is cast to Message.Body, and duplicate bodies
        // collapse in the set.
        List<ExtensionElement> extensions = messageView.getExtensions(Message.Body.QNAME);
        Set bodies = new HashSet(extensions.size());
        Iterator<ExtensionElement> iterator = extensions.iterator();
        while (iterator.hasNext()) {
           bodies.add((Message.Body) iterator.next());
        }
        return bodies;
    }

    public static String getBodyText(MessageView messageView) {
        // Looks up the body in the message's own language, which may be null.
        return messageView.getBody(messageView.getLanguage());
    }

    public static String getBodyTextForLanguage(MessageView messageView, String language) {
        Message.Body messageBody = messageView.getMessageBody(language);
        return messageBody == null ? null : messageBody.getMessage();
    }

    public static List getOtherBodyLanguages(MessageView messageView) {
        // The body found for a null language is excluded, and every other body adds its language.
        // The list returned cannot be modified.
        Message.Body body = messageView.getMessageBody(null);
        List arrayList = new ArrayList();
        for (Message.Body messageBody : messageView.getBodies()) {
            if (!messageBody.equals(body)) {
                arrayList.add(messageBody.getLanguage());
            }
        }
        return Collections.unmodifiableList(arrayList);
    }

    public static Message.Body findBody(MessageView messageView, String language) {
        String defaultLang = determineLanguage(messageView, language);
        for (Message.Body body : messageView.getBodies()) {
            // For example, with language null and message language "en", a body tagged "en" or an
            // untagged body matches, while a body tagged "de" does not.
            if (Objects.equals(defaultLang, body.getLanguage())
                    || (defaultLang != null && defaultLang.equals(messageView.getLanguage()) && body.getLanguage() == null)) {
                return body;
            }
        }
        return null;
    }

    public static Message.Subject findSubject(MessageView messageView, String language) {
        String defaultLang = determineLanguage(messageView, language);
        for (Message.Subject subject : messageView.getSubjects()) {
            if (Objects.equals(defaultLang, subject.getLanguage())
                    || (subject.getLanguage() == null && Objects.equals(messageView.getLanguage(), defaultLang))) {
                return subject;
            }
        }
        return null;
    }

    public static String getSubjectText(MessageView messageView) {
        // A null language asks for the default subject.
        return messageView.getSubject(null);
    }

    public static String getSubjectTextForLanguage(MessageView messageView, String language) {
        Message.Subject messageSubject = messageView.getMessageSubject(language);
        return messageSubject == null ? null : messageSubject.getSubject();
    }

    public static List getOtherSubjectLanguages(MessageView messageView) {
        Message.Subject subject = messageView.getMessageSubject(null);
        List arrayList = new ArrayList();
        // Subjects are gathered by extension class, and the subject found for a null language is
        // left out.
        for (Message.Subject messageSubject : messageView.getExtensions(Message.Subject.class)) {
            if (!messageSubject.equals(subject)) {
                arrayList.add(messageSubject.getLanguage());
            }
        }
        return Collections.unmodifiableList(arrayList);
    }

    public static Set getSubjectSet(MessageView messageView) {
        // Duplicate subjects collapse in the set.
        List extensions = messageView.getExtensions(Message.Subject.class);
        Set subjects = new HashSet(extensions.size());
        subjects.addAll(extensions);
        return subjects;
    }

    public static String getThreadId(MessageView messageView) {
        Message.Thread thread = messageView.getExtension(Message.Thread.class);
        // Null when the message carries no thread element.
        return thread == null ? null : thread.getThread();
    }

    /**
     * The given language, else the message's own, else the default language; an empty one counts
     * as none.
     */
    private static String determineLanguage(MessageView messageView, String language) {
        if (language != null && !language.isEmpty()) {
            return language;
        }
        String own = messageView.getLanguage();
        return own != null ? own : Stanza.getDefaultLanguage();
    }
}
