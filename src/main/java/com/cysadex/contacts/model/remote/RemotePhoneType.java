package com.cysadex.contacts.model.remote;

import com.squareup.moshi.JsonClass;
import max.Labeled;

/**
 * Labels are title case while constants are upper case, e.g. CELL against "Cell".
 */
@JsonClass(generateAdapter = false)
public enum RemotePhoneType {
    @Labeled(name = "Work") WORK,
    @Labeled(name = "Home") HOME,
    @Labeled(name = "Cell") CELL,
    @Labeled(name = "Fax") FAX,
    @Labeled(name = "Other") OTHER
}
