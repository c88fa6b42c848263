/*
 * Holds fixed key lists and one rename map as shared constants; nothing in this object applies
 * them. Two lists are lower-cased with Locale.ROOT when the object initializes, so the stored
 * entries do not depend on the device language, while the other lists keep their written mixed
 * case.
 */
package max

import java.util.Locale

object SensitiveKeyLists {

    /**
     * These entries are already written in lower case and are not passed through any mapping.
     */
    @JvmField
    val sensitiveKeys = listOf("number", "web_collab_token", "security_email", "display_name", "name", "dn_dial",
        "cp_name", "web_collab_id")

    /**
     * Keys which may hold sensitive data, lower-cased for case-insensitive matching.
     */
    @JvmField
    val lowercaseSensitiveKeys = listOf("topic",
        "name",
        "surname",
        "SecurityAddress",
        "CompanyName",
        "CalledNumber",
        "TerminatingNumber",
        "Token",
        "WebCollabID",
        "accession-meeting-key",
        "accession-meeting-secret",
        "pushKitToken",
        "callID",
        "StartUrl",
        "DirectoryNumber",
        "DirectoryNumbers",
        "line",
        "device",
        "Number",
        "PhoneNumber",
        "NumberToRing",
        "SubscriberName",
        "callerNumber",
        "DisplayName",
        "To",
        "From",
        "UID",
        "EmailAddress",
        "GivenName",
        "FirstName",
        "InvariantUID",
        "LastName",
        "PIN",
        "PrimaryLineDirectoryNumberRO",
        "OverridableCallingPartyNumber",
        "CallingPartyNumber",
        "BgAdminDN",
        "CallingNumber",
        "LoginEmail",
        "SIPUserName",
        "ValidRhinoUserIDs",
        "MemberDirectoryNumber",
        "IntercomDialingCode",
        "IntercomCode",
        "ssid",
        "mac",
        "bssid",
        "bg",
        "BusinessGroupName",
        "BusinessGroup",
        "deviceIdentifier",
        "deviceID",
        "AccessNumber",
        "SessionId",
        "session",
        "transferredTo",
        "Payload",
        "data",
        "JoinUrl"
    )
        .map { it.lowercase(Locale.ROOT) }


    /**
     * Holds a single pairing, from "MasterNarrative" to "Id".
     */
    @JvmField
    val keyRenames = mapOf(
        "MasterNarrative" to "Id")

    @JvmField
    val linkKeys = listOf("name", "to", "from", "jid", "node")
    val clientIdKeys = listOf("clientid", "username", "clientUUID")
    /**
     * After mapping, the entries are "_", "value" and "id".
     */
    @JvmField
    val identifierKeys = listOf("_", "Value", "ID").map { it.lowercase(Locale.ROOT) }

    /**
     * Kept in their written case, which is upper case for every entry except "authAccount".
     */
    @JvmField
    val callIdKeys = listOf("CALL_ID", "HELD_CALL_ID", "MERGED_CALL_ID", "authAccount")
}
