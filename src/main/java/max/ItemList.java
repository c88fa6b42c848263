/*
 * Value holder for a list of Triple items, a count and an active flag.
 */
package max;

import java.util.ArrayList;
import java.util.List;

public final class ItemList
{
	public final List<Triple> items;
	public final int count;
	public final boolean active;

	public ItemList(List<Triple> items, int count, boolean active)
	{
		// The list is copied, so later changes to the caller's list do not show here; a null list
		// throws NullPointerException.
		this.items = new ArrayList<>(items);
		this.count = count;
		this.active = active;
	}

	@Override public boolean equals(Object obj) {
		if (!(obj instanceof ItemList))
			return false;
		ItemList other = (ItemList) obj;
		// count is left out of both equality and the hash, so lists with the same items and flag
		// but different counts are equal.
		return items.equals(other.items) && this.active == other.active;
	}

	@Override public int hashCode() {
		return items.hashCode() ^ Boolean.valueOf(active).hashCode();
	}

	@Override public String toString() {
		return "{ " + items + " }";
	}
}
