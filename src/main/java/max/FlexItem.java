/*
 * A parcelable layout item that exposes its size limits, margins, flex grow and shrink factors,
 * basis percent, order and alignment; only the minimum width and height can be set through it.
 */
package max;

import android.os.Parcelable;

public interface FlexItem extends Parcelable {
    int getMinWidth();

    void setMinWidth(int minWidth);

    float getFlexGrow();

    float getFlexShrink();

    boolean isWrapBefore();

    int getMinHeight();

    void setMinHeight(int minHeight);

    int getMaxWidth();

    int getMaxHeight();

    int getHeight();

    int getOrder();

    int getWidth();

    int getMarginLeft();

    int getMarginTop();

    int getMarginRight();

    int getMarginBottom();

    float getFlexBasisPercent();

    int getAlignSelf();
}
