package max;

public final class InvertedBuffer extends gz1 {
    public final gz1 source;

    public InvertedBuffer(gz1 source) {
        super(source.a, source.b);
        this.source = source;
    }

    @Override // max.gz1
    public byte[] a() {
        byte[] a = this.source.a();
        int i = this.a * this.b;
        byte[] bArr = new byte[i];
        for (int i2 = 0; i2 < i; i2++) {
            // XOR with 255 flips every bit: 0 becomes 255 and 200 becomes 55.
            bArr[i2] = (byte) ((255 & a[i2]) ^ 255);
        }
        return bArr;
    }

    @Override // max.gz1
    public byte[] b(int i, byte[] bArr) {
        byte[] b = this.source.b(i, bArr);
        int i2 = this.a;
        for (int i3 = 0; i3 < i2; i3++) {
            // Only the first a bytes are flipped, in place in the array the source returned.
            b[i3] = (byte) ((255 & b[i3]) ^ 255);
        }
        return b;
    }

    @Override // max.gz1
    public boolean c() {
        return this.source.c();
    }

    @Override // max.gz1
    public gz1 d() {
        return new InvertedBuffer(this.source.d());
    }
}
