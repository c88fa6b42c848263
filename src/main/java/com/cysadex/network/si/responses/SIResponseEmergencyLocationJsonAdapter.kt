/*
 * Reads and writes SIResponseEmergencyLocation as a flat JSON object with the keys BSSID,
 * PublicIP, InternalSubnet and CivicAddress. fromJson walks the object once, matches each key
 * against the options table and hands the value to either a shared nullable String adapter or the
 * civic address adapter obtained from Moshi; toJson writes the same four keys in a fixed order.
 * The three strings may be absent or null, but the civic address must be present and non-null.
 */
package com.cysadex.network.si.responses

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

internal class SIResponseEmergencyLocationJsonAdapter(
    moshi: Moshi
) : JsonAdapter<SIResponseEmergencyLocation>() {
    public override fun toString(): String =
        "GeneratedJsonAdapter(SIResponseEmergencyLocation)"

    /**
     * The index order here drives the when branches in fromJson: 0 BSSID, 1 PublicIP, 2
     * InternalSubnet, 3 CivicAddress.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "BSSID", "PublicIP", "InternalSubnet", "CivicAddress"
    )

    private val stringAdapter: JsonAdapter<String?> =
        moshi.adapter<String?>(String::class.java, emptySet(), "bssid")

    private val civicAddressAdapter: JsonAdapter<SIResponseCivicAddress> =
        moshi.adapter<SIResponseCivicAddress>(SIResponseCivicAddress::class.java, emptySet(), "civicAddress")

    override fun fromJson(reader: JsonReader): SIResponseEmergencyLocation {
        reader.beginObject()
        var bssid: String? = null
        var publicIp: String? = null
        var internalSubnet: String? = null
        var civicAddress: SIResponseCivicAddress? = null
        while (reader.hasNext()) {
            // A repeated key overwrites the earlier value, so the last occurrence wins.
            when (reader.selectName(options)) {
                0 -> bssid = stringAdapter.fromJson(reader)
                1 -> publicIp = stringAdapter.fromJson(reader)
                2 -> internalSubnet = stringAdapter.fromJson(reader)
                // An explicit JSON null for CivicAddress fails right here with unexpectedNull; a
                // key that never appears is caught only after the loop.
                3 -> civicAddress = civicAddressAdapter.fromJson(reader) ?:
                    throw Util.unexpectedNull("civicAddress", "CivicAddress", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // A missing CivicAddress throws missingProperty here, while absent strings simply stay
        // null.
        return SIResponseEmergencyLocation(
            bssid = bssid,
            publicIP = publicIp,
            internalSubnet = internalSubnet,
            civicAddress = civicAddress ?: throw Util.missingProperty("civicAddress", "CivicAddress", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: SIResponseEmergencyLocation?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("BSSID")
        stringAdapter.toJson(writer, value.bssid)
        writer.name("PublicIP")
        stringAdapter.toJson(writer, value.publicIP)
        writer.name("InternalSubnet")
        stringAdapter.toJson(writer, value.internalSubnet)
        writer.name("CivicAddress")
        civicAddressAdapter.toJson(writer, value.civicAddress)
        writer.endObject()
    }
}
