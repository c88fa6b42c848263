/*
 * Contract for loading items of type A from a server session in several query forms, each
 * returning a list, with resolveItem giving one value of type C for a key within a list query.
 */
package max;

import java.util.List;

public interface ItemLoader<A, C> {
	List<A> fetchList(ServerSession session, Message m, PageOptions options);

	List<A> fetchSummaries(ServerSession session, ListQuery query);

	List<A> fetchPage(ServerSession session, Message m, PageOptions options, int index, SettingsMessage settings);

	List<A> fetchItem(ServerSession session, ItemQuery query);

	List<A> fetchDetails(ServerSession session, Message m, PageOptions options);

	List<A> fetchByVoice(Page p, QueryContext query);

	List<A> fetchByVideo(VideoQuery query, QueryContext qc);

	List<A> fetchFromKey(ServerSession.SessionKey key);

	List<A> fetchIds(ServerSession session, ListQuery query);

	C resolveItem(ServerSession session, ListQuery query, ComparableKey key);
}
