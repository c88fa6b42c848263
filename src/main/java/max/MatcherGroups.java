/*
 * Presents a Matcher's capture groups as a read-only list of strings. The list is created on the
 * first getGroups call and reused afterwards. It has no copy of the groups: size and elements are
 * read from the matcher on each access, so they follow the matcher's state at that time.
 */
package max;

import java.util.List;
import java.util.regex.Matcher;
import kotlin.jvm.internal.Intrinsics;
import kotlin.collections.AbstractList;

public final class MatcherGroups {
    /**
     * This stays null until getGroups first runs, then holds the single shared list.
     */
    public List<String> _groups;
    public final Matcher matcher;
    public final CharSequence input;

    public MatcherGroups(Matcher matcher, CharSequence input) {
        Intrinsics.checkNotNullParameter(input, "input");
        this.matcher = matcher;
        this.input = input;
    }

    public List<String> getGroups() {
        if (this._groups == null) {
            this._groups = new AbstractList(){

                @Override
                public int getSize() {
                    // Group 0 is the whole match, so the size is one more than groupCount. For
                    // example, the pattern (a)(b)? has groupCount 2 and gives three entries.
                    return MatcherGroups.this.matcher.groupCount() + 1;
                }

                @Override
                public final boolean contains(Object element) {
                    // The list can hold only strings, so any other element is rejected without a
                    // scan. indexOf and lastIndexOf below follow the same rule and return -1.
                    if (element instanceof String) {
                        return super.contains((String)element);
                    }
                    return false;
                }

                @Override
                public Object get(int index) {
                    // Matcher.group throws IllegalStateException if no match has been made, and
                    // IndexOutOfBoundsException for an index past groupCount.
                    String group = MatcherGroups.this.matcher.group(index);
                    // Groups that did not take part in the match read as empty.
                    return group != null ? group : "";
                }

                @Override
                public final int indexOf(Object element) {
                    if (element instanceof String) {
                        return super.indexOf((String)element);
                    }
                    return -1;
                }

                @Override
                public final int lastIndexOf(Object element) {
                    if (element instanceof String) {
                        return super.lastIndexOf((String)element);
                    }
                    return -1;
                }
            };
        }
        List<String> list = this._groups;
        Intrinsics.checkNotNull(list);
        return list;
    }
}
