package com.cysadex.pjsip

import max.AppLog2

/**
 * Kotlin wrapper around a native PJSIP tone generator; the native memory lives until this object
 * is finalized.
 */
class PjsTonegen internal constructor(
    /** The tone being played */
    val toneType: Int,
    /**
     * The handle of the engine that created this PjsTonegen.
     */
    val peerHandle: Long,
    /**
     * The handle of the underlying native PJSIP tonegen.
     */
    val nativeHandle: Long) {

    /**
     * Whether this tone is currently active.
     */
    var toneActive = false

    /**
     * Whether the nativeHandle should be deallocated when we run the destructor.
     * This is always true.
     */
    var ownsNativeHandle = true

    /**
     * Handles tidying up native state when this Java object is garbage collected
     */
    protected fun finalize() {
        // Clearing ownsNativeHandle leaves freeing to whoever else holds the handle; while it is
        // set, freeing the handle anywhere else would free it twice.
        if (ownsNativeHandle) {
            nativePjsTonegenDealloc(nativeHandle)
        }
    }

    companion object {
        private val logger = AppLog2(PjsTonegen::class.java)

        /**
         * Creates a tone generator whose tones follow the given country calling code (e.g. 1 for
         * the US ringback); null when the native side cannot make one.
         */
        @JvmStatic
        fun create(countryCode: Int): PjsTonegen? {
            val handleData = LongArray(2)
            if (!nativePjsTonegenCreate(handleData, longArrayOf(countryCode.toLong()))) {
                logger.warn("Unable to create tonegen for country code $countryCode")
                return null
            }
            return PjsTonegen(countryCode, handleData[1], handleData[0])
        }

        /**
         * Creates a new PJSIP tone generator
         *
         * @param toneGenHandleData A return param to hold handle and index of the new tonegen.
         * @param createParams the values used to create the tonegen
         */
        @JvmStatic
        external fun nativePjsTonegenCreate(
            toneGenHandleData: LongArray,
            createParams: LongArray
        ): Boolean

        /**
         * Starts generating (stream) a specified SIP tone pattern
         *
         * @param toneType the type of tone to play
         * @param conferenceHandle conference handle of the PjsipEngine
         * @param tonegenHandle handle of the tone generator
         * @param mode The mode of the tonegen
         */
        @JvmStatic
        external fun nativePjsTonegenStartTone(
            toneType: Int,
            conferenceHandle: Long,
            tonegenHandle: Long,
            mode: Int
        )

        /**
         * Stops a tone generator from streaming tone data to the conference
         *
         * @param conferenceHandle conference handle of the PjsipEngine
         * @param tonegenHandle handle of the tone generator
         */
        @JvmStatic
        external fun nativePjsTonegenStopTone(
            conferenceHandle: Long,
            tonegenHandle: Long
        )

        /**
         * Frees a PJSIP tone generator instance
         *
         * @param playerPort handle of the tone generator to free
         */
        @JvmStatic
        external fun nativePjsTonegenDealloc(playerPort: Long)
    }
}
