/*
 * Scans barcodes from camera preview frames with ZXing. Each frame reaching onPreviewFrame is
 * reoriented, cropped by buildLuminanceSource to the view finder's framing rectangle scaled into
 * preview coordinates, and decoded by a FormatChainReader that setupReader configures with the
 * chosen formats. When a frame yields no code it is tried again inverted, and failing that the
 * camera is asked for one more frame. A result is posted once to the main thread, where the
 * handler is cleared and the preview stopped before handleResult runs. Scanning requires a
 * non-null ResultHandler; setFormats rebuilds the reader.
 */
package me.dm7.barcodescanner.zxing;

import android.content.Context;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Log;
import android.content.res.Configuration;

import java.util.ArrayList;
import java.util.Collection;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import max.CameraPreviewView;
import max.DisplayUtils;
import com.google.zxing.NotFoundException;
import com.google.zxing.ReaderException;
import com.google.zxing.DecodeHintType;
import max.FormatChainReader;
import max.InvertedBuffer;
import com.google.zxing.common.HybridBinarizer;
import max.OverlayView;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.Result;
import max.ViewFinder;

public class ZXingScannerView extends max.CameraPreviewView {
    /**
     * The 17 formats used whenever formats is null.
     */
    public static final List<BarcodeFormat> SUPPORTED_FORMATS = new ArrayList<BarcodeFormat>();
    public FormatChainReader formatReader;
    /**
     * Null selects all of SUPPORTED_FORMATS; read only when setupReader builds the hints.
     */
    public List<BarcodeFormat> formats;
    /**
     * Null makes onPreviewFrame drop frames; it is cleared after the first delivered result, so it
     * must be set again to scan again.
     */
    public ResultHandler resultHandler;

    public interface ResultHandler {
        void handleResult(Result rawResult);
    }

    static {
        SUPPORTED_FORMATS.add(BarcodeFormat.AZTEC);
        SUPPORTED_FORMATS.add(BarcodeFormat.CODABAR);
        SUPPORTED_FORMATS.add(BarcodeFormat.CODE_39);
        SUPPORTED_FORMATS.add(BarcodeFormat.CODE_93);
        SUPPORTED_FORMATS.add(BarcodeFormat.CODE_128);
        SUPPORTED_FORMATS.add(BarcodeFormat.DATA_MATRIX);
        SUPPORTED_FORMATS.add(BarcodeFormat.EAN_8);
        SUPPORTED_FORMATS.add(BarcodeFormat.EAN_13);
        SUPPORTED_FORMATS.add(BarcodeFormat.ITF);
        SUPPORTED_FORMATS.add(BarcodeFormat.MAXICODE);
        SUPPORTED_FORMATS.add(BarcodeFormat.PDF_417);
        SUPPORTED_FORMATS.add(BarcodeFormat.QR_CODE);
        SUPPORTED_FORMATS.add(BarcodeFormat.RSS_14);
        SUPPORTED_FORMATS.add(BarcodeFormat.RSS_EXPANDED);
        SUPPORTED_FORMATS.add(BarcodeFormat.UPC_A);
        SUPPORTED_FORMATS.add(BarcodeFormat.UPC_E);
        SUPPORTED_FORMATS.add(BarcodeFormat.UPC_EAN_EXTENSION);
    }

    public ZXingScannerView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        // The reader is built at construction, with the default formats since formats is still
        // null.
        setupReader();
    }

    /**
     * The scaled rectangle is computed once under the lock and cached in framingRectInPreview, so
     * later frames reuse it. Scaling only shrinks: a left edge of 200 in a 1080-wide view with a
     * 720-wide frame becomes 200*720/1080 = 133, while a frame wider than the view keeps 200.
     */
    public PlanarYUVLuminanceSource buildLuminanceSource(byte[] data, int width, int height) {
        PlanarYUVLuminanceSource source = null;
        Rect rect;
        synchronized(this) {
            if (framingRectInPreview == null) {
                // Scale the view finder's framing rect to preview coordinates
                Rect framingRect = ((ViewFinder) viewFinderView).getFramingRect();
                int viewWidth = viewFinderView.getWidth();
                int viewHeight = viewFinderView.getHeight();
                // Returning before the cache is set lets a later frame retry once the view is laid
                // out.
                if (framingRect == null || viewWidth == 0 || viewHeight == 0) {
                    return null;
                }
                Rect scaledRect = new Rect(framingRect);
                if (width < viewWidth) {
                    scaledRect.left = scaledRect.left * width / viewWidth;
                    scaledRect.right = scaledRect.right * width / viewWidth;
                }
                if (height < viewHeight) {
                    scaledRect.top = scaledRect.top * height / viewHeight;
                    scaledRect.bottom = scaledRect.bottom * height / viewHeight;
                }
                framingRectInPreview = scaledRect;
            }
            rect = framingRectInPreview;
        }
        if (rect == null) {
            return null;
        }
        // PlanarYUVLuminanceSource throws IllegalArgumentException when the crop does not fit the
        // image; it is swallowed and null returned, so the frame is skipped.
        try {
            source = new PlanarYUVLuminanceSource(data, width, height,
                    rect.left, rect.top, rect.width(), rect.height(), false);
        }
        catch (Exception ex) {
        }
        return source;
    }

    public final void setupReader() {
        Map<DecodeHintType, Object> hints = new EnumMap<DecodeHintType, Object>(DecodeHintType.class);
        // Formats are read now; changing them later takes effect only through setFormats, which
        // calls this again.
        hints.put(DecodeHintType.POSSIBLE_FORMATS, getFormats());
        formatReader = new FormatChainReader();
        formatReader.setHints(hints);
    }

    public Collection<BarcodeFormat> getFormats() {
        if(formats == null) {
            return SUPPORTED_FORMATS;
        }
        return formats;
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        // Returning here also skips setOneShotPreviewCallback, so the scanning chain stops until
        // it is restarted elsewhere.
        if (resultHandler == null) {
            return;
        }
        try {
            Camera.Size size = camera.getParameters().getPreviewSize();
            int width = size.width;
            int height = size.height;

            // data zavise aky je display a preview
            if (DisplayUtils.getScreenOrientation(getContext()) == Configuration.ORIENTATION_PORTRAIT) {
                // In portrait, rotation counts 1 and 3 rotate the pixel data and keep width and
                // height unswapped; any other count swaps them without moving pixels.
                int rotationCount = getRotationCount();
                if (rotationCount != 1 && rotationCount != 3) {
                    int tmp = width;
                    width = height;
                    height = tmp;
                }
                Camera.Size size2 = camera.getParameters().getPreviewSize();
                int width2 = size2.width;
                int height2 = size2.height;
                int rotationCount2 = getRotationCount();
                if (rotationCount2 == 1 || rotationCount2 == 3) {
                    // Each pass turns the frame a quarter clockwise: pixel (x, y) goes to index
                    // x*height2 + height2-1-y. In a 4x2 frame, (0,0) lands at index 1; the
                    // dimensions swap after every pass.
                    for (int i = 0; i < rotationCount2; i++) {
                        byte[] rotatedData = new byte[data.length];
                        for (int y = 0; y < height2; y++) {
                            for (int x = 0; x < width2; x++) {
                                rotatedData[x * height2 + height2 - y - 1] = data[x + y * width2];
                            }
                        }
                        int tmp2 = width2;
                        width2 = height2;
                        height2 = tmp2;
                        data = rotatedData;
                    }
                }
            }
            else {
                int tmp = width;
                width = height;
                height = tmp;
            }

            Result rawResult = null;
            // Width and height are passed swapped, which cancels the swaps above. Unrotated frames
            // keep the camera's width by height, and frames rotated once or three times become
            // height by width, matching rotatedData.
            PlanarYUVLuminanceSource source = buildLuminanceSource(data, height, width);

            if (source != null) {
                BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(source));
                try {
                    if (formatReader.readers == null) {
                        formatReader.setHints(null);
                    }
                    rawResult = formatReader.decodeInternal(bitmap);
                }
                catch (ReaderException | NullPointerException | ArrayIndexOutOfBoundsException ex) {
                }
                finally {
                    // The reader is reset after every attempt, whether it succeeded or failed.
                    formatReader.reset();
                }

                if (rawResult == null) {
                    // Second attempt on the same cropped source wrapped in InvertedBuffer.
                    InvertedBuffer invertedSource = new InvertedBuffer(source);
                    BinaryBitmap invertedBitmap = new BinaryBitmap(new HybridBinarizer(invertedSource));
                    try {
                        if (formatReader.readers == null) {
                            formatReader.setHints(null);
                        }
                        rawResult = formatReader.decodeInternal(invertedBitmap);
                    }
                    catch (NotFoundException ex) {
                    }
                    finally {
                        formatReader.reset();
                    }
                }
            }

            final Result finalRawResult = rawResult;
            if (finalRawResult != null) {
                // The result is delivered on the main thread.
                Handler handler = new Handler(Looper.getMainLooper());
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The handler is read and cleared on the main thread, so any later posted
                        // result finds null and is dropped; only the first result is delivered.
                        ResultHandler tmpResultHandler = resultHandler;
                        resultHandler = null;
                        OverlayView overlayView = previewView;
                        if(overlayView != null) {
                            overlayView.stopPreview();
                        }
                        if(tmpResultHandler != null) {
                            tmpResultHandler.handleResult(finalRawResult);
                        }
                    }
                });
            }
            else {
                // Only one more frame is requested each time, with this view as callback, so
                // decoding continues frame by frame until a result arrives.
                camera.setOneShotPreviewCallback(this);
            }
        }
        catch(RuntimeException e) {
            // A runtime failure is logged and no further frame is requested, so scanning stops.
            Log.e("ZXingScannerView", e.toString(), e);
        }
    }

    public void setFormats(List<BarcodeFormat> formats) {
        // The reader is rebuilt so the new list applies; passing null restores all supported
        // formats.
        this.formats = formats;
        setupReader();
    }

    public void setResultHandler(ResultHandler resultHandler) {
        // This sets the handler only; frames still have to arrive through the preview callback.
        this.resultHandler = resultHandler;
    }
}
