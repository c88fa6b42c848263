/*
 * Passes the description to the org.minidns.b superclass and rejects an empty names set with
 * IllegalArgumentException; a null set fails with NullPointerException instead.
 */
package max;

import java.util.Collections;
import java.util.Set;

public final class NameSet extends org.minidns.b
{
	public static final int NONE = 0x0;
	/**@throws IllegalArgumentException if names are empty*/
	public NameSet(String lowercase_descr, Set<NameEntry> similar_names)
	{
		super(lowercase_descr);
		if(similar_names.isEmpty()) throw new IllegalArgumentException();
		Collections.unmodifiableSet(similar_names);
	}
}
