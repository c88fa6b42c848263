package com.cysadex.pjsip

import android.graphics.ImageFormat
import android.hardware.Camera
import max.AppLog2

/**
 * Forwards camera frames to PJSIP and keeps PJSIP's record of their format, size and rotation
 * current through nativeSetFrameInfo.
 */
class NativePreviewCallback : Camera.PreviewCallback
{
    /**
     * Parameters last used to set up the camera.
     */
    private var previewFormat : Int = 0
    private var previewSize : Camera.Size? = null

    /**
     * Amount the image needs to be rotated, to show with correct orientation on the display.
     */
    private var rotation : Int = 0

    /**
     * Change the rotation, telling PJSIP when it differs from the current one.
     */
    fun setRotation(newRotation : Int)
    {
        // PJSIP is told only on a real change. Needs an earlier applyParameters call with non-null
        // parameters, because previewSize is read with !!.
        if (newRotation != rotation)
        {
            LOG.info("Change rotation from " + rotation + " to " + newRotation)
            rotation = newRotation
            nativeSetFrameInfo(previewFormat, previewSize!!.width, previewSize!!.height, rotation)
        }
    }

    /**
     * Set up parameters and constants for a preview frame sent to PJSIP.
     */
    fun applyParameters(parameters : Camera.Parameters?, rotationDegrees : Int)
    {
        // Null comes from releaseCamera. The stored Size is overwritten in place with -1 x -1, so
        // an earlier non-null call is required.
        if (parameters == null)
        {
            previewFormat = ImageFormat.NV21
            previewSize!!.width = -1
            previewSize!!.height = -1
        }
        else
        {
            previewFormat = parameters!!.previewFormat
            previewSize = parameters!!.previewSize
        }
        // Unlike setRotation, this tells PJSIP every time, even when nothing changed.
        rotation = rotationDegrees
        LOG.info("Set parameters for native preview: format=" + previewFormat +
                " size " + previewSize!!.width + " x " + previewSize!!.height +
                " rotated " + rotation + " degrees")
        nativeSetFrameInfo(previewFormat, previewSize!!.width, previewSize!!.height, rotation)
    }

    /**
     * Method from PreviewCallback interface.
     */
    override fun onPreviewFrame(data: ByteArray, camera: Camera)
    {
        // The bytes pass through unchanged; their layout is whatever the last nativeSetFrameInfo
        // call described.
        nativePreviewFrame(data)
    }

    /**
     * Method to tell PJSIP about parameters for the image.
     */
    external fun nativeSetFrameInfo(format : Int, width : Int, height : Int, rotation : Int)

    /**
     * Call through to PJSIP to do the processing for a frame received from the camera.
     */
    external fun nativePreviewFrame(data: ByteArray)

    companion object {
        private val LOG = AppLog2(NativePreviewCallback::class.java)
    }
}
