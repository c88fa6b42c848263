/*
 * Measures an emoji replacement span. getSize scales a width read from the metadata table to the
 * paint's font height and copies the paint's vertical metrics to the caller. The scale and size
 * are left in public fields.
 */
package max;

import android.annotation.SuppressLint;
import android.graphics.Paint;
import android.text.style.ReplacementSpan;

public abstract class EmojiSpan extends ReplacementSpan {
    public final EmojiMetadata metadata;
    public final Paint.FontMetricsInt fontMetrics = new Paint.FontMetricsInt();
    /**
     * Stays -1 until getSize first runs.
     */
    public short size     = -1;
    public float scale    = 1.0f;

    public EmojiSpan(EmojiMetadata metadata) {
        UiUtils.checkNotNull(metadata, "metadata cannot be null");
        this.metadata = metadata;
    }

    @Override
    public int getSize(Paint paint, @SuppressLint("UnknownNullness") CharSequence text, int start, int end, Paint.FontMetricsInt fontMetricsInt) {
        paint.getFontMetricsInt(this.fontMetrics);
        Paint.FontMetricsInt fm = this.fontMetrics;
        int fontHeight = Math.abs(fm.descent - fm.ascent);
        // Font height divided by the metadata value. For example, ascent -40 and descent 10 give
        // height 50; with a value of 100 the scale is 0.5.
        this.scale = (fontHeight * 1.0f) / this.metadata.getFlags();
        this.metadata.getFlags();
        BufferTable table = this.metadata.getTable();
        int o                = table.fieldOffset(12);
        // Table field 12 is a short, or 0 if absent, multiplied by the scale and cut to a short.
        // For example, 72 * 0.5 gives 36.
        this.size            = (short) (((short) ((int) (o != 0 ? table.buffer.getShort(o + table.position) : (short) 0))) * this.scale);
        // A null metrics argument skips the copy; only the width is reported.
        if (fontMetricsInt != null) {
            Paint.FontMetricsInt fmPaint = this.fontMetrics;
            fontMetricsInt.ascent        =  fmPaint.ascent;
            fontMetricsInt.descent       =  fmPaint.descent;
            fontMetricsInt.top           =  fmPaint.top;
            fontMetricsInt.bottom        =  fmPaint.bottom;
        }
        return this.size;
    }
}
