/*
 * Abstract supplier of a long time value; subclasses define its source and unit.
 */
package max;

public abstract class TimeSource
{
	public abstract long getTime();
}
