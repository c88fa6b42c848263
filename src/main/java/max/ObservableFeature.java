/*
 * Marker interface that adds no members to ChildProvider.
 */
package max;

public interface ObservableFeature extends ChildProvider {

}
