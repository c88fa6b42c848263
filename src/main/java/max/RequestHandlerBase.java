package max;

/**
 * Base of the request handler interfaces; no caller asks it for any member.
 */
public interface RequestHandlerBase {
}
