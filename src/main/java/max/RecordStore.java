package max;

import java.util.List;
import okhttp3.HttpUrl;
import okhttp3.Cookie;
import okhttp3.CookieJar;

/**
 * Saves and loads the cookies for a URL.
 */
public interface RecordStore {
    /**
     * DEFAULT is one shared EmptyCookieJar instance.
     */
    CookieJar DEFAULT = new EmptyCookieJar();

    void save(HttpUrl url, List<Cookie> cookies);

    List<Cookie> load(HttpUrl url);
}
