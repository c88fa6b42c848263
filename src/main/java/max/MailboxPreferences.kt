/*
 * Stores per-mailbox preferences in a store named "Mailbox" followed by the mailbox id, and
 * flattens arrays into indexed keys. An array is written as an int under "<key>.size" followed by
 * entries under "<key>[i]...". It is read back by taking the size first, and a missing or zero
 * size gives null. Keys are built by joining a base key and a suffix.
 */
package max

import kotlin.jvm.internal.Intrinsics

class MailboxPreferences : PreferenceStore() {

    /**
     * Computed once at construction, so the store name keeps the mailbox id from that moment.
     */
    private val tag: String = "Mailbox" + LoginStateKt.getMailboxId()

    /**
     * Stores under key followed by sep, and a null value removes that entry instead of storing
     * one.
     */
    fun putNullableInt(key: String, sep: String, value: Int?) {
        val key2 = Intrinsics.stringPlus(key, sep)
        if (value != null) {
            putInt(key2, value.toInt())
        } else {
            remove(key2)
        }
    }

    fun putNamedString(key: String, sep: String, value: String?) {
        putString(Intrinsics.stringPlus(key, sep), value)
    }

    fun putBoolean4(key: String, value: Boolean) {
        putBoolean("" + key, value)
    }

    /**
     * A null array writes size 0 and no entries. For example, two entries under "key.numbers"
     * write key.numbers.size=2 plus key.numbers[0].name, key.numbers[0].number,
     * key.numbers[1].name and key.numbers[1].number.
     */
    fun putNumbers(key: String, value: Array<NumberEntry>?) {
        val size = value?.size ?: 0
        putNullableInt(key, ".size", size)
        for (i in 0 until size) {
            putNamedString(key, "[" + i + "].name", value!![i].name)
            putNamedString(key, "[" + i + "].number", value[i].number)
        }
    }

    fun putBooleanArray(key: String, ignored: BooleanArray?) {
        val size = ignored?.size ?: 0
        putNullableInt(key, ".size", size)
        for (i in 0 until size) {
            putBoolean(key + "[" + i + "]", ignored!![i])
        }
    }

    override val preferenceName: String
        get() = this.tag

    /** Opens this mailbox's file before a whole config is written over it; keys not written again keep their values. */
    fun beginUpdate() {
        getPrefs()
    }

    fun getBoolean3(key: String): Boolean {
        return getBoolean(key, false)
    }

    /**
     * Reads only under the fixed prefix "key.numbers", so it matches putNumbers only when that was
     * called with this key. A missing name or number comes back as null.
     */
    fun getNumbers(): Array<NumberEntry>? {
        val size = getInt("key.numbers.size", 0)
        return if (size > 0) {
            val list = ArrayList<NumberEntry>()
            for (i in 0 until size) {
                val name = getStringOrNull("key.numbers[" + i + "].name")
                val number = getStringOrNull("key.numbers[" + i + "].number")
                list.add(NumberEntry(name, number))
            }
            list.toTypedArray<NumberEntry>()
        } else {
            null
        }
    }

    /**
     * Returns null rather than an empty array when the size is absent or 0.
     */
    fun getBooleanArray(key: String): BooleanArray? {
        val size = getInt(key + ".size", 0)
        return if (size > 0) {
            val a = BooleanArray(size)
            for (i in 0 until size) {
                a[i] = getBoolean(key + "[" + i + "]", false)
            }
            a
        } else {
            null
        }
    }

    fun getString4(key: String): String? {
        return getStringOrNull(key)
    }

    fun getEnum(key: String): MailboxSettings.BlockingOverridesState? {
        val value = getString4(key)
        // valueOf throws IllegalArgumentException if the stored string is not ENABLED or DISABLED.
        return if (value == null) null else MailboxSettings.BlockingOverridesState.valueOf(value)
    }

    /** Settings values of the mailbox kept as enum names. */
    object MailboxSettings {
        /** Whether call blocking may be overridden (a guess: nothing in the code names the states). */
        enum class BlockingOverridesState { ENABLED, DISABLED }
    }

    /**
     * The empty separator stores the value under key unchanged.
     */
    fun putString4(key: String, value: String) {
        return putNamedString(key, "", value)
    }
}
