package max;

/**
 * Adds no members to BaseWorkItem; only its type distinguishes it.
 */
public final class CancelledException extends BaseWorkItem
{
}
