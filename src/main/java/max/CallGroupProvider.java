package max;

/**
 * A BaseComponent that supplies a CallGroupKey through getKey.
 */
public interface CallGroupProvider extends BaseComponent {
    CallGroupKey getKey();
}
