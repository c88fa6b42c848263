/*
 * Holds one raw contact record with its source ids, type, field data, flags and timestamps, and
 * decides when two contacts are the same. equals first requires agreeing preferred phone and
 * email, serverUid and dataHash, then defers to matchesContact in exact mode, which compares
 * names, work details, emails, SMS, type and finally phone numbers. Strict mode relaxes phone
 * numbers to isSimilarName containment. Instances come from the full constructor, from a mask
 * constructor that swaps chosen arguments for defaults, or from copy, which picks each field from
 * an existing contact or an argument by mask bit.
 */
package max;

import java.util.Date;
import org.koin.core.Koin;
import kotlin.jvm.internal.Intrinsics;
import org.koin.core.component.KoinComponent;
import kotlin.collections.CollectionsKt;
import kotlin.text.StringsKt;

/**
 * A raw contact from a contact source.
 */
public final class RawContact implements KoinComponent {

  public static final AppLog2 LOG = new AppLog2(RawContact.class);

  /**
   * Set to 0 by the mask constructor when mask bit 1 is set; copy takes it from the source contact
   * on that same bit.
   */
  public long uid;

  /** identifier of the contact at its source (may be null) */
  public String serverUid;

  /** specifies the id of the displayable contact */
  public String displayContactId;

  /** id of the native raw contact, if any */
  public Long nativeContactRawId;

  /** Specifies the type of this contact */
  public final ConnectionMode contactType;

  /** Specifies the id of the contact group of this contact */
  public Long contactGroupId;

  /** The data of this contact */
  public ContactFields data;

  /** A hash value of the contact data */
  public String dataHash;

  /** the account of the contact source */
  public String contactSourceAccount;

  /**
   * The four flags starting here are carried by copy on mask bits 512, 1024, 2048 and 4096 and
   * take no part in equals or hashCode.
   */
  public boolean isAdditionalNumber;

  public boolean isLargeBGContact;

  public boolean isLinked;

  public boolean isPrimaryContact;

  /** Specifies the most recent update date-time from the server. */
  public Date updatedFromServer;

  /** Specifies the date/time when it has been changed last */
  public Date lastUpdated;

  /**
   * Not assigned by any constructor, so it starts false, and copy does not carry it over; among
   * the methods here only toString reads it.
   */
  public boolean forceDisplayableContactUpdate;

  /**
   * Values are similar when equalsOrBothEmpty holds or, both being non-null, StringsKt.contains
   * finds one in the other and the one found is non-empty. matchesContact uses this for phone
   * numbers, so "1234" and "1234yyyyyy" count as similar.
   */
  public final boolean isSimilarName(String name1, String name2) {
    // Null and empty values are handled by equalsOrBothEmpty; the containment test below runs only
    // when that fails and both values are non-null.
    boolean similar = NullSeparatedStrings.Companion.equalsOrBothEmpty(name1, name2);
    if (!similar && name1 != null && name2 != null) {
      // && binds tighter than ||, so this reads as (name1 contains name2 and name2 is non-empty)
      // or (name2 contains name1 and name1 is non-empty), case-sensitive because ignoreCase is
      // false. For "12" and "" the first part fails on the empty name2, and the second fails
      // because "" does not contain "12".
      similar = (StringsKt.contains(name1, name2, false)) && name2.length() > 0 || StringsKt.contains(name2, name1, false) && name1.length() > 0;
      if (similar) {
        // only the redacted forms are computed here; nothing is logged
        PiiRedactor redactor = PiiRedactor.INSTANCE;
        redactor.hash(name1);
        redactor.hash(name2);
      }
    }

    return similar;
  }

  @Override
  public boolean equals(Object other) {
    RawContact otherAsRawContact;
    var similar = false;
    try {
      // A non-RawContact argument becomes null here, so each value read from the other side below
      // is null instead of throwing.
      otherAsRawContact = other instanceof RawContact ? (RawContact) other : null;
      // A non-null other starts out similar; when other is this, the field comparison is skipped
      // and matchesContact returns true.
      similar = other != null;
      if (other != null && this != other) {
        // Preferred phone and email pass through String.valueOf before equalsOrBothEmpty, while
        // serverUid and dataHash must be equal outright; all four must hold to reach
        // matchesContact.
        similar = NullSeparatedStrings.Companion.equalsOrBothEmpty(String.valueOf(data.preferredPhone), String.valueOf(otherAsRawContact == null ? null : otherAsRawContact.data.preferredPhone)) &&
                NullSeparatedStrings.Companion.equalsOrBothEmpty(String.valueOf(data.preferredEmail), String.valueOf(otherAsRawContact == null ? null : otherAsRawContact.data.preferredEmail)) &&
                Intrinsics.areEqual(serverUid, otherAsRawContact == null ? null : otherAsRawContact.serverUid) &&
                Intrinsics.areEqual(dataHash, otherAsRawContact == null ? null : otherAsRawContact.dataHash);
      }

      if (!similar) return similar;
    } catch (ClassCastException ignored) {
      return false;
    }

    try {
      // Non-strict mode, so phone numbers must match exactly; a null otherAsRawContact makes
      // matchesContact return false.
      return matchesContact(otherAsRawContact, false);
    } catch (ClassCastException ignored) {
    }

    // Reached only when matchesContact throws ClassCastException, and similar is true at that
    // point.
    return similar;
  }

  /**
   * Returns true if the contact matches other contact.
   * If strict is true, phone numbers only need to be similar, in particular
   * "1234" and "1234yyyyyy" are considered to be equal.
   */
  public final boolean matchesContact(RawContact other, boolean strict) {
    if (other == null) return false;
    if (this == other) return true;
    var similar = false;
    ContactFields otherSimpleData;
    try {
      otherSimpleData = other.data;
      // Every listed text field must agree by equalsOrBothEmpty and contactType is compared by its
      // enum name; the first mismatch ends the chain.
      similar = NullSeparatedStrings.Companion.equalsOrBothEmpty(data.givenName, otherSimpleData.givenName) &&
              NullSeparatedStrings.Companion.equalsOrBothEmpty(data.familyName, otherSimpleData.familyName) &&
              NullSeparatedStrings.Companion.equalsOrBothEmpty(data.nickname, otherSimpleData.nickname) &&
              NullSeparatedStrings.Companion.equalsOrBothEmpty(data.jobTitle, otherSimpleData.jobTitle) &&
              NullSeparatedStrings.Companion.equalsOrBothEmpty(data.organization, otherSimpleData.organization) &&
              NullSeparatedStrings.Companion.equalsOrBothEmpty(data.email1, otherSimpleData.email1) &&
              NullSeparatedStrings.Companion.equalsOrBothEmpty(data.email2, otherSimpleData.email2) &&
              NullSeparatedStrings.Companion.equalsOrBothEmpty(data.sms, otherSimpleData.sms) &&
              NullSeparatedStrings.Companion.equalsOrBothEmpty(contactType.name(), other.contactType.name());
      if (!similar) return similar;
    } catch (ClassCastException ignored) {
      return false;
    }
    try {
      // Strict mode uses isSimilarName for the five phone fields, so home phones "555" and
      // "555-01" pass here, since "555-01" contains the non-empty "555", but fail the exact branch
      // below.
      if (strict) {
        return isSimilarName(data.homePhone, otherSimpleData.homePhone) &&
                isSimilarName(data.workPhone, otherSimpleData.workPhone) &&
                isSimilarName(data.cellPhone, otherSimpleData.cellPhone) &&
                isSimilarName(data.fax, otherSimpleData.fax) &&
                isSimilarName(data.otherPhone, otherSimpleData.otherPhone);
      }
      return NullSeparatedStrings.Companion.equalsOrBothEmpty(data.homePhone, otherSimpleData.homePhone) &&
              NullSeparatedStrings.Companion.equalsOrBothEmpty(data.workPhone, otherSimpleData.workPhone) &&
              NullSeparatedStrings.Companion.equalsOrBothEmpty(data.cellPhone, otherSimpleData.cellPhone) &&
              NullSeparatedStrings.Companion.equalsOrBothEmpty(data.fax, otherSimpleData.fax) &&
              NullSeparatedStrings.Companion.equalsOrBothEmpty(data.otherPhone, otherSimpleData.otherPhone);
    } catch (ClassCastException ignored) {
    }
    // Reached only when a phone comparison throws ClassCastException, after the field checks above
    // have already returned true.
    return similar;
  }

  public final String getDisplayName() {
    // Joins given and family name with one space when both are non-empty, e.g. "Ann" and "Lee"
    // give "Ann Lee"; with a null or empty given name, the family name is used alone even if it is
    // null.
    String value = data.givenName;
    String familyName = data.familyName;
    if (value == null || value.length() == 0) {
      value = familyName;
    } else if (familyName != null && familyName.length() != 0) {
      value = value + " " + familyName;
    }
    // Returns the first non-null, non-empty candidate in this order, or null when there is none.
    // The chat address contributes only its part before the first "@", e.g. "ann@host" gives
    // "ann", and the whole address when it has no "@".
    return CollectionsKt.listOf(value, data.nickname, data.email1, data.email2, data.homePhone, data.workPhone, data.cellPhone, data.otherPhone, data.chatAddress == null ? null : StringsKt.substringBefore(data.chatAddress, "@", data.chatAddress)).stream().filter(str -> str != null && str.length() != 0).findFirst().orElse(null);
  }

  public final boolean isManagedType() {
    // True for CP, IM and both background switch modes; NATIVE and every other mode give false.
    return CollectionsKt.listOf(ConnectionMode.CP, ConnectionMode.IM, ConnectionMode.BG_OFFSWITCH, ConnectionMode.BG_ONSWITCH).contains(contactType);
  }

  public final boolean isBackgroundSwitchType() {
    return CollectionsKt.listOf(ConnectionMode.BG_OFFSWITCH, ConnectionMode.BG_ONSWITCH).contains(contactType);
  }

  public final boolean isCpType() {
    return contactType == ConnectionMode.CP;
  }

  public final boolean isNativeType() {
    return contactType == ConnectionMode.NATIVE;
  }

  public final boolean isImType() {
    return contactType == ConnectionMode.IM;
  }


  /**
   * Copies the contact; a set bit in mask takes the value from the contact, otherwise the
   * argument is used.
   */
  public static RawContact copy(RawContact contact, long uid, String serverUid, String displayContactId, Long contactGroupId, Long nativeContactRawId, ConnectionMode contactType, ContactFields data, String dataHash, String contactSourceAccount, boolean isAdditionalNumber, boolean isLargeBGContact, boolean isLinked, boolean isPrimaryContact, Date updatedFromServer, Date lastUpdated, int mask) {
    // Each mask bit selects one field in parameter order, from 1 for uid up to 16384 for
    // lastUpdated. For example mask 65 (1 + 64) keeps uid and data from contact and takes every
    // other field from the arguments.
    long newUid = (mask & 1) != 0 ? contact.uid : uid;
    String newServerUid = (mask & 2) != 0 ? contact.serverUid : serverUid;
    String newDisplayContactId = (mask & 4) != 0 ? contact.displayContactId : displayContactId;
    Long newContactGroupId = (mask & 8) != 0 ? contact.contactGroupId : contactGroupId;
    Long newNativeContactRawId = (mask & 16) != 0 ? contact.nativeContactRawId : nativeContactRawId;
    ConnectionMode newContactType = (mask & 32) != 0 ? contact.contactType : contactType;
    ContactFields newData = (mask & 64) != 0 ? contact.data : data;
    String newDataHash = (mask & 128) != 0 ? contact.dataHash : dataHash;
    String newContactSourceAccount = (mask & 256) != 0 ? contact.contactSourceAccount : contactSourceAccount;
    boolean newIsAdditionalNumber = (mask & 512) != 0 ? contact.isAdditionalNumber : isAdditionalNumber;
    boolean newIsLargeBGContact = (mask & 1024) != 0 ? contact.isLargeBGContact : isLargeBGContact;
    boolean newIsLinked = (mask & 2048) != 0 ? contact.isLinked : isLinked;
    boolean newIsPrimaryContact = (mask & 4096) != 0 ? contact.isPrimaryContact : isPrimaryContact;
    Date newUpdatedFromServer = (mask & 8192) != 0 ? contact.updatedFromServer : updatedFromServer;
    Date newLastUpdated = (mask & 16384) != 0 ? contact.lastUpdated : lastUpdated;
    // A null contactType, data, contactSourceAccount or lastUpdated fails these checks.
    // forceDisplayableContactUpdate is not copied and starts false.
    Intrinsics.checkNotNullParameter(newContactType, "contactType");
    Intrinsics.checkNotNullParameter(newData, "data");
    Intrinsics.checkNotNullParameter(newContactSourceAccount, "contactSourceAccount");
    Intrinsics.checkNotNullParameter(newLastUpdated, "lastUpdated");
    var result = new RawContact(
            newUid,
            newServerUid,
            newDisplayContactId,
            newContactGroupId,
            newNativeContactRawId,
            newContactType,
            newData,
            newDataHash,
            newContactSourceAccount,
            newIsAdditionalNumber,
            newIsLargeBGContact,
            newIsLinked,
            newIsPrimaryContact,
            newUpdatedFromServer,
            newLastUpdated
    );
    return result;
  }

  /**
   * Hashes serverUid, contactType and dataHash. Any change to what equals compares must keep
   * equal contacts hashing alike.
   */
  @Override
  public int hashCode() {
    // With serverUid and dataHash both null, this reduces to 31 * contactType.hashCode(), since
    // the first step gives 0 and the last step adds 0.
    var result = serverUid == null ? 0 : serverUid.hashCode();
    result = 31 * result + contactType.hashCode();
    result = 31 * result + (dataHash != null ? dataHash.hashCode() : 0);
    return result;
  }

  @Override
  public Koin getKoin() {
    return KoinComponent.DefaultImpls.getKoin(this);
  }

  /**
   * A set mask bit replaces the argument with a default: 0 for uid, null for serverUid,
   * displayContactId, contactGroupId, nativeContactRawId and updatedFromServer, and the current
   * time for lastUpdated. Bits 32 to 4096 have no effect here, so those fields come straight from
   * the arguments. For example mask 24576 (8192 + 16384) gives a null updatedFromServer and a
   * lastUpdated of now.
   */
  public RawContact(long uid, String serverUid, String displayContactId, Long contactGroupId, Long nativeContactRawId, ConnectionMode contactType, ContactFields data, String dataHash, String contactSourceAccount, boolean isAdditionalNumber, boolean isLargeBGContact, boolean isLinked, boolean isPrimaryContact, Date updatedFromServer, Date lastUpdated, int mask) {
    this(
            (mask & 1) != 0 ? 0L : uid,
            (mask & 2) != 0 ? null : serverUid,
            (mask & 4) != 0 ? null : displayContactId,
            (mask & 8) != 0 ? null : contactGroupId,
            (mask & 16) != 0 ? null : nativeContactRawId,
            contactType,
            data,
            dataHash,
            contactSourceAccount,
            isAdditionalNumber, isLargeBGContact,
            isLinked,
            isPrimaryContact,
            (mask & 8192) != 0 ? null : updatedFromServer,
            (mask & 16384) != 0 ? new Date() : lastUpdated
    );
  }

  /**
   * Fails on a null contactType, data, contactSourceAccount or lastUpdated before any field is
   * set; the other reference parameters may be null.
   */
  public RawContact(long uid, String serverUid, String displayContactId, Long contactGroupId, Long nativeContactRawId,
                    ConnectionMode contactType, ContactFields data, String dataHash,
                    String contactSourceAccount, boolean isAdditionalNumber, boolean isLargeBGContact,
                    boolean isLinked, boolean isPrimaryContact, Date updatedFromServer, Date lastUpdated) {
    Intrinsics.checkNotNullParameter(contactType, "contactType");
    Intrinsics.checkNotNullParameter(data, "data");
    Intrinsics.checkNotNullParameter(contactSourceAccount, "contactSourceAccount");
    Intrinsics.checkNotNullParameter(lastUpdated, "lastUpdated");
    this.uid = uid;
    this.serverUid = serverUid;
    this.displayContactId = displayContactId;
    this.contactGroupId = contactGroupId;
    this.nativeContactRawId = nativeContactRawId;
    this.contactType = contactType;
    this.data = data;
    this.dataHash = dataHash;
    this.contactSourceAccount = contactSourceAccount;
    this.isAdditionalNumber = isAdditionalNumber;
    this.isLargeBGContact = isLargeBGContact;
    this.isLinked = isLinked;
    this.isPrimaryContact = isPrimaryContact;
    this.updatedFromServer = updatedFromServer;
    this.lastUpdated = lastUpdated;
  }

  @Override
  public String toString() {
    // serverUid and contactSourceAccount appear only as PiiRedactor hashes, while data and the
    // remaining fields are printed in their own string forms.
    return "RawContact(uid=" + uid + ", serverUid=" + PiiRedactor.INSTANCE.hash(serverUid) + ", displayContactId=" + displayContactId + ", " +
            "contactGroupId=" + contactGroupId + ", nativeContactRawId=" + nativeContactRawId + ", contactType=" + contactType + ", data=" + data + ", " +
            "dataHash=" + dataHash + ", contactSourceAccount='" + PiiRedactor.INSTANCE.hash(contactSourceAccount) + "', isAdditionalNumber=" + isAdditionalNumber + ", " +
            "isLargeBGContact=" + isLargeBGContact + ", isLinked=" + isLinked + ", isPrimaryContact=" + isPrimaryContact + ", updatedFromServer=" + updatedFromServer + ", " +
            "lastUpdated=" + lastUpdated + ", forceDisplayableContactUpdate=" + forceDisplayableContactUpdate + ")";
  }
}
