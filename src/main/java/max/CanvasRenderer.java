package max;

public class CanvasRenderer {

    public void drawBounds(DrawTarget canvas, float boundsLeft, float boundsTop, float boundsRight) {

        throw null;

    }
}
