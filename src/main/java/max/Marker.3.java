package max;

/**
 * Has no members; implementers are distinguished only by type.
 */
public interface Marker {}
