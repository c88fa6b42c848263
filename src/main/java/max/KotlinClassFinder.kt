/*
 * Declares lookups that give a Result for either a class id or a Java class; Found carries a
 * ContentChannel payload, and payloadOrNull yields it or null.
 */
package max

import kotlin.reflect.jvm.internal.impl.load.java.structure.JavaClass
import kotlin.reflect.jvm.internal.impl.name.ClassId
import kotlin.reflect.jvm.internal.impl.serialization.deserialization.KotlinMetadataFinder

interface KotlinClassFinder : KotlinMetadataFinder {

    fun resultFor(classId: ClassId): Result

    fun resultFor(descriptor: JavaClass): Result

    sealed class Result {

        class NotFound protected constructor() :
            Result()

        /**
         * content and flags are plain constructor parameters, so they are not stored.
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
