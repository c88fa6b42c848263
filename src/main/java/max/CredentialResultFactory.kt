package max

import kotlin.reflect.jvm.internal.impl.load.java.structure.JavaClass as ClassDescriptor
import kotlin.reflect.jvm.internal.impl.name.ClassId as CredentialSource
import kotlin.reflect.jvm.internal.impl.serialization.deserialization.KotlinMetadataFinder as BaseResultFactory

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
