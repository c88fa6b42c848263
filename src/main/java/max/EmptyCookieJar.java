/*
 * Cookie jar that never sends or keeps cookies: every request gets an empty list, and cookies from
 * responses are dropped.
 */
package max;

import java.util.List;
import okhttp3.HttpUrl;
import okhttp3.Cookie;
import okhttp3.CookieJar;
import kotlin.collections.EmptyList;
import kotlin.jvm.internal.Intrinsics;

public final class EmptyCookieJar implements CookieJar {
    @Override
    public List<Cookie> loadForRequest(HttpUrl url) {
        Intrinsics.checkNotNullParameter(url, "url");
        return EmptyList.INSTANCE;
    }

    @Override
    public void saveFromResponse(HttpUrl url, List<Cookie> list) {}
}
