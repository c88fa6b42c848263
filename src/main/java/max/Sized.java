package max;

/**
 * Something that reports a width and a height.
 */
public interface Sized {
    int getHeight();

    int getWidth();
}
