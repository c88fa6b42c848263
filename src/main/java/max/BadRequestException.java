package max;

/**
 * The server answered 400 to the request that the tag names.
 */
public class BadRequestException extends VVMException {
    public final String tag;

    public BadRequestException(String tag) {
        super("Bad request: " + tag);
        this.tag = tag;
    }
}
