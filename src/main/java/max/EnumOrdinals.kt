package max

/**
 * The switch maps of the call's post-dial handling: kinds and actions are numbered from 1, their
 * branches by ordinal from 0.
 */
object EnumOrdinals {
    fun ordinalOf(value: Int): Int = value - 1
}
