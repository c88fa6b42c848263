/*
 * Two callbacks that hide and restore content, each given a pair of cutout x-coordinates.
 */
package max;

public interface ContentAnimator {

public void animateContentOut(int cutoutX1, int cutoutX2);

public void animateContentIn(int cutoutX1, int cutoutX2);
}
