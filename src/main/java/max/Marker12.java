package max;

/**
 * Marker interface.
 */
public interface Marker12 {}
