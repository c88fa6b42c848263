/*
 * Lets Moshi read and write five phone kinds as the capitalised JSON strings in each @Json name,
 * such as "Cell" for CELL; a string not listed here cannot be mapped.
 */
package com.cysadex.contacts.model.remote;

import com.squareup.moshi.JsonClass;
import com.squareup.moshi.Json;

@JsonClass(generateAdapter = false)
public enum RemotePhoneType {
    @Json(name = "Work") WORK,
    @Json(name = "Home") HOME,
    @Json(name = "Cell") CELL,
    @Json(name = "Fax") FAX,
    @Json(name = "Other") OTHER
}
