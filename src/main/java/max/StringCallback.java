/*
 * A single-method callback that receives one string value.
 */
package max;

public interface StringCallback {

	void consume(String value);

}
