/*
 * Talks to one account server for one mailbox over HTTP through OkHttp. It logs in with a password
 * or token by form POST, and then builds every later URL from the base address, "/session" and the
 * current session id, sending the id back as a session cookie. The id lives in the
 * CustomizationStore resolved from Koin. Reads of the id, the places here that clear it and each
 * session URL build run under this object's monitor, so a logout or expiry cannot fall between a
 * URL build and its use of the id. Service indications are grouped by the version they ask for and
 * fetched as GET data requests, while payloads are posted as one JSON body. A login has to succeed
 * before any session call, since those throw SessionExpiredException while there is no id.
 */
package max;

import android.database.Cursor;

import com.cysadex.analytics.Analytics;

import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import kotlin.LazyThreadSafetyMode;
import okhttp3.HttpUrl;
import org.json.JSONObject;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.MediaType;
import okhttp3.FormBody;
import okhttp3.Cookie;
import kotlin.collections.CollectionsKt;
import kotlin.LazyKt;
import kotlin.Pair;
import org.koin.core.Koin;
import kotlin.jvm.internal.Intrinsics;
import org.koin.core.component.KoinScopeComponent;
import kotlin.jvm.internal.Reflection;
import kotlin.Lazy;
import kotlin.text.Charsets;
import org.koin.core.component.KoinComponent;
import kotlin.text.StringsKt;

/**
 * Wraps one login session with a server: host, customisation path and branding settings, plus the
 * session id kept in CustomizationStore. Session-bound URLs and headers read that id under this object's
 * monitor.
 */
public final class CommPortalSession implements KoinComponent {

    /**
     * Shared by all sessions; the anonymous request classes below also log through it.
     */
    public static final AppLog2 LOG = new AppLog2(CommPortalSession.class);

    public final AppContextWrapper appContext;
    public final Mailbox profile;
    /**
     * Not final, unlike the other address parts: getBaseUrl reads it on every call, so a change
     * here affects each URL built afterwards.
     */
    public String host;
    public final String customisation;
    public final String mailboxNumber;
    /**
     * The three Koin lookups are deferred until first use. SYNCHRONIZED mode means concurrent
     * first calls resolve each dependency only once.
     */
    public final Lazy brandingUtilsDelegate;
    /**
     * Resolves to PpsStore, which supplies the stored username that getDirectoryNumber prefers.
     */
    public final Lazy customizationStoreDelegate;
    /**
     * Resolves to CustomizationStore, which holds the session id and the server version.
     */
    public final Lazy sessionStateDelegate;
    public final String version;
    /**
     * Parsed form of version. sendServiceIndications uses it as the fallback version and as the
     * one version it may request beyond what the server reports.
     */
    public final Version supportedVersion;
    public String userAgent;
    /**
     * Threads offered indication errors. Guarded by locking the list itself, not this session, so
     * offering an error does not block session URL builds.
     */
    public final List<ThreadBase> listeners;
    /**
     * With version "7.4" this is "/login?version=7.4", which both login methods append to
     * getBaseUrl.
     */
    public final String loginPath;
    public final String customisationPath;

    /**
     * Null until getBaseUrl first reads it from BrandingUtils; after that the cached value is
     * reused on every call.
     */
    public Boolean useSsl;

    /**
     * Only fetch sets this, to whether its password login left a session id in place.
     */
    public boolean hasLoggedIn;

    /** Set after a failed Comet poll, so that the next poll asks the server to reset its events. */
    public boolean resetRequired;

    /**
     * customisation must be non-null,
     * because its length is read below.
     */
    public CommPortalSession(AppContextWrapper appContextWrapper, Mailbox mailbox, String host, String customisation, String mailboxNumber) {
        this.appContext = appContextWrapper;
        this.profile = mailbox;
        this.host = host;
        this.customisation = customisation;
        this.mailboxNumber = mailboxNumber;
        LazyThreadSafetyMode lazyThreadSafetyMode = LazyThreadSafetyMode.SYNCHRONIZED;
        final CommPortalSession commPortalSession = this;
        this.brandingUtilsDelegate = LazyKt.lazy(lazyThreadSafetyMode, () -> lazyBrandingUtils(commPortalSession));
        this.customizationStoreDelegate = LazyKt.lazy(lazyThreadSafetyMode, () -> lazyCustomizationStore(commPortalSession));
        this.sessionStateDelegate = LazyKt.lazy(lazyThreadSafetyMode, () -> lazySessionState(commPortalSession));
        this.version = "7.4";
        this.supportedVersion = new Version(this.version);
        // The class implements KoinComponent but not KoinScopeComponent, so the lookup always
        // falls through to Koin's root scope. The user agent is read once here, and every login
        // and session header reuses this copy.
        UserAgentProvider userAgentProvider = (UserAgentProvider) ((Object) this instanceof KoinScopeComponent ? ((KoinScopeComponent) (Object) this).getScope() : KoinComponent.DefaultImpls.getKoin(this).getScopeRegistry().getRootScope())
                .get(Reflection.getOrCreateKotlinClass(UserAgentProvider.class), null, null);
        this.userAgent = userAgentProvider.getUserAgent();
        this.listeners = new ArrayList<>();
        this.loginPath = "/login" + "?" + "version=" + version;
        // An empty customisation gives an empty path, so base URLs gain no stray slash; "abc"
        // gives "/abc".
        this.customisationPath = customisation.length() == 0 ? "" : "/" + customisation;
        LOG.info("Create CommPortalSession: " + hashCode() + " Host: " + this.host + ", Cust: " + customisation);
    }

    /**
     * POSTs a JSON body to a session-relative path. optional selects OptionalSessionPostRequest when true
     * and SessionPostRequest when false.
     */
    public static void postServiceIndicationBody(CommPortalSession commPortalSession, String body, String path, boolean optional, AbstractCommRequest abstractCommRequest, int i) throws SessionExpiredException {
        // getClass() here only forces a NullPointerException for a null session, before anything
        // is logged or sent.
        commPortalSession.getClass();
        LOG.logServer("postServiceIndicationBody to " + commPortalSession.host + "/" + commPortalSession.customisation);
        String url;
        // Built under the session monitor; getBaseSessionUrl throws SessionExpiredException,
        // undeclared, when there is no id.
        synchronized (commPortalSession) {
            url = commPortalSession.getBaseSessionUrl().append(path).toString();
        }
        Request.Builder httpRequest = new Request.Builder();
        httpRequest.url(url);
        // Adds the cookie built from the id as read now, and throws if the id has been cleared
        // since the URL was built.
        commPortalSession.addSessionHeaders(httpRequest);
        httpRequest.addHeader("Content-Type", "application/json");
        // Bodies that may hold a password or contact names are not logged at all; any other body
        // is logged only after PII redaction of its JSON.
        if (body.contains("Meta_Subscriber_MetaSphere_MessageSecurity")) {
            LOG.logServer("Body: *** hidden as contains password ***");
        } else {
            if (body.contains("Contact")) {
                LOG.logServer("Body: *** hidden as contains names, see above for details ***");
            } else {
                LOG.logServer("Body: " + PiiRedactor.instance.redactJson(body));
            }
        }
        // Encode the body with the media type's charset, falling back to UTF-8
        MediaType mediaType = MediaType.Companion.get("application/json");
        // "application/json" has no charset parameter, so charset(null) returns null, the type is
        // reparsed with "; charset=utf-8" and the body is encoded as UTF-8.
        Charset charset = Charsets.UTF_8;
        Charset mediaCharset = mediaType.charset(null);
        if (mediaCharset == null) {
            mediaType = MediaType.Companion.parse(mediaType + "; charset=utf-8");
        } else {
            charset = mediaCharset;
        }
        byte[] bytes = body.getBytes(charset);
        int length = bytes.length;
        httpRequest.method("POST", RequestBody.create(mediaType, bytes, 0, length));
        if (!optional) {
            String entityTagValue = commPortalSession.getSessionId();
            new SessionPostRequest(commPortalSession, entityTagValue).execute(httpRequest.build());
        } else {
            String entityTagValue = commPortalSession.getSessionId();
            new OptionalSessionPostRequest(commPortalSession, entityTagValue).execute(httpRequest.build());
        }
    }

    public final void removeListener(ThreadBase threadBase) {
        // Takes the same list lock as offerIndicationError, so a listener cannot be removed while
        // errors are being offered.
        synchronized (listeners) {
            listeners.remove(threadBase);
        }
    }

    /** The password that fetch logs in with while there is no session. */
    private String password;
    /** The loader last sent under each indication name; ServiceIndicationRequest parses into it. */
    private final HashMap<String, ProfileLoaderBase> indications = new HashMap<>();

    /**
     * The password accessors share this object's monitor with the session-id reads.
     */
    public final synchronized void setPassword(String password) {
        this.password = password;
    }

    public final synchronized String getPassword() {
        return password;
    }

    /** The server has ended this session (or there never was one). */
    public final boolean isExpired() {
        // True exactly when the session id is null.
        return isLoggedOut();
    }

    public final String versionString() {
        return version;
    }

    public final String host() {
        return host;
    }

    public final void removeThread(ThreadBase threadBase) {
        removeListener(threadBase);
    }

    /** The id of the current session, kept by the login thread; null when logged out. */
    public final String loginFlag() {
        return getSessionId();
    }

    public final boolean loginStatus() {
        // Reflects only the last fetch that tried a password login; the other login methods do not
        // change it.
        return hasLoggedIn;
    }

    /** Offers an indication's error to the registered threads; true when one of them takes it. */
    public final boolean offerIndicationError(JSONObject data, String indName) {
        // The lock is held for the whole loop. The first listener in list order that returns true
        // ends the search, and later listeners are not asked.
        synchronized (listeners) {
            for (ThreadBase threadBase : listeners) {
                if (threadBase.handleIndicationError(data, indName)) {
                    return true;
                }
            }
        }
        return false;
    }

    public final ProfileLoaderBase indication(String name) {
        // Locked on the map because sendServiceIndications writes it under the same lock.
        synchronized (indications) {
            return indications.get(name);
        }
    }

    /** Gets one indication, first logging in with the password when there is no session. */
    public final void fetch(ProfileLoaderBase indication) throws SessionExpiredException {
        String password = getPassword();
        // Logs in only when there is no session and a password is set. If no session results,
        // sending an enabled indication throws SessionExpiredException once its URL is built.
        if (isLoggedOut() && password != null) {
            loginWithPassword(password);
            // Set from whether a session id now exists, so a failed login leaves this false.
            hasLoggedIn = !isLoggedOut();
        }
        sendServiceIndications(Collections.singletonList(indication));
    }

    public final void fetchInOrder(List<? extends ProfileLoaderBase> list) throws SessionExpiredException {
        // One send per indication, in list order, rather than the grouped requests
        // sendServiceIndications would make for the whole list. The first exception stops the
        // rest.
        for (ProfileLoaderBase indication : list) {
            fetch(indication);
        }
    }

    public final void validateLogin(AbstractCommRequest abstractCommRequest, String path, List<Pair<String, String>> list) {
        // The loop resends while the request reports a redirect, for up to six sends. After the
        // sixth, retries is 6, the check 6 <= 5 fails and the loop ends.
        int retries = 0;
        do {
            retries++;
            MessageLogger3.log("Login/validate to ", this.host, " customisation ", this.customisation, LOG);
            // Login uses the plain base URL with no session part, since no session exists yet.
            // path supplies any query string, such as loginPath.
            String url = this.getBaseUrl();
            String concat = url + path;
            Request.Builder builder = new Request.Builder();
            builder.url(concat);
            builder.addHeader("User-Agent", this.userAgent);
            builder.addHeader("Content-type", "application/x-www-form-urlencoded");
            builder.addHeader("Cache-Control", "No-Transform");
            // Common device parameters and a ContextInfo pair carrying the branding client version
            // are added to the caller's list, which is then form-encoded as the POST body.
            DeviceInfoProvider.INSTANCE.addCommonParams(list);
            String join = ((BrandingUtils) this.brandingUtilsDelegate.getValue()).getClientVersion();
            Pair<String, String> pair2 = new Pair<>("ContextInfo", "version=" + join);
            list.add(pair2);
            // Form-encode each parameter name and value
            FormBody.Builder form = new FormBody.Builder();
            for (Pair<String, String> pair : list) {
                form.add(pair.getFirst(), pair.getSecond());
            }
            builder.method("POST", form.build());
            // execute runs the request, and the request's getRedirected() then decides whether the
            // loop sends again.
            abstractCommRequest.execute(builder.build());
        }
        while (abstractCommRequest.getRedirected() && retries <= 5);

    }

    /**
     * The headers are added before the null check. If there is no session, the builder already
     * holds "session=null" when SessionExpiredException is thrown, and the caller must discard it.
     */
    public final synchronized void addSessionHeaders(Request.Builder builder) throws SessionExpiredException {
        // Holding the monitor keeps logout and expireSessionUnlessMatchFound from clearing the id
        // between the cookie read and the null check.
        builder.addHeader("User-Agent", this.userAgent);
        builder.addHeader("Cookie", "session=" + this.getSessionId());
        builder.addHeader("Cache-Control", "No-Transform");
        if (this.getSessionId() == null) {
            throw new SessionExpiredException((String) null);
        }
    }

    public final void validatePat(String token) {
        TokenValidator request = new TokenValidator(this);
        String username = this.getDirectoryNumber();
        // The token is URL-encoded in the query, but the directory number is inserted as it
        // stands. The form body receives only what validateLogin adds.
        String concat = "/validatePat?DirectoryNumber=" + username + "&Encrypted=" + CryptoUtilsKt.urlEncode(token);
        ArrayList<Pair<String, String>> formParams = new ArrayList<>();
        this.validateLogin(request, concat, formParams);
    }

    /**
     * Throws SessionExpiredException when there is no session id.
     */
    public final Request buildGetRequest(String url) throws SessionExpiredException {
        Request.Builder requestBuilder = new Request.Builder();
        requestBuilder.url(url);
        // A GET with no body. Session headers come last, so a missing session throws before
        // build() is reached.
        requestBuilder.method("GET", null);
        this.addSessionHeaders(requestBuilder);
        return requestBuilder.build();
    }

    /**
     * Reads the cursor's current row. On SessionExpiredException, the retry delay is 2 for folder 1 and
     * 256 for any other folder, and the exception is rethrown.
     */
    public final void downloadMessageBody(Cursor cursor) throws SessionExpiredException, InterruptedIOException {
        // "type" becomes the message type and "folder" picks Trash and the retry delay; "_id" keys
        // the local MessageBody cache entry.
        String string = cursor.getString(cursor.getColumnIndexOrThrow("commportal_id"));
        int concat = cursor.getInt(cursor.getColumnIndexOrThrow("type"));
        int folder = cursor.getInt(cursor.getColumnIndexOrThrow("folder"));
        long id = cursor.getLong(cursor.getColumnIndexOrThrow("_id"));
        MessageLogger3.log("Download message body ID ", string, LOG);
        // The cache entry is fetched before the request so that the response handler, which runs
        // inside execute, can write into it.
        MessageBody messageBody2 = this.appContext.getContactStore().getOrCreateCache().getMessageBody(id);
        String url;
        try {
            synchronized (this) {
                // video is false here, so a type-4 message downloads voicemail.wav.
                url = this.buildMessageUrl(concat, folder, string, false);
            }
            String sessionId = this.getSessionId();
            new AbstractCommRequest(this, sessionId) {
                @Override
                public void handleSuccess(Response response) throws IOException {
                    MessageBody messageBody = messageBody2;
                    InputStream inputStream = response.body().source().inputStream();
                    long contentLength = response.body().contentLength();
                    // Cleared first, so the download counts as finished only if the copier, which
                    // reports to messageBody as its listener, leaves complete true; otherwise
                    // AssertionError is thrown.
                    messageBody.complete = false;
                    DownloadLock lock = null;
                    try {
                        try {
                            // The named lock is held through the copy and through any
                            // discardDownload in the inner finally, and is released only in the
                            // outer finally.
                            lock = DownloadLock.acquire(messageBody.lockName);
                            DownloadTaskBase copier = messageBody.createCopier(inputStream, lock, contentLength);
                            copier.listener = messageBody;
                            copier.copy();
                            if (!messageBody.complete) {
                                throw new AssertionError("Not complete");
                            }
                        } catch (IOException e) {
                            MessageBody.LOG.errorWithThrowable("IOException while downloading file (ID=" + messageBody.id + ")", e);
                            messageBody.complete = false;
                            throw e;
                        } finally {
                            // Runs after an IOException, an AssertionError or any other throw,
                            // removing a partial download while the lock is still held.
                            if (!messageBody.complete) {
                                MessageBody.LOG.warn("The download did not complete normally (ID=" + messageBody.id + ")");
                                messageBody.discardDownload();
                            }
                        }
                    } finally {
                        if (lock != null) {
                            lock.release();
                        }
                    }
                }
            }.execute(this.buildGetRequest(url));
        } catch (SessionExpiredException e) {
            LOG.warn("Possible session expiry while downloading message, triggering resync");
            // The catch also receives the exception that getBaseSessionUrl throws undeclared,
            // since at run time it is still a SessionExpiredException.
            e.retryDelay = folder == 1 ? 2L : 256L;
            throw e;
        }
    }

    /**
     * messageType picks the file: 2 gives fax.pdf, 4 with video gives videomessage.mp4, and anything else,
     * including 4 without video, gives voicemail.wav. Only folder 2 adds "&folder=Trash".
     */
    public final String buildMessageUrl(int messageType, int folder, String messageId, boolean video) {
        String fileName = "voicemail.wav";
        switch (messageType) {
            case 2:
                fileName = "fax.pdf";
                break;
            case 4:
                if (video) {
                    fileName = "videomessage.mp4";
                }
                break;
        }
        // Throws SessionExpiredException when there is no session id.
        StringBuilder stringBuilder = this.getBaseSessionUrl();
        stringBuilder.append(fileName);
        stringBuilder.append("?id=");
        stringBuilder.append(messageId);
        stringBuilder.append("&markAsRead=false");
        if (folder == 2) {
            stringBuilder.append("&folder=Trash");
        }
        // Example: type 2, folder 2 and id "m1" give base +
        // "/session<id>/fax.pdf?id=m1&markAsRead=false&folder=Trash". The id is appended as it
        // stands.
        return stringBuilder.toString();
    }

    /**
     * Both the call id and the device id go into the JSON, which is then URL-encoded
     * as the request parameter.
     */
    public final void endCall(String callId, String deviceId) throws SessionExpiredException {
        PiiRedactor.instance.hash(callId);
        String concat = "{\"objectType\":\"EndCall\",\"connectionToBeCleared\":{\"callID\":\"".concat(callId);
        concat = concat.concat("\",\"deviceID\":\"");
        concat = concat.concat(deviceId);
        concat = concat.concat("\"}}");
        String url;
        // Gives base + "/session<id>/line/action.js?returnerrorsnow=true&version=7.4&request="
        // followed by the URL-encoded JSON.
        synchronized (this) {
            StringBuilder stringBuilder = this.getBaseSessionUrl();
            stringBuilder.append("line/");
            stringBuilder.append("action.js");
            stringBuilder.append("?returnerrorsnow=true&version=");
            stringBuilder.append(version);
            stringBuilder.append("&request=");
            stringBuilder.append(CryptoUtilsKt.urlEncode(concat));
            url = stringBuilder.toString();
        }
        String sessionId = this.getSessionId();
        // The handler receives the id read now; buildGetRequest throws if the id has gone since
        // the URL was built.
        new EndCallResponseHandler(this, sessionId).execute(this.buildGetRequest(url));
    }

    public final Version getServerVersion() {
        // Read from CustomizationStore. sendServiceIndications handles a null result by sending
        // only indications at the supported version.
        return this.getSessionState().getServerVersion();
    }

    public final String getBaseUrl() {
        if (useSsl == null) {
            useSsl = ((BrandingUtils) this.brandingUtilsDelegate.getValue()).isUseSsl();
        }
        if (!(boolean) useSsl) {
            // Logged on every call while SSL is off, not just on the first one.
            LOG.info("Not using SSL");
        }
        return ((boolean) useSsl ? "https://" : "http://") + host + customisationPath;
    }

    /** The account server's address for this mailbox (scheme, host and customisation), without the session. */
    public final String getAddress() {
        return getBaseUrl();
    }

    public final synchronized StringBuilder getBaseSessionUrl() {
        try {
            // The id follows "session" with no separator, so id "s1" gives base + "/sessions1/". A
            // null id would give "sessionnull", but that builder is dropped by the throw below.
            StringBuilder append = new StringBuilder(this.getBaseUrl()).append("/session").append(this.getSessionId()).append("/");
            // SessionExpiredException is checked but not declared here. It escapes through sneakyThrow,
            // so callers receive it undeclared.
            if (this.getSessionId() == null) {
                throw new SessionExpiredException(this.getSessionId());
            }
            return append;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public Koin getKoin() {
        return KoinComponent.DefaultImpls.getKoin(this);
    }

    /**
     * Returns the call id that the request
     * records.
     */
    public final String makeCall(String callingDevice, String calledNumber) throws SessionExpiredException {
        PiiRedactor instance2 = PiiRedactor.instance;
        instance2.hash(callingDevice);
        instance2.hash(calledNumber);
        // Both numbers go into the JSON as they stand; autoOriginate is always "prompt".
        String concat = "{\"objectType\":\"MakeCall\",\"callingDevice\":\"" + callingDevice + "\",\"calledDirectoryNumber\":\"" + calledNumber
                + "\",\"autoOriginate\":\"prompt\"}";
        String urlString;
        // Same URL shape as endCall, built under the monitor.
        synchronized (this) {
            StringBuilder stringBuilder = this.getBaseSessionUrl();
            stringBuilder.append("line/");
            stringBuilder.append("action.js");
            stringBuilder.append("?returnerrorsnow=true&version=");
            stringBuilder.append(version);
            stringBuilder.append("&request=");
            stringBuilder.append(CryptoUtilsKt.urlEncode(concat));
            urlString = stringBuilder.toString();
        }
        String sessionId = this.getSessionId();
        CallRequest callRequest = new CallRequest(this, sessionId);
        callRequest.execute(this.buildGetRequest(urlString));
        // Read after execute returns, so it holds whatever the request stored while handling the
        // response.
        return callRequest.callId;
    }

    public final CustomizationStore getSessionState() {
        return (CustomizationStore) this.sessionStateDelegate.getValue();
    }

    public final String getDirectoryNumber() {
        String string = ((PpsStore) this.customizationStoreDelegate.getValue()).getUsername();
        // Prefers the username stored in PpsStore and falls back to the constructor's mailbox
        // number when that is null.
        return string == null ? mailboxNumber : string;
    }

    /**
     * The line part of the session's line URLs ("line" + id): the session's own line, which the
     * other line requests (line/action.js) address with no id.
     */
    public final String getLineId() {
        return "";
    }

    public final String getHost() {
        return host;
    }

    public final void postServiceIndication(ProfileLoaderBase baseCallComponent) throws SessionExpiredException {
        // Sent as a one-item list, so it goes through the same enabled and version checks as a
        // batch.
        sendServiceIndications(CollectionsKt.listOf(baseCallComponent));
    }

    /**
     * data is appended to the URL as given. path is such as "data" or "data.js", and version
     * is the version parameter.
     */
    public final void getServiceIndications(String data, String path, String version) throws SessionExpiredException {
        String concat;
        synchronized (this) {
            // The session id is redacted before it is logged.
            LOG.info("getServiceIndications from " + this.host + "/" + this.customisation + " " + PiiRedactor.instance.redactSessionId(this.getSessionId()) + " " + path + " for " + data);
            StringBuilder stringBuilder = this.getBaseSessionUrl();
            stringBuilder.append(path);
            stringBuilder.append("?returnerrorsnow=true&version=");
            stringBuilder.append(version);
            stringBuilder.append("&data=");
            // Example: data "A,B", path "data.js" and version "7.4" give base +
            // "/session<id>/data.js?returnerrorsnow=true&version=7.4&data=A,B".
            stringBuilder.append(data);
            concat = stringBuilder.toString();
        }
        new ServiceIndicationRequest(this, this.getSessionId()).execute(this.buildGetRequest(concat));
    }

    public final void sendServiceIndications(List<? extends ProfileLoaderBase> list) throws SessionExpiredException {
        // One bucket per requested version; each bucket later becomes at most two GET requests.
        HashMap<Version, ServiceIndicationBucket> hashMap = new HashMap<>(1);
        Iterator<? extends ProfileLoaderBase> iterator = list.iterator();
        while (iterator.hasNext()) {
            ProfileLoaderBase next = iterator.next();
            AppLog2 appLog2 = LOG;
            appLog2.info("Get " + next.name);
            String itemName = next.getDisplayName();
            // The loader is recorded before the enabled and version checks, so even a skipped
            // indication replaces any earlier loader under its name.
            synchronized (indications) {
                indications.put(next.getName(), next);
            }
            if (!next.isEnabled()) {
                MessageLogger3.log(itemName, " not supported by server, not sending it", appLog2);
                continue;
            }
            Version requestedVersion = Version.resolve(next.getSubtitle(), getServerVersion(), supportedVersion);
            // Versions newer than the server's are only requested when they match the supported version
            if (!(getServerVersion() != null && requestedVersion.compareTo(this.getServerVersion()) <= 0)
                    && !Intrinsics.areEqual(requestedVersion, supportedVersion)) {
                // Worked case with server version 7.3 and supported version 7.4: a request for 7.3
                // or lower passes the first test, a request for 7.4 passes as the supported
                // version, and 8.0 is skipped. With no server version, only 7.4 passes.
                appLog2.info("Not requesting " + itemName + " as " + this.version + " not supported by the server " + this.getServerVersion());
                continue;
            }
            ServiceIndicationBucket serviceIndicationBucket = hashMap.get(requestedVersion);
            if (serviceIndicationBucket == null) {
                serviceIndicationBucket = new ServiceIndicationBucket(requestedVersion);
                hashMap.put(requestedVersion, serviceIndicationBucket);
            }
            Intrinsics.checkNotNullParameter(next, "si");

            StringBuilder target = serviceIndicationBucket.original;
            // IcmProfileLoader names go into original and are fetched from "data"; all others go
            // into newer and are fetched from "data.js". Names are comma-separated.
            if (!(next instanceof IcmProfileLoader)) {
                target = serviceIndicationBucket.newer;
            }
            if (target.length() > 0) {
                target.append(",");
            }
            target.append(next.getDisplayName());
        }
        // Within a bucket, newer is requested before original. The order between buckets follows
        // HashMap iteration and is unspecified.
        for (ServiceIndicationBucket serviceIndicationBucket : hashMap.values()) {
            Intrinsics.checkNotNullParameter(this, "session");
            if (serviceIndicationBucket.newer.length() > 0) {
                String concat = serviceIndicationBucket.newer.toString();
                Intrinsics.checkNotNullExpressionValue(concat, "newer.toString()");
                this.getServiceIndications(concat, "data.js", serviceIndicationBucket.version.versionString);
            }
            if (serviceIndicationBucket.original.length() > 0) {
                String concat = serviceIndicationBucket.original.toString();
                Intrinsics.checkNotNullExpressionValue(concat, "original.toString()");
                this.getServiceIndications(concat, "data", serviceIndicationBucket.version.versionString);
            }
        }
    }

    /**
     * Synchronized, so it waits for any URL build, login, logout or expiry that holds this
     * monitor.
     */
    public final synchronized String getSessionId() {
        return this.getSessionState().getSessionId();
    }

    public final String getToken() throws SessionExpiredException {
        LOG.info("Get token from " + this.host + " customisation '" + this.customisation + "' for " + this.profile);
        String url;
        synchronized (this) {
            StringBuilder stringBuilder = this.getBaseSessionUrl();
            // The password is sent as "*" and the request asks for a RememberMe-capable token.
            stringBuilder.append("token?returnerrorsnow=true&version=");
            stringBuilder.append(version);
            stringBuilder.append("&Password=*");
            stringBuilder.append("&AllowCapTokenGeneration=RememberMe");
            stringBuilder.append("&Capabilities=RememberMe");
            url = stringBuilder.toString();
        }
        String sessionId = this.getSessionId();
        EncryptedTokenRequest encryptedTokenRequest = new EncryptedTokenRequest(this, sessionId);
        encryptedTokenRequest.execute(this.buildGetRequest(url));
        // Read after execute returns, so it holds whatever EncryptedTokenRequest stored from the
        // response.
        return encryptedTokenRequest.token;
    }

    public final Boolean getUseSsl() {
        return useSsl;
    }

    /**
     * Synchronized for the whole login round trip, so session-id reads and URL builds on other
     * threads wait until the server has answered.
     */
    public final synchronized void loginWithPassword(String password) {
        LoginRequest request = new LoginRequest(this);
        LOG.info("Login with username (" + PiiRedactor.instance.hash(this.mailboxNumber) + ") and password");
        // The login name is the constructor's mailbox number, not the stored username that
        // getDirectoryNumber prefers.
        Pair<String, String> pair = new Pair<>("DirectoryNumber", this.mailboxNumber);
        Pair<String, String> pair2 = new Pair<>("Password", password);
        List formParams = CollectionsKt.mutableListOf(new Pair[]{pair, pair2});
        this.validateLogin(request, this.loginPath, formParams);
    }

    public final synchronized void loginWithToken(String token) {
        // The login sends only the Encrypted token, and it holds the monitor for the whole
        // request, like the password login.
        LoginRequest request = new LoginRequest(this);
        LOG.info("Login with token");
        Pair<String, String> pair = new Pair<>("Encrypted", token);
        List formParams = CollectionsKt.mutableListOf(new Pair[]{pair});
        this.validateLogin(request, this.loginPath, formParams);
    }

    /**
     * Forgets the session that the server reported expired for userId, unless a newer session has
     * replaced it in the meantime.
     */
    public final synchronized void expireSessionUnlessMatchFound(String sessionId, String userId) {
        // Compared with areEqual, so a null current id never matches a reported non-null id.
        if (Intrinsics.areEqual(this.getSessionId(), sessionId)) {
            LOG.info("Session expired for " + PiiRedactor.instance.hash(userId));
            this.getSessionState().setSessionId(null);
        }
    }

    /**
     * Logs out only if requestedSessionId is still the current session id. A null or different id only produces a
     * log line. keysAndValues holds alternating key and value items and must have an even length.
     */
    public final void logout(String requestedSessionId, String reason, Object... keysAndValues) {
        synchronized (this) {
            String string = this.getSessionId();
            if (string == null) {
                LOG.info("No session - request log out from: " + PiiRedactor.instance.redactSessionId(requestedSessionId));
            } else if (Intrinsics.areEqual(string, requestedSessionId)) {
                int size = keysAndValues.length;
                // Sized for "Reason" plus one entry per pair: six items give three pairs and a
                // capacity of 4.
                Analytics analytics = new Analytics(size / 2 + 1);
                analytics.put("Reason", reason);
                for (int extra = 0; extra < size; extra += 2) {
                    // Keys are converted with toString; values are stored as given.
                    analytics.put(keysAndValues[extra].toString(), keysAndValues[extra + 1]);
                }
                AnalyticsTracker data = (AnalyticsTracker) ((Object) this instanceof KoinScopeComponent ? ((KoinScopeComponent) (Object) this).getScope() : KoinComponent.DefaultImpls.getKoin(this).getScopeRegistry().getRootScope())
                        .get(Reflection.getOrCreateKotlinClass(AnalyticsTracker.class), null, null);
                AnalyticsTracker.trackEventWithAnalytics(data,
                        "SYS logout", analytics, false, false, 12);
                PiiRedactor piiRedactor = PiiRedactor.instance;
                LOG.info("Log out from " + this.host + "/" + this.customisation + "/" + piiRedactor.redactSessionId(this.getSessionId()) + " due to " + reason);
                // The logout URL is built while the id is still set, so it names the session being
                // ended.
                StringBuilder stringBuilder = this.getBaseSessionUrl();
                stringBuilder.append("logout");

                String builder = stringBuilder.toString();
                String threadName = "CommPortal Logout Thread " + piiRedactor.redactSessionId(this.getSessionId());
                // The request carries the session's cookie, so it too is built before the id is cleared
                Request request;
                try {
                    request = this.buildGetRequest(builder);
                } catch (SessionExpiredException exc) {
                    throw new IllegalStateException(exc); // not reached: the id is set here
                }

                // The request runs on its own thread, so the caller does not wait for the server.
                // Errors there are only logged.
                Thread thread = new Thread(threadName) {
                    @Override
                    public void run() {
                        try {
                            String sessionId = requestedSessionId;
                            // The handler gets the requested id, which at this point equals the id
                            // being ended.
                            new AbstractCommRequest(CommPortalSession.this, sessionId) {
                                @Override
                                public void handleSuccess(Response response) {
                                    CommPortalSession.LOG.info("Logout complete");
                                }
                            }.execute(request);
                        } catch (Exception exc2) {
                            CommPortalSession.LOG.errorWithThrowable("Hit error logging out", exc2);
                        }
                    }
                };
                thread.start();
                // Cleared right after the thread starts and while still under the monitor, so
                // later calls see the session as ended even before the server answers.
                this.getSessionState().setSessionId(null);
            } else {
                PiiRedactor piiRedactor = PiiRedactor.instance;
                LOG.info("Changed session: requested logout for: " + piiRedactor.redactSessionId(requestedSessionId) + " now using: " + piiRedactor.redactSessionId(getSessionId()));
            }
        }
    }

    public final synchronized boolean isLoggedOut() {
        String sessionId = this.getSessionId();
        // The nested synchronized getSessionId call re-enters the monitor this method already
        // holds.
        if (sessionId == null) {
            return true;
        }
        return false;
    }

    /**
     * The outcome is
     * recorded in analytics and then returned.
     */
    public final CallJumpStatus singleStepTransfer(String target, String callId, String alertInfo) throws SessionExpiredException {
        PiiRedactor instance2 = PiiRedactor.instance;
        instance2.hash(callId);
        instance2.hash(target);
        // deviceID is the directory number. target and alertInfo are inserted into the JSON as
        // they stand.
        String concat = "{\"objectType\":\"SingleStepTransferCall\",\"activeCall\":{\"callID\":\"" + callId
                + "\",\"deviceID\":\"" + getDirectoryNumber()
                + "\"},\"extensions\":{\"privateData\":{\"private\":{\"callJumpTargetType\":\"number\",\"targetAlertInfo\":\""
                + alertInfo + "\"}}},\"transferredTo\":\"" + target + "\",\"reason\":\"singleStepTransfer\"}";
        instance2.redactJson(concat);
        String url;
        synchronized (this) {
            StringBuilder stringBuilder = this.getBaseSessionUrl();
            stringBuilder.append("line/");
            stringBuilder.append("action.js");
            stringBuilder.append("?returnerrorsnow=true&version=");
            // This request names version 7.3 rather than the session's 7.4.
            stringBuilder.append("7.3");
            stringBuilder.append("&request=");
            stringBuilder.append(CryptoUtilsKt.urlEncode(concat));
            url = stringBuilder.toString();
        }
        String sessionId = this.getSessionId();
        CallJumpRequest jumpRequest = new CallJumpRequest(this, sessionId);
        jumpRequest.execute(this.buildGetRequest(url));
        CallJumpStatus result = jumpRequest.status;
        AnalyticsTracker analyticsTracker = (AnalyticsTracker) ((Object) this instanceof KoinScopeComponent ? ((KoinScopeComponent) (Object) this).getScope() : KoinComponent.DefaultImpls.getKoin(this).getScopeRegistry().getRootScope())
                .get(Reflection.getOrCreateKotlinClass(AnalyticsTracker.class), null, null);
        // The status from the response is recorded under "State" before it is returned.
        AnalyticsTracker.trackEventWithData(analyticsTracker, "Jump complete", "State", result, false, 8);

        return result;
    }

    /**
     * The payload's subtype sets the version, defaulting to this session's version. The single
     * payload is wrapped as {"data":[...]}.
     */
    public final void postServiceIndicationData(JsonDataPayload jsonDataPayload, String path) throws SessionExpiredException {
        String subtype = jsonDataPayload.getSubtype();
        if (subtype == null) {
            // Example: a payload with no subtype is posted with version "7.4".
            subtype = this.version;
        }
        String version = subtype;
        StringBuilder sb = new StringBuilder("{\"data\":[");
        jsonDataPayload.writeJson(sb);
        // Always posted through postData, and so as an optional session request.
        postData(sb.append("]}").toString(), path, version);
    }

    public final void postData(String body, String path, String version) throws SessionExpiredException {
        // Example: path "data.js" and version "7.4" give
        // "data.js?returnerrorsnow=true&version=7.4", which postServiceIndicationBody appends to
        // the session base URL.
        String url = new StringBuilder(path).append("?returnerrorsnow=true&version=").append(version).toString();
        postServiceIndicationBody(this, body, url, true, (AbstractCommRequest) null, 8);
    }

    public final void postServiceIndications(List<? extends JsonDataPayload> list) throws SessionExpiredException {
        String value = null;
        if (list.isEmpty()) {
            LOG.info("No service indications to post");
        } else {
            StringBuilder sb = new StringBuilder("{\"data\":[");
            boolean first = true;
            for (JsonDataPayload jsonDataPayload : list) {
                String subtype = jsonDataPayload.getSubtype();
                // A null subtype or one equal to the session version does not count. Among the
                // others the last one seen wins, and a second, different one is only logged:
                // subtypes null, "7.4", "8.0" give "8.0".
                if (subtype != null && !Intrinsics.areEqual(this.version, subtype)) {
                    if (value != null && !Intrinsics.areEqual(value, subtype)) {
                        LOG.error("Multiple versions specified: " + value + " " + subtype);
                    }
                    value = subtype;
                }
                // A comma goes before every payload except the first.
                if (!first) {
                    sb.append(",");
                } else {
                    first = false;
                }
                jsonDataPayload.writeJson(sb);
            }

            sb.append("]}");
            String str = sb.toString();
            // With no differing subtype, the body is posted with the session's own version.
            value = value == null ? this.version : value;

            // All payloads go in a single POST to data.js, under one version.
            postData(str, "data.js", value);
        }
    }

    private static Object lazyBrandingUtils(KoinComponent component) {
        // The session passed in is not a KoinScopeComponent, so these lookups resolve from Koin's
        // root scope.
        return (component instanceof KoinScopeComponent ? ((KoinScopeComponent) component).getScope() : component.getKoin().getScopeRegistry().getRootScope())
                .get(Reflection.getOrCreateKotlinClass(BrandingUtils.class), null, null);
    }

    private static Object lazyCustomizationStore(KoinComponent component) {
        return (component instanceof KoinScopeComponent ? ((KoinScopeComponent) component).getScope() : component.getKoin().getScopeRegistry().getRootScope())
                .get(Reflection.getOrCreateKotlinClass(PpsStore.class), null, null);
    }

    private static Object lazySessionState(KoinComponent component) {
        return (component instanceof KoinScopeComponent ? ((KoinScopeComponent) component).getScope() : component.getKoin().getScopeRegistry().getRootScope())
                .get(Reflection.getOrCreateKotlinClass(CustomizationStore.class), null, null);
    }

    // Rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // T is erased, so the cast is not checked at run time and the original throwable
        // propagates. At the call site T is inferred as RuntimeException, so no throws clause is
        // needed.
        throw (T) thrown;
    }
}
