/*
 * FixedLabel is a segment that always appends the same fixed text, whatever the index, and leaves
 * values unchanged in transform.
 */
package max;

public final class FixedLabel extends AbstractSegment {
  public FixedLabel(SegmentConfig segmentConfig) {
    super(segmentConfig);
  }

  @Override
  public void appendTo(StringBuilder sb, int i) {
    sb.append("(3103)");
  }

  @Override
  public int transform(int i) {
    return i;
  }
}
