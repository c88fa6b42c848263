/*
 * Maps the JSON strings "Email1" and "Email2" to constants through Moshi's standard enum handling.
 */
package com.cysadex.contacts.model.remote;

import com.squareup.moshi.JsonClass;
import com.squareup.moshi.Json;

@JsonClass(generateAdapter = false)
public enum RemoteEmailType {
    @Json(name = "Email1") EMAIL_1,
    @Json(name = "Email2") EMAIL_2
}
