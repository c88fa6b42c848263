/*
 * Describes a shape's four corners and four edges: each corner has a treatment and a size, and
 * each edge has a treatment. Models come from the nested Builder, built from defaults, from an
 * existing model, or from theme attributes. builder and builderFromStyle read a shared corner
 * family and size from the theme and let per-corner attributes override them. isRoundRect tells
 * whether the shape reduces to a plain rounded rectangle for given bounds. withCornerSize copies
 * the model with one uniform pixel size.
 */
package max;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.ContextThemeWrapper;

import java.util.Objects;
import com.google.android.material.shape.CornerSize;
import com.google.android.material.shape.RelativeCornerSize;
import com.google.android.material.shape.RoundedCornerTreatment;
import com.google.android.material.R;
import com.google.android.material.shape.CornerTreatment;
import com.google.android.material.shape.CutCornerTreatment;
import com.google.android.material.shape.EdgeTreatment;

public class ShapeAppearanceModel {

  /**
   * A relative corner size of one half, scaled by the shape's bounds rather than a fixed pixel
   * count.
   */
  public static final CornerSize defaultCornerSize = new RelativeCornerSize(0.5f);

  public CornerTreatment topLeftCorner;
  public CornerTreatment topRightCorner;
  public CornerTreatment bottomRightCorner;
  public CornerTreatment bottomLeftCorner;

  public CornerSize topLeftCornerSize;
  public CornerSize topRightCornerSize;
  public CornerSize bottomRightCornerSize;
  public CornerSize bottomLeftCornerSize;

  public EdgeTreatment topLeftEdge;
  public EdgeTreatment topRightEdge;
  public EdgeTreatment bottomRightEdge;
  public EdgeTreatment bottomLeftEdge;

  /**
   * Only references are copied, so a model shares its treatment and size objects with the builder
   * that built it.
   */
  private ShapeAppearanceModel(Builder builder) {
    topLeftCorner = builder.topLeftCorner;
    topRightCorner = builder.topRightCorner;
    bottomRightCorner = builder.bottomRightCorner;
    bottomLeftCorner = builder.bottomLeftCorner;
    topLeftCornerSize = builder.topLeftCornerSize;
    topRightCornerSize = builder.topRightCornerSize;
    bottomRightCornerSize = builder.bottomRightCornerSize;
    bottomLeftCornerSize = builder.bottomLeftCornerSize;
    topLeftEdge = builder.topLeftEdge;
    topRightEdge = builder.topRightEdge;
    bottomRightEdge = builder.bottomRightEdge;
    bottomLeftEdge = builder.bottomLeftEdge;
  }

  /**
   * Gives the same defaults as a fresh Builder: rounded corners of size zero and default edges.
   */
  public ShapeAppearanceModel() {
    topLeftCorner = new RoundedCornerTreatment();
    topRightCorner = new RoundedCornerTreatment();
    bottomRightCorner = new RoundedCornerTreatment();
    bottomLeftCorner = new RoundedCornerTreatment();
    topLeftCornerSize = new FloatDimensionResolver(0);
    topRightCornerSize = new FloatDimensionResolver(0);
    bottomRightCornerSize = new FloatDimensionResolver(0);
    bottomLeftCornerSize = new FloatDimensionResolver(0);
    topLeftEdge = UiUtils.createDefault();
    topRightEdge = UiUtils.createDefault();
    bottomRightEdge = UiUtils.createDefault();
    bottomLeftEdge = UiUtils.createDefault();
  }

  public static Builder builderFromStyle(
      Context context, int shapeAppearanceResId, int shapeAppearanceOverlayResId,
      CornerSize defaultCornerSize) {
    // For an overlay, the base appearance becomes the theme of a wrapper context and the overlay
    // style is read through it. The overlay's values therefore win, and the base supplies any
    // attribute the overlay leaves out.
    Context contextToUse = context;
    if (shapeAppearanceOverlayResId != 0) {
      contextToUse = new ContextThemeWrapper(contextToUse, shapeAppearanceResId);
      shapeAppearanceResId = shapeAppearanceOverlayResId;
    }
    TypedArray a = contextToUse.obtainStyledAttributes(shapeAppearanceResId, R.styleable.ShapeAppearance);
    try {
      // The shared corner family defaults to 0 when unset, and each per-corner family falls back
      // to the shared one.
      int cornerFamily = a.getInt(0, 0);
      int cornerFamilyTopLeft =
          a.getInt(3, cornerFamily);
      int cornerFamilyTopRight =
          a.getInt(4, cornerFamily);
      int cornerFamilyBottomRight =
          a.getInt(2, cornerFamily);
      int cornerFamilyBottomLeft =
          a.getInt(1, cornerFamily);
      // The shared size falls back to the caller's default, and each per-corner size falls back to
      // the shared size. For example, a shared 8dp with only the top-left set to 16dp gives three
      // corners of 8dp and a top-left of 16dp, all resolved to pixels.
      CornerSize cornerSize = getCornerSize(a, 5,
          defaultCornerSize);
      CornerSize cornerSizeTopLeft =
          getCornerSize(a, 8, cornerSize);
      CornerSize cornerSizeTopRight =
          getCornerSize(a, 9, cornerSize);
      CornerSize cornerSizeBottomRight =
          getCornerSize(a, 7, cornerSize);
      CornerSize cornerSizeBottomLeft =
          getCornerSize(a, 6, cornerSize);
      Builder builder = new Builder();
      // Each corner gets a treatment built from its family and then passes through
      // validateCornerTreatment, whose result is discarded here.
      builder.topLeftCorner = UiUtils.createStrategy(cornerFamilyTopLeft);
      Builder.validateCornerTreatment(builder.topLeftCorner);
      builder.topLeftCornerSize = cornerSizeTopLeft;
      builder.topRightCorner = UiUtils.createStrategy(cornerFamilyTopRight);
      Builder.validateCornerTreatment(builder.topRightCorner);
      builder.topRightCornerSize = cornerSizeTopRight;
      builder.bottomRightCorner = UiUtils.createStrategy(cornerFamilyBottomRight);
      Builder.validateCornerTreatment(builder.bottomRightCorner);
      builder.bottomRightCornerSize = cornerSizeBottomRight;
      builder.bottomLeftCorner = UiUtils.createStrategy(cornerFamilyBottomLeft);
      Builder.validateCornerTreatment(builder.bottomLeftCorner);
      builder.bottomLeftCornerSize = cornerSizeBottomLeft;
      return builder;
    } finally {
      a.recycle();
    }
  }

  public static Builder builder(
      Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes,
      CornerSize defaultCornerSize) {
    // Only the two resource ids are read here, and the array is recycled at once because
    // builderFromStyle obtains its own array.
    TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.MaterialShape, defStyleAttr, defStyleRes);
    // 0 means no resource was given, and an overlay id of 0 makes builderFromStyle read the base
    // style directly.
    int shapeAppearanceResId = a.getResourceId(0, 0);
    int shapeAppearanceOverlayResId = a.getResourceId(1, 0);
    a.recycle();
    return builderFromStyle(context, shapeAppearanceResId, shapeAppearanceOverlayResId, defaultCornerSize);
  }

  public static CornerSize getCornerSize(TypedArray a, int index, CornerSize defaultValue) {
    // peekValue returns null when the attribute is absent, which selects the fallback.
    TypedValue value = a.peekValue(index);
    if (value == null) {
      return defaultValue;
    }
    if (value.type == TypedValue.TYPE_DIMENSION) {
      // A dimension is converted to whole pixels for the current display density; for example, 4dp
      // at density 2.0 gives 8.
      return new FloatDimensionResolver(
          TypedValue.complexToDimensionPixelSize(value.data, a.getResources().getDisplayMetrics()));
    } else if (value.type == TypedValue.TYPE_FRACTION) {
      // A fraction becomes a relative size. Passing 1 for both base and parent base keeps the raw
      // fraction, so 50% gives 0.5.
      return new RelativeCornerSize(value.getFraction(1.0f, 1.0f));
    }
    // Any other value type, such as a plain integer or a color, is ignored and the fallback is
    // used.
    return defaultValue;
  }

  /**
   * True only when all four edges are exactly EdgeTreatment (subclasses fail the getClass check),
   * all four corners are RoundedCornerTreatment (subclasses pass), and all sizes resolve to
   * exactly the same float for these bounds.
   */
  public boolean isRoundRect(RectF bounds) {
    boolean hasEqualSidesEncoder = bottomLeftEdge.getClass().equals(EdgeTreatment.class) &&
        topRightEdge.getClass().equals(EdgeTreatment.class) &&
        topLeftEdge.getClass().equals(EdgeTreatment.class) &&
        bottomRightEdge.getClass().equals(EdgeTreatment.class);
    // Top-left is the reference size, and the other three are compared to it with exact float
    // equality, so 8.0 against 8.0001 is not a round rect.
    float topLeftCornerSize = this.topLeftCornerSize.getCornerSize(bounds);
    // Sizes are resolved against the given bounds, so relative sizes may match for some bounds and
    // not for others.
    boolean hasEqualSidesCornerSize =
        topRightCornerSize.getCornerSize(bounds) == topLeftCornerSize &&
            bottomLeftCornerSize.getCornerSize(bounds) == topLeftCornerSize &&
            bottomRightCornerSize.getCornerSize(bounds) == topLeftCornerSize;
    boolean hasEqualSidesCorners = topRightCorner instanceof RoundedCornerTreatment
        && topLeftCorner instanceof RoundedCornerTreatment
        && bottomRightCorner instanceof RoundedCornerTreatment
        && bottomLeftCorner instanceof RoundedCornerTreatment;

    return hasEqualSidesEncoder && hasEqualSidesCornerSize && hasEqualSidesCorners;
  }

  public ShapeAppearanceModel withCornerSize(float cornerSize) {
    // Works on a copy: this model is left unchanged, while its treatments and edges are shared
    // with the new model.
    return new Builder(this).setAllCornerSizes(cornerSize).build();
  }

  // Corners default to rounded treatments with a size of zero.
  public static final class Builder {

    public CornerTreatment topLeftCorner = new RoundedCornerTreatment();
    public CornerTreatment topRightCorner = new RoundedCornerTreatment();
    public CornerTreatment bottomRightCorner = new RoundedCornerTreatment();
    public CornerTreatment bottomLeftCorner = new RoundedCornerTreatment();

    public CornerSize topLeftCornerSize = new FloatDimensionResolver(0);
    public CornerSize topRightCornerSize = new FloatDimensionResolver(0);
    public CornerSize bottomRightCornerSize = new FloatDimensionResolver(0);
    public CornerSize bottomLeftCornerSize = new FloatDimensionResolver(0);

    public EdgeTreatment topLeftEdge = UiUtils.createDefault();
    public EdgeTreatment topRightEdge = UiUtils.createDefault();
    public EdgeTreatment bottomRightEdge = UiUtils.createDefault();
    public EdgeTreatment bottomLeftEdge = UiUtils.createDefault();

    public Builder() {
    }

    /**
     * Copies references only, so treatments and sizes stay shared with the source model until a
     * setter replaces one.
     */
    public Builder(ShapeAppearanceModel other) {
      topLeftCorner = other.topLeftCorner;
      topRightCorner = other.topRightCorner;
      bottomRightCorner = other.bottomRightCorner;
      bottomLeftCorner = other.bottomLeftCorner;
      topLeftCornerSize = other.topLeftCornerSize;
      topRightCornerSize = other.topRightCornerSize;
      bottomRightCornerSize = other.bottomRightCornerSize;
      bottomLeftCornerSize = other.bottomLeftCornerSize;
      topLeftEdge = other.topLeftEdge;
      topRightEdge = other.topRightEdge;
      bottomRightEdge = other.bottomRightEdge;
      bottomLeftEdge = other.bottomLeftEdge;
    }

    // No treatment carries its own size here, so the result is always -1.
    public static float validateCornerTreatment(CornerTreatment cornerTreatment) {
      if (cornerTreatment instanceof RoundedCornerTreatment) {
        Objects.requireNonNull((RoundedCornerTreatment) cornerTreatment);
        return -1;
      }
      if (cornerTreatment instanceof CutCornerTreatment) {
        Objects.requireNonNull((CutCornerTreatment) cornerTreatment);
      }
      return -1;
    }

    public ShapeAppearanceModel build() {
      // Each build gives a new model that holds the current fields, and later builder changes do
      // not reach it.
      return new ShapeAppearanceModel(this);
    }

    /**
     * Sets all of the corner sizes to the given float value.
     *
     * @param cornerSize Number of pixels the corner size is
     */
    public Builder setAllCornerSizes(float cornerSize) {
      // Each setter returns this, so the chain updates the same builder and each corner gets its
      // own size object with the same value.
      return this.setTopLeftCornerSize(cornerSize)
          .setTopRightCornerSize(cornerSize)
          .setBottomRightCornerSize(cornerSize)
          .setBottomLeftCornerSize(cornerSize);
    }

    /**
     * Sets the corner size for the bottom left corner.
     *
     * @param bottomLeftCornerSize Number of pixels the corner size is
     */
    public Builder setBottomLeftCornerSize(float bottomLeftCornerSize) {
      // A new size object replaces the old one rather than changing it, so models built earlier
      // keep their sizes.
      this.bottomLeftCornerSize = new FloatDimensionResolver(bottomLeftCornerSize);
      return this;
    }

    /**
     * Sets the corner size for the bottom right corner.
     *
     * @param bottomRightCornerSize Number of pixels the corner size is
     */
    public Builder setBottomRightCornerSize(float bottomRightCornerSize) {
      this.bottomRightCornerSize = new FloatDimensionResolver(bottomRightCornerSize);
      return this;
    }

    /**
     * Sets the corner size for the top left corner.
     *
     * @param topLeftCornerSize Number of pixels the corner size is
     */
    public Builder setTopLeftCornerSize(float topLeftCornerSize) {
      this.topLeftCornerSize = new FloatDimensionResolver(topLeftCornerSize);
      return this;
    }

    /**
     * Sets the corner size for the top right corner.
     *
     * @param topRightCornerSize Number of pixels the corner size is
     */
    public Builder setTopRightCornerSize(float topRightCornerSize) {
      this.topRightCornerSize = new FloatDimensionResolver(topRightCornerSize);
      return this;
    }

  }
}
