package max;

public interface Named2 extends CallGroupKey {
    
    /**
     * Exposes a declaration name on top of the call group key.
     */
    DeclarationName getName();
}
