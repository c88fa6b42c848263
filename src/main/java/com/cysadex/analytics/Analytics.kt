package com.cysadex.analytics

import org.json.JSONObject

/**
 * The named values sent with an analytics event. A value may itself be an Analytics (a nested
 * object). Values kept under a [Destination]'s key are a section meant for that destination only.
 */
class Analytics @JvmOverloads constructor(capacity: Int = 16) : Cloneable {

    /** Where an event's data is sent. */
    enum class Destination(val key: String) {
        SasAnalytic("sas"),
        InHouseAnalytic("inHouse")
    }

    /** What an event's data is described for. */
    enum class Target {
        Log
    }

    private var values = LinkedHashMap<String, Any?>(capacity)

    /** Adds a value and returns this, for chaining. */
    fun add(key: String, value: Any?): Analytics = put(key, value)

    fun put(key: String, value: Any?): Analytics {
        values[key] = value
        return this
    }

    fun putNested(key: String, value: Analytics): Analytics = put(key, value)

    operator fun get(key: String): Any? = values[key]

    operator fun set(key: String, value: Any?) {
        values[key] = value
    }

    fun remove(key: String): Any? = values.remove(key)

    /** Adds every value of [other], replacing values under the same keys. */
    fun putAll(other: Analytics): Analytics {
        values.putAll(other.values)
        return this
    }

    fun isEmpty(): Boolean = values.isEmpty()

    public override fun clone(): Analytics {
        val copy = super.clone() as Analytics
        copy.values = LinkedHashMap(values)
        return copy
    }

    /** The section kept for [destination], or null when the event has none. */
    fun getSection(destination: Destination): Analytics? = values[destination.key] as? Analytics

    /**
     * The values that [destination] receives: the shared values without the other destinations'
     * sections, with this destination's own section merged in.
     */
    fun forDestination(destination: Destination): Analytics {
        val result = Analytics(values.size)
        for ((key, value) in values) {
            if (Destination.values().none { it.key == key }) result.values[key] = value
        }
        getSection(destination)?.let { result.values.putAll(it.values) }
        return result
    }

    fun toJson(): JSONObject {
        val json = JSONObject()
        for ((key, value) in values) {
            json.put(key, if (value is Analytics) value.toJson() else value ?: JSONObject.NULL)
        }
        return json
    }

    fun toJsonObject(): JSONObject = toJson()

    /** A readable form of the values for [target]. */
    fun describe(target: Target): CharSequence = when (target) {
        Target.Log -> toJson().toString()
    }

    override fun toString(): String = values.toString()
}
