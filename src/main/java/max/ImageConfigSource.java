package max;

/**
 * Adds access to one ImageConfig on top of ImageConfigBase.
 */
public interface ImageConfigSource extends ImageConfigBase {
     ImageConfig getImageConfig();
}
