/*
 * Singleton DNS resolver that answers each question through a resolver client backed by an LRU
 * cache, and wraps the response's record set and message into a QueryResult.
 */
package max;

import java.io.IOException;
import java.util.Set;
import org.minidns.dnsmessage.DnsMessage;
import org.minidns.dnsmessage.Question;

public class RecordRepository extends DnsResolver {
    public static final RecordRepository INSTANCE = new RecordRepository();
    public final ResolverClient store;

    public RecordRepository() {
        this(new ResolverClient(new LruCache(512, Long.MAX_VALUE)));
    }

    private RecordRepository(ResolverClient store) {
        super(store);
        this.store = store;
        new ResolverClient(new LruCache(512, Long.MAX_VALUE)).mode = 3;
        new ResolverClient(new LruCache(512, Long.MAX_VALUE)).mode = 2;
    }

    @Override
    public <D extends DnsRecordBase> QueryResult<D> sendQuery(Question question) throws IOException {
        // The client's response supplies both the record set and the raw message for the result.
        CallTable response = store.query(question);
        Set d = (Set) response.items;
        DnsMessage message = (DnsMessage) response.message;
        return new QueryResult<>(question, message, d);
    }
}
