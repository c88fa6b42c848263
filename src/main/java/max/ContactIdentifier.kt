/*
 * Tags a string as either a contact name or a number, and value holds either one.
 */
package max

import java.io.Serializable

sealed class ContactIdentifier(val value: String): Serializable {
    data class Name(val name: String): ContactIdentifier(name)
    data class Number(val number: String): ContactIdentifier(number)
}
