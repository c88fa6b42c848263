package max;

import java.util.List;
import okhttp3.HttpUrl;
import okhttp3.Cookie;

/**
 * Saves and loads the cookies for a URL.
 */
public interface RecordStore {
    /**
     * DEFAULT is one shared EmptyCookieJar instance.
     */
    RecordStore DEFAULT = new EmptyCookieJar();

    void save(HttpUrl url, List<Cookie> cookies);

    List<Cookie> load(HttpUrl url);
}
