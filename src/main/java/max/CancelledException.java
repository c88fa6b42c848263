package max;

/**
 * Adds no members to VVMException; only its type distinguishes it.
 */
public final class CancelledException extends VVMException
{
}
