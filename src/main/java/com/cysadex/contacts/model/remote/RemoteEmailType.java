package com.cysadex.contacts.model.remote;

import com.squareup.moshi.JsonClass;
import max.Labeled;

@JsonClass(generateAdapter = false)
public enum RemoteEmailType {
    @Labeled(name = "Email1") EMAIL_1,
    @Labeled(name = "Email2") EMAIL_2
}
