package max

interface CredentialResultFactory : BaseResultFactory {

    fun resultFor(credentialSource: CredentialSource): Result

    fun resultFor(descriptor: ClassDescriptor): Result

    /**
     * Lookup outcome. payloadOrNull gives the payload for Found and null for anything else.
     */
    sealed class Result {

        class NotFound protected constructor() :
            Result()

        /**
         * content and flags are plain constructor parameters, not kept as properties.
         */
        class Found(val payload: ContentChannel, content: ByteArray?, flags: Int) :
            Result()

        val payloadOrNull: ContentChannel?
            get() = when (this) {
                is Found -> this.payload
                else -> null
            }
    }
}
