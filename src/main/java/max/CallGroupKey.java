/*
 * An empty marker type, returned by CallGroupProvider.getKey.
 */
package max;

public interface CallGroupKey {
}
