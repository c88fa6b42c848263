/*
 * Decodes an Aztec barcode from a binary bitmap with the ZXing detector and decoder. It tries the
 * normal orientation first and the mirrored one only if that fails. The two-argument decode does
 * all the work: it detects and decodes, reports the found corner points to an optional callback
 * hint, then builds a Result with byte-segment and error-correction metadata. Checked ZXing
 * exceptions leave through sneakyThrow without being declared. The class has no fields, so reset
 * has nothing to clear.
 */
package max;

import java.util.List;
import java.util.Map;
import com.google.zxing.aztec.AztecDetectorResult;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.NotFoundException;
import com.google.zxing.DecodeHintType;
import com.google.zxing.FormatException;
import com.google.zxing.Result;
import com.google.zxing.ResultMetadataType;
import com.google.zxing.ResultPoint;
import com.google.zxing.ResultPointCallback;
import com.google.zxing.Reader;
import com.google.zxing.aztec.decoder.Decoder;
import com.google.zxing.aztec.detector.Detector;
import com.google.zxing.common.DecoderResult;

public final class AztecReader implements Reader {
    @Override // max.Reader2
    public void reset() {
    }

    @Override // max.Reader2
    public Result decode(BinaryBitmap binaryBitmap, Map<DecodeHintType, ?> map) {
        try {
            // The black matrix is computed once, and one Detector over it serves both the normal
            // and the mirrored pass.
            BitMatrix m = binaryBitmap.getBlackMatrix();
            Detector aztecDetector = new Detector(m);
            ResultPoint[] resultPointArr = null;
            DecoderResult decodedData = null;
            NotFoundException checksumException;
            FormatException formatException;
            try {
                // Passing false asks for the unmirrored reading. A NotFoundException here means no
                // symbol was located; a FormatException comes from the decoder failing on a
                // located symbol.
                AztecDetectorResult detectorResult = aztecDetector.detect(false);
                // The points are stored before decoding, so a failed decode leaves them set, but
                // the mirrored pass overwrites them.
                resultPointArr = (ResultPoint[]) detectorResult.getPoints();
                decodedData = new Decoder().decode(detectorResult);
                // On success decodedData is non-null, which skips the mirrored retry below.
                formatException = null;
                checksumException = null;
            } catch (NotFoundException e) {
                formatException = null;
                checksumException = e;
            } catch (FormatException e2) {
                formatException = e2;
                checksumException = null;
            }
            // Retry in mirrored mode; the first attempt's error takes precedence.
            if (decodedData == null) {
                try {
                    AztecDetectorResult detectorResult2 = aztecDetector.detect(true);
                    resultPointArr = (ResultPoint[]) detectorResult2.getPoints();
                    decodedData = new Decoder().decode(detectorResult2);
                } catch (NotFoundException | FormatException e3) {
                    // Example: the first pass finds no symbol and the mirrored pass hits a
                    // FormatException; the caller still gets the first NotFoundException.
                    if (checksumException != null) {
                        throw checksumException;
                    }
                    if (formatException != null) {
                        throw formatException;
                    }
                    throw e3;
                }
            }
            if (map != null) {
                // The callback hint is optional; when present it is given every point from
                // whichever pass succeeded, in array order.
                ResultPointCallback callback = (ResultPointCallback) map.get(DecodeHintType.NEED_RESULT_POINT_CALLBACK);
                if (callback != null) {
                    for (ResultPoint resultPoint : resultPointArr) {
                        callback.foundPossibleResultPoint(resultPoint);
                    }
                }
            }
            // The raw bytes and bit count come straight from the decoder result, and the timestamp
            // is taken at the moment of decoding.
            Result result = new Result((String) decodedData.getText(), (byte[]) decodedData.getRawBytes(), decodedData.getNumBits(), resultPointArr, BarcodeFormat.AZTEC, System.currentTimeMillis());
            // Each metadata key is added only when the decoder supplied a value, so a missing
            // value leaves that key out of the result.
            List byteSegments = (List) decodedData.getByteSegments();
            if (byteSegments != null) {
                result.putMetadata(ResultMetadataType.BYTE_SEGMENTS, byteSegments);
            }
            String ecLevel = (String) decodedData.getECLevel();
            if (ecLevel != null) {
                result.putMetadata(ResultMetadataType.ERROR_CORRECTION_LEVEL, ecLevel);
            }
            return result;
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    // Rethrows checked decode exceptions without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at run time, so the original throwable is thrown as it is. The
        // RuntimeException return type only lets callers write throw sneakyThrow(...).
        throw (T) thrown;
    }

    @Override
    public Result decode(BinaryBitmap binaryBitmap) {
        // Decoding without hints means no point callback is ever invoked.
        return decode(binaryBitmap, null);
    }
}
