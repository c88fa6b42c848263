/*
 * Callback receiving a new rectangle as left, top, width and height.
 */
package max;

public interface BoundsListener {

    public void onBoundsChanged(float left, float top, float width, float height);
}
