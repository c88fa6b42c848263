package max

/**
 * An identifier for a method or field within a class.
 */
sealed class JvmMemberSignature {

    /**
     * Returns the member name.
     */
    abstract val name: String

    /**
     * Returns the member's descriptor string
     */
    abstract val desc: String

    /**
     * Returns a human-readable description of the member (e.g. setInvisible(Z)V)
     */
    abstract fun describe(): String

    /**
     * Describes the member for [toString].
     */
    final override fun toString(): String = describe()

    /**
     * Represents a method signature, containing a name and a descriptor string.
     *
     * Param [name] is the method name, and [desc] is the method descriptor string.
     */
    class MethodSignature(override val name: String, override val desc: String) :
        JvmMemberSignature() {

        /**
         * Describes the method for [toString].
         *
         * The method name followed directly by its descriptor.
         */
        override fun describe(): String = "$name$desc"

        /**
         * Tests whether [obj] equals this [JvmMemberSignature].
         *
         * Returns `true` if [obj] has the same name and descriptor, and `false` otherwise.
         */
        override fun equals(obj: Any?): Boolean =
            when (obj) {
                is MethodSignature -> this === obj || name == obj.name && desc == obj.desc
                else -> false
            }

        /**
         * Returns a hash code for this [JvmMemberSignature].
         *
         * The returned hash code value is computed from the method name ([name]) and method
         * descriptor ([desc]).
         */
        override fun hashCode(): Int = 31 * name.hashCode() + desc.hashCode()
    }

    /**
     * Represents a field signature, containing a name and a descriptor string.
     *
     * Param [name] is the field name, and [desc] is the field descriptor string.
     */
    class FieldSignature(override val name: String, override val desc: String) : JvmMemberSignature() {

        /**
         * Describes the field for [toString].
         *
         * The field name and its descriptor, separated by a colon.
         */
        override fun describe(): String = "$name:$desc"

        /**
         * Tests whether [obj] equals this [JvmMemberSignature].
         *
         * Returns `true` if [obj] has the same name and descriptor, and `false` otherwise.
         */
        override fun equals(obj: Any?): Boolean =
            when (obj) {
                is FieldSignature -> this === obj || name == obj.name && desc == obj.desc
                else -> false
            }

        /**
         * Returns a hash code for this [JvmMemberSignature].
         *
         * The returned hash code value is computed from the field name ([name]) and field
         * descriptor ([desc]).
         */
        override fun hashCode(): Int = 31 * name.hashCode() + desc.hashCode()
    }
}
