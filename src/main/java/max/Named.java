package max;

public interface Named {
    /**
     * Implementers return their name as a ja2 value.
     */
    ja2 getName();
}
