package max;

import java.util.List;

public interface TagResolver {

    /**
     * Stateless singleton that returns the same shared empty list for every tag.
     */
    final class EmptyTagResolver implements TagResolver {
        public static final EmptyTagResolver INSTANCE = new EmptyTagResolver();

        @Override
        public List<String> resolve(String tag) {
            return EmptyLists.EMPTY;
        }
    }

    List<String> resolve(String str);
}
