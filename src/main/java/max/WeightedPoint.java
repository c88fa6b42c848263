/*
 * A ZXing result point that also carries a weight and an integer mode. The three-argument
 * constructor sets mode to 1.
 */
package max;

import com.google.zxing.ResultPoint;

public final class WeightedPoint extends ResultPoint {
	
	  public final float weight;
	  public final int mode;
	  
	  public WeightedPoint(final float x, final float y, final float weight) {
	      this(x, y, weight, 1);
	   }

	   public WeightedPoint(final float x, final float y, final float weight, final int mode) {
	      super(x, y);
	      this.weight = weight;
	      this.mode = mode;
	   }
	  
}
