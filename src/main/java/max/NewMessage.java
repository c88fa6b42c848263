/*
 * Immutable value record for a message entry: the constructor sets all nine fields once, and
 * equals, hashCode and toString cover every one of them. Two instances are equal when every long
 * and int field matches and each string field is either equal or null on both sides. hashCode is
 * consistent with that rule.
 */
package max;

import kotlin.jvm.internal.Intrinsics;

public final class NewMessage {
    public final String contactName;
    public final long creationTime;
    public final long date;
    public final long messageId;
    public final long reminderTime;
    public final int reportType;
    public final int type;
    public final String transcriptionTime;
    public final long transTime;

    /**
     * Compares the primitive fields first and the two strings afterwards. Intrinsics.areEqual
     * treats two nulls as equal and a single null as unequal.
     */
    public boolean equals(Object otherObj) {
        if (this == otherObj) {
            return true;
        }
        if (!(otherObj instanceof NewMessage)) {
            return false;
        }
        NewMessage newMessage = (NewMessage) otherObj;
        if (this.messageId != newMessage.messageId) {
            return false;
        }
        if (this.date != newMessage.date) {
            return false;
        }
        if (this.reminderTime != newMessage.reminderTime) {
            return false;
        }
        if (this.type != newMessage.type) {
            return false;
        }
        if (this.reportType != newMessage.reportType) {
            return false;
        }
        if (!Intrinsics.areEqual(this.transcriptionTime, newMessage.transcriptionTime)) {
            return false;
        }
        if (this.creationTime != newMessage.creationTime) {
            return false;
        }
        if (this.transTime != newMessage.transTime) {
            return false;
        }
        if (!Intrinsics.areEqual(this.contactName, newMessage.contactName)) {
            return false;
        }
        return true;
    }

    public int hashCode() {
        long messageId = this.messageId;
        long date = this.date;
        long reminderTime = this.reminderTime;
        // Each long is folded to an int by XORing its high and low halves. For example, messageId
        // 2^32 + 1 folds to 0, because 1 in the high half cancels 1 in the low half. The folded
        // values are then mixed by multiplying by 31 in field order, and int overflow simply
        // wraps.
        int result = ((((((((((int) (messageId ^ (messageId >>> 32))) * 31) + ((int) (date ^ (date >>> 32)))) * 31) + ((int) (reminderTime ^ (reminderTime >>> 32)))) * 31) + this.type) * 31) + this.reportType) * 31;
        String transcriptionTime = this.transcriptionTime;
        // A null string hashes to 0, which matches equals treating two nulls as equal.
        int transcriptionHash = transcriptionTime != null ? transcriptionTime.hashCode() : 0;
        long creationTime = this.creationTime;
        long transTime = this.transTime;
        int result2 = (((((result + transcriptionHash) * 31) + ((int) (creationTime ^ (creationTime >>> 32)))) * 31) + ((int) (transTime ^ (transTime >>> 32)))) * 31;
        String contactName = this.contactName;
        return result2 + (contactName != null ? contactName.hashCode() : 0);
    }

    public String toString() {
        long messageId = this.messageId;
        long date = this.date;
        long reminderTime = this.reminderTime;
        int type = this.type;
        int reportType = this.reportType;
        String transcriptionTime = this.transcriptionTime;
        long creationTime = this.creationTime;
        long transTime = this.transTime;
        String contactName = this.contactName;
        // Prints the fields in constructor order; a null string appears as the word null.
        return "NewMessage(messageId=" + messageId + ", date=" + date + ", reminderTime=" + reminderTime + ", type=" + type + ", reportType=" + reportType + ", transcriptionTime=" + transcriptionTime + ", creationTime=" + creationTime + ", transTime=" + transTime + ", contactName=" + contactName + ")";
    }

    /**
     * Argument order matters here: messageId, date, reminderTime, creationTime and transTime are
     * all long, so swapped arguments still compile.
     */
    public NewMessage(long messageId, long date, long reminderTime, int type, int reportType, String transcriptionTime, long creationTime, long transTime, String contactName) {
        this.messageId = messageId;
        this.date = date;
        this.reminderTime = reminderTime;
        this.type = type;
        this.reportType = reportType;
        this.transcriptionTime = transcriptionTime;
        this.creationTime = creationTime;
        this.transTime = transTime;
        this.contactName = contactName;
    }
}
