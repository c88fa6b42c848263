package com.cysadex.network.si.responses

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Generic container for responses from SI
 *
 *  @JsonClass model to allow Moshi to deserialize the server response using code generated
 * at compile time. The generated adapter can be accessed through Moshi to deserialize JSON.
 */
@JsonClass(generateAdapter = true)
data class SIResponseSIObject<out T>(
    /**
     * The generic JSON object that has been returned by SI
     */
    @field:Json(name = "data")
    val siData: T,

    /**
     * The name of the object present in [siData]
     */
    @field:Json(name = "dataType")
    val siName: String,


    @field:Json(name = "updateErrors")
    val updateErrors: List<SIUpdateError>? = null,

    @field:Json(name = "objectIdentity")
    val objectIdentity: SIObjectIdentity? = null
)
