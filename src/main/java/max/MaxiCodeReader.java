/*
 * MaxiCodeReader decodes a MaxiCode from an image that holds only the symbol. It finds the
 * bounding box of all black pixels, samples it onto a 30×33 module grid, and hands that grid to
 * the ZXing MaxiCode Decoder. The result carries the decoded text, raw bytes, no result points
 * and, when present, the error-correction level.
 */
package max;

import java.util.Map;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.DecodeHintType;
import com.google.zxing.common.DecoderResult;
import com.google.zxing.Result;
import com.google.zxing.ResultMetadataType;
import com.google.zxing.ResultPoint;
import com.google.zxing.ChecksumException;
import com.google.zxing.FormatException;
import com.google.zxing.NotFoundException;
import com.google.zxing.Reader;
import com.google.zxing.maxicode.decoder.Decoder;

public final class MaxiCodeReader implements Reader {
  public static final ResultPoint[] NO_POINTS = new ResultPoint[0];
  public final Decoder decoder = new Decoder();

  @Override
  public Result decode(BinaryBitmap binaryBitmap, Map<DecodeHintType, ?> map)
      throws ChecksumException, FormatException, NotFoundException {
    // Only pure-barcode input is handled. Missing hints, including the null passed by the
    // one-argument decode, end in NotFoundException.
    if (map == null || !map.containsKey(DecodeHintType.PURE_BARCODE)) {
      throw NotFoundException.getNotFoundInstance();
    }
    BitMatrix blackMatrix = binaryBitmap.getBlackMatrix();
    int topmostX = blackMatrix.getWidth();
    int topmostY = blackMatrix.getHeight();
    int rightmostX = -1;
    int bottommostY = -1;
    for (int i = 0; i < blackMatrix.getHeight(); i++) {
      for (int i2 = 0; i2 < blackMatrix.getRowSize(); i2++) {
        // Each int of the row's bit array holds 32 pixels. Word i2 starts at x = i2 << 5, and bit
        // k of the word is pixel x + k.
        int i3 = blackMatrix.getRow(i, null).getBitArray()[i2];
        if (i3 != 0) {
          topmostY = Math.min(topmostY, i);
          bottommostY = Math.max(bottommostY, i);
          int i4 = i2 << 5;
          if (i4 < topmostX) {
            int i5 = 0;
            // This counts trailing zero bits. Shifting left by 31 - i5 keeps bits 0..i5, so the
            // loop stops at the lowest set bit. For a word of 8, it stops at i5 = 3, giving x = i4
            // + 3. The loop ends because i3 is non-zero.
            while ((i3 << (31 - i5)) == 0) {
              i5++;
            }
            int i6 = i5 + i4;
            if (i6 < topmostX) {
              topmostX = i6;
            }
          }
          // This scans down from bit 31 to the highest set bit. For a word of 8, i8 stops at 3.
          if (i4 + 31 > rightmostX) {
            int i8 = 31;
            while ((i3 >>> i8) == 0) {
              i8--;
            }
            int i7 = i4 + i8;
            if (i7 > rightmostX) {
              rightmostX = i7;
            }
          }
        }
      }
    }
    // left, top, width, height of the black area
    int[] enclosingRectangle;
    // With no black pixel, the right bound stays at -1, below the left bound, so the rectangle is
    // null and decoding fails.
    if (rightmostX >= topmostX && bottommostY >= topmostY) {
      enclosingRectangle = new int[]{topmostX, topmostY, rightmostX - topmostX + 1, bottommostY - topmostY + 1};
    } else {
      enclosingRectangle = null;
    }
    if (enclosingRectangle == null) {
      throw NotFoundException.getNotFoundInstance();
    }
    int left = enclosingRectangle[0];
    int top = enclosingRectangle[1];
    int width = enclosingRectangle[2];
    int height = enclosingRectangle[3];
    BitMatrix bitMatrix = new BitMatrix(30, 33);
    for (int y = 0; y < 33; y++) {
      // Samples the vertical centre of row y, (y + 0.5) * height / 33, in integer math. With
      // height 66 and top 0, rows 0, 1 and 2 read pixel rows 1, 3 and 5.
      int iy = (height / 2 + y * height) / 33 + top;
      for (int x = 0; x < 30; x++) {
        // x is scaled by 30 after the optional half-column shift, and Math.min keeps the sample
        // inside the box. With width 60, column 0 reads x = 1 on even rows and x = 2 on odd rows.
        int ix = width / 2 + x * width;
        // odd rows are shifted by half a module
        if (blackMatrix.get(Math.min(((y & 1) * width / 2 + ix) / 30, width - 1) + left, iy)) {
          bitMatrix.set(x, y);
        }
      }
    }
    DecoderResult decode = this.decoder.decode(bitMatrix);
    Result result = new Result((String) decode.getText(), (byte[]) decode.getRawBytes(), NO_POINTS, BarcodeFormat.MAXICODE);
    // The error-correction level is added as metadata only when the decoder reports one.
    String str = (String) decode.getECLevel();
    if (str != null) {
      result.putMetadata(ResultMetadataType.ERROR_CORRECTION_LEVEL, str);
    }
    return result;
  }

  @Override
  public void reset() {
  }

  @Override
  public Result decode(BinaryBitmap binaryBitmap) throws ChecksumException, FormatException, NotFoundException {
    return decode(binaryBitmap, null);
  }
}
