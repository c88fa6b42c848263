/*
 * Stores gradient colors together with the stop position of each color. They are built from two
 * lists, or as evenly spread two-color or three-color shortcuts.
 */
package max;

import java.util.List;

/** Holds a list of colors and their positions. */
public final class GradientStops {

  public final int[] colors;
  public final float[] positions;

  public GradientStops(List<Integer> colors, List<Float> positions) {
    int colorCount = colors.size();
    this.colors = new int[colorCount];
    this.positions = new float[colorCount];
    // The count comes from the colors list. A shorter positions list throws, extra positions are
    // dropped, and a null element fails when unboxed.
    for (int i = 0; i < colorCount; i++) {
      this.colors[i] = colors.get(i);
      this.positions[i] = positions.get(i);
    }
  }

  public GradientStops(int startColor, int endColor) {
    colors = new int[] {startColor, endColor};
    positions = new float[] {0f, 1f};
  }

  public GradientStops(int startColor, int midColor, int endColor) {
    colors = new int[] {startColor, midColor, endColor};
    positions = new float[] {0f, 0.5f, 1f};
  }
}
