/*
 * Factory whose create returns a new ProductImpl on every call.
 */
package max;

public class DefaultFactory extends BaseFactory {

	@Override
	public Product create() {
		return new ProductImpl();
	}

}
