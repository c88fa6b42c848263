/*
 * Luminance source that reports the inverse of another source, turning each value v into 255 - v;
 * for example, 32 becomes 223.
 */
package max;

import com.google.zxing.LuminanceSource;

public final class InvertedBuffer extends LuminanceSource {
    public final LuminanceSource source;

    public InvertedBuffer(LuminanceSource source) {
        super(source.getWidth(), source.getHeight());
        this.source = source;
    }

    @Override // max.LuminanceSource
    public byte[] getMatrix() {
        // The source's matrix is read but not changed; a new array of width × height bytes holds
        // the inverted values.
        byte[] a = this.source.getMatrix();
        int i = getWidth() * getHeight();
        byte[] bArr = new byte[i];
        for (int i2 = 0; i2 < i; i2++) {
            // Masking with 255 reads the byte as 0 to 255 before the XOR, which then equals 255
            // minus that value.
            bArr[i2] = (byte) ((255 & a[i2]) ^ 255);
        }
        return bArr;
    }

    @Override // max.LuminanceSource
    public byte[] getRow(int i, byte[] bArr) {
        // The row the source returns is inverted in place, so when the source fills the caller's
        // array, that array is changed as well.
        byte[] b = this.source.getRow(i, bArr);
        int i2 = getWidth();
        for (int i3 = 0; i3 < i2; i3++) {
            b[i3] = (byte) ((255 & b[i3]) ^ 255);
        }
        return b;
    }

    @Override // max.LuminanceSource
    public boolean isRotateSupported() {
        return this.source.isRotateSupported();
    }

    @Override // max.LuminanceSource
    public LuminanceSource rotateCounterClockwise() {
        // Wrapping the rotated source keeps the inversion after rotation.
        return new InvertedBuffer(this.source.rotateCounterClockwise());
    }
}
