package max;

/**
 * Adds nothing to ValueAdapter; all behaviour is inherited.
 */
public class EmptyTypeAdapter extends ValueAdapter<Object> {
}
