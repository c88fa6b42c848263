/*
 * Value record for one favourite entry, either a contact or a group, with presence, lookup and
 * group data. Every field is final except id. equals and hashCode use the same nine constructor
 * fields, so equal favourites hash alike. toString passes name, jid and group name through
 * sha224Prefix instead of printing them directly. The class is also a Koin component and reaches
 * the container through the interface's default implementation.
 */
package max;

import kotlin.jvm.internal.Intrinsics;
import org.koin.core.Koin;
import org.koin.core.component.KoinComponent;

public final class Favourite implements KoinComponent {
	
	public final String name;
	
	public final Long contactId;
	
	public final String presence;
	
	public final String lookupUri;
	
	public final String jid;
	
	public final boolean isGroup;
	
	public final String groupName;
	
	public final Long groupId;
	
	public final Integer presenceLevel;
	/**
	 * The constructor does not set it, so it starts at 0. It is left out of equals, hashCode and
	 * toString, so changing it never changes equality or the hash.
	 */
	public int id;
	
	public Favourite(String name, Long contactId, String presence, String lookupUri, String jid, boolean isGroup, String groupName, Long groupId, Integer presenceLevel) {
		this.name = name;
		this.contactId = contactId;
		this.presence = presence;
		this.lookupUri = lookupUri;
		this.jid = jid;
		this.isGroup = isGroup;
		this.groupName = groupName;
		this.groupId = groupId;
		this.presenceLevel = presenceLevel;
	}
	
	@Override
	public Koin getKoin() {
		// Looks up the container through the default implementation on each call instead of
		// storing one.
		return KoinComponent.DefaultImpls.getKoin(this);
	}
	
	@Override
	public String toString() {
	    // A null value prints as an empty string. Otherwise name, jid and groupName go through
	    // sha224Prefix with an empty second argument and Integer.MAX_VALUE, while presence and
	    // lookupUri are printed as they are.
	    String strName = name == null ? "" : AppUtilsKt.sha224Prefix(name, "", Integer.MAX_VALUE);
	    String strJid = jid == null ? "" : AppUtilsKt.sha224Prefix(jid, "", Integer.MAX_VALUE);
	    String strGroup = groupName == null ? "" : AppUtilsKt.sha224Prefix(groupName, "", Integer.MAX_VALUE);
	   // The field order here differs from equals and hashCode: presenceLevel comes right after
	   // presence, and lookupUri comes last.
	   return StringAppendUtil.appendBoth(new StringBuilder().append("Favourite(name=").append(strName)
	           .append(", contactId=").append(contactId).append(", presence=").append(presence)
	           .append(", presenceLevel=").append(presenceLevel).append(", jid=").append(strJid)
	           .append(", isGroup=").append(isGroup).append(", groupName=").append(strGroup)
	           .append(", groupId=").append(groupId).append(", lookupUri="), lookupUri, ")");
	}
	
	@Override
	public boolean equals(Object other) {
	      if (this == other) {
	         return true;
	      } else if (!(other instanceof Favourite)) {
	         return false;
	      } else {
	         Favourite that = (Favourite)other;
	         // Intrinsics.areEqual treats two nulls as equal and otherwise calls equals, so a null
	         // field matches only another null.
	         if (!Intrinsics.areEqual(this.name, that.name)) {
	            return false;
	         } else if (!Intrinsics.areEqual(this.contactId, that.contactId)) {
	            return false;
	         } else if (!Intrinsics.areEqual(this.presence, that.presence)) {
	            return false;
	         } else if (!Intrinsics.areEqual(this.lookupUri, that.lookupUri)) {
	            return false;
	         } else if (!Intrinsics.areEqual(this.jid, that.jid)) {
	            return false;
	         } else if (this.isGroup != that.isGroup) {
	            return false;
	         } else if (!Intrinsics.areEqual(this.groupName, that.groupName)) {
	            return false;
	         } else if (!Intrinsics.areEqual(this.groupId, that.groupId)) {
	            return false;
	         } else {
	            return Intrinsics.areEqual(this.presenceLevel, that.presenceLevel);
	         }
	      }
	   }
	
	@Override
	public int hashCode() {
	      // Each field, with null counted as 0 and isGroup as 1 or 0, is added and the total
	      // multiplied by 31. For example, with every field null and isGroup true, the value goes
	      // 31, then 961, then 29791 after groupId, and presenceLevel adds 0.
	      int result = (this.name == null ? 0 : this.name.hashCode()) * 31;
	      result = (result + (this.contactId == null ? 0 : this.contactId.hashCode())) * 31;
	      result = (result + (this.presence == null ? 0 : this.presence.hashCode())) * 31;
	      result = (result + (this.lookupUri == null ? 0 : this.lookupUri.hashCode())) * 31;
	      result = (result + (this.jid == null ? 0 : this.jid.hashCode())) * 31;
	      result = (result + (this.isGroup ? 1 : 0)) * 31;
	      result = (result + (this.groupName == null ? 0 : this.groupName.hashCode())) * 31;
	      result = (result + (this.groupId == null ? 0 : this.groupId.hashCode())) * 31;
	      return result + (this.presenceLevel == null ? 0 : this.presenceLevel.hashCode());
	   }
	
}
