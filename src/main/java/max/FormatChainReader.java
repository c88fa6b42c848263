/*
 * Decodes a barcode image by trying ZXing readers in order and returning the first result. Every
 * decode call rebuilds the reader list from its hints. POSSIBLE_FORMATS limits the list to the
 * requested formats, and TRY_HARDER moves the one-dimensional reader to the end. If no usable
 * format is requested, the list holds every reader. reset forwards to the readers built by the
 * last decode.
 */
package max;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Map;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.datamatrix.DataMatrixReader;
import com.google.zxing.DecodeHintType;
import com.google.zxing.oned.MultiFormatOneDReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.pdf417.PDF417Reader;
import com.google.zxing.qrcode.QRCodeReader;
import com.google.zxing.ReaderException;
import com.google.zxing.Reader;
import com.google.zxing.Result;

public final class FormatChainReader implements Reader {
    public Map<DecodeHintType, ?> hints;
    /**
     * This stays null until the first decode; reset and decodeInternal both handle that case.
     */
    public Reader[] readers;

    @Override
    public void reset() {
        if (this.readers != null) {
            for (Reader reader : this.readers) {
                reader.reset();
            }
        }
    }

    @Override
    public Result decode(BinaryBitmap binaryBitmap, Map<DecodeHintType, ?> map) throws NotFoundException {
        setHints(map);
        return decodeInternal(binaryBitmap);
    }

    public final Result decodeInternal(BinaryBitmap binaryBitmap) throws NotFoundException {
        if (this.readers != null) {
            for (Reader reader : this.readers) {
                try {
                    // The first reader that succeeds wins. ReaderException covers not-found,
                    // checksum and format failures, so any of them moves on to the next reader.
                    return reader.decode(binaryBitmap, this.hints);
                } catch (ReaderException ignored) {
                    // try the next reader
                }
            }
        }
        // Reached when readers is null or empty, or when every reader failed.
        throw NotFoundException.getNotFoundInstance();
    }

    public void setHints(Map<DecodeHintType, ?> map) {
        this.hints = map;
        boolean addOneDReader = true;
        // Only the presence of the key counts; its value is never read.
        boolean tryHarder = map != null && map.containsKey(DecodeHintType.TRY_HARDER);
        // Assumes the value is a Collection; any other type throws ClassCastException.
        Collection collection = map == null ? null : (Collection) map.get(DecodeHintType.POSSIBLE_FORMATS);
        ArrayList newList = new ArrayList();
        if (collection != null) {
            // The one-dimensional reader is dropped only when none of the ten listed 1D formats
            // and not RSS_EXPANDED are requested. For example, {QR_CODE} drops it, while {QR_CODE,
            // EAN_13} keeps it.
            if (!(collection.contains(BarcodeFormat.UPC_A) || collection.contains(BarcodeFormat.UPC_E) || collection.contains(BarcodeFormat.EAN_13) || collection.contains(BarcodeFormat.EAN_8) || collection.contains(BarcodeFormat.CODABAR) || collection.contains(BarcodeFormat.CODE_39) || collection.contains(BarcodeFormat.CODE_93) || collection.contains(BarcodeFormat.CODE_128) || collection.contains(BarcodeFormat.ITF) || collection.contains(BarcodeFormat.RSS_14)) && !collection.contains(BarcodeFormat.RSS_EXPANDED)) {
                addOneDReader = false;
            }
            // With TRY_HARDER the one-dimensional reader is tried last
            if (addOneDReader && !tryHarder) {
                // Gets the full hint map so it can narrow its own one-dimensional formats.
                newList.add(new MultiFormatOneDReader(map));
            }
            if (collection.contains(BarcodeFormat.QR_CODE)) {
                newList.add(new QRCodeReader());
            }
            if (collection.contains(BarcodeFormat.DATA_MATRIX)) {
                newList.add(new DataMatrixReader());
            }
            if (collection.contains(BarcodeFormat.AZTEC)) {
                newList.add(new AztecReader());
            }
            if (collection.contains(BarcodeFormat.PDF_417)) {
                newList.add(new PDF417Reader());
            }
            if (collection.contains(BarcodeFormat.MAXICODE)) {
                newList.add(new MaxiCodeReader());
            }
            if (addOneDReader && tryHarder) {
                newList.add(new MultiFormatOneDReader(map));
            }
        }
        // Also taken when the requested formats match none of these readers, for example an empty
        // collection, so decoding always has readers to try.
        if (newList.isEmpty()) {
            if (!tryHarder) {
                // Same order as the filtered path: the 1D reader goes first unless TRY_HARDER is
                // set.
                newList.add(new MultiFormatOneDReader(map));
            }
            newList.add(new QRCodeReader());
            newList.add(new DataMatrixReader());
            newList.add(new AztecReader());
            newList.add(new PDF417Reader());
            newList.add(new MaxiCodeReader());
            if (tryHarder) {
                newList.add(new MultiFormatOneDReader(map));
            }
        }
        this.readers = (Reader[]) newList.toArray(new Reader[newList.size()]);
    }

    @Override
    public Result decode(BinaryBitmap binaryBitmap) throws NotFoundException {
        // With no hints there is no TRY_HARDER and no format list, so the full default chain runs
        // with the 1D reader first.
        return decode(binaryBitmap, null);
    }
}
