/*
 * Holds the JSON body for deleting contacts: the contacts and an action string that defaults to
 * delete.
 */
package com.cysadex.network.si.responses

import com.cysadex.contacts.model.remote.CPContactDeleted
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class SIDeleteCPContacts(
    @Json(name = "Contact")
    val contacts: List<CPContactDeleted>,

    @Json(name = "_Action")
    val action: String = "delete"
)
