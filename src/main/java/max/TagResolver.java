/*
 * Maps a tag string to a list of strings. The nested EmptyTagResolver singleton returns the shared
 * empty list for every tag.
 */
package max;

import java.util.List;
import kotlin.collections.EmptyList;

public interface TagResolver {

    final class EmptyTagResolver implements TagResolver {
        public static final EmptyTagResolver INSTANCE = new EmptyTagResolver();

        @Override
        public List<String> resolve(String tag) {
            // The same EmptyList instance is returned for every call, whatever the tag.
            return EmptyList.INSTANCE;
        }
    }

    List<String> resolve(String str);
}
