/*
 * Abstract JsonAdapter over Object that adds nothing; subclasses supply all behaviour.
 */
package max;

public abstract class EmptyTypeAdapter extends JsonAdapter<Object> {
}
