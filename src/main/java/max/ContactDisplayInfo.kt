/*
 * Holds what a screen needs to show one contact, with optional number, presence, chat address and
 * avatar bitmap.
 */
package max

import android.graphics.Bitmap

data class ContactDisplayInfo(
  val name: String,
  val number: String?,
  val type: String?,
  val numberUsedForName: Boolean,
  val presence: PresenceStatus?,
  val chatAddress: String?,
  val haveContact: Boolean,
  val displayContactId: String?,
  val avatar: Bitmap?
)
{
  /**
   * Labels the output ContactInfo and wraps displayContactId as DisplayContactId(id=...), so
   * logged text differs from the class name.
   */
  override fun toString(): String =
      "ContactInfo(name=$name, number=$number, type=$type, numberUsedForName=$numberUsedForName, presence=$presence, " +
          "chatAddress=$chatAddress, haveContact=$haveContact, displayContactId=DisplayContactId(id=$displayContactId), " +
          "avatar=$avatar)"
}
