/*
 * Marker interface that adds no members to RequestHandlerBase.
 */
package max;

public interface RequestHandler extends RequestHandlerBase {
}
