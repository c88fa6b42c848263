/*
 * Downloads a PPSData document with an HTTP GET and parses it. fetchPpsData builds the query: the
 * directory number, the common device parameters, then either a password or a stored encrypted
 * token. From that list and a copy with the credential masked, buildRequestUrl makes a real URL
 * and a loggable one. The request goes through the branded HttpClient with a user agent resolved
 * from Koin, and the parser reads the UTF-8 body. A status other than 200 becomes
 * HttpResponseException, and every IOException is logged with the masked URL and rethrown.
 */
package max;

import android.accounts.Account;
import android.content.Context;

import com.cysadex.global.App;
import com.cysadex.pjsip.PPSData;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import kotlin.Pair;
import kotlin.jvm.internal.Reflection;
import org.koin.core.Koin;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import org.koin.core.component.KoinScopeComponent;
import org.koin.core.component.KoinComponent;

public final class PpsDataFetcher implements KoinComponent {
    public final Context context;
    public final HttpClient httpClient;

    public final BrandingUtils brandingUtils;
    public final AccountHelper accountManager;


    public static final AppLog2 LOG = new AppLog2(PpsDataFetcher.class);

    public PpsDataFetcher(
        BrandedInstanceHolder httpClientBuilder,
        BrandingUtils brandingUtils,
        AccountHelper accountManager
    ) {
        this.brandingUtils = brandingUtils;
        this.accountManager = accountManager;

        // The client comes from the holder with the arguments true, 60000 and 60000, and the
        // context is taken from App rather than passed in.
        httpClient = httpClientBuilder.getInstance(true, 60000L, 60000L);
        context = App.getContext();
    }

    // Parses the branded server URL and appends every parameter to its query
    public final HttpUrl buildRequestUrl(List<Pair<String, String>> params) {
        HttpUrl.Builder urlParser = new HttpUrl.Builder();
        // Without a base URL, the branded server URL must be absolute for parsing to succeed.
        urlParser.parse$okhttp(null, brandingUtils.getPpsServerUrl());
        // Rebuilding from the parsed URL keeps any query it already has, and the new parameters
        // are appended after it.
        HttpUrl.Builder urlBuilder = urlParser.build().newBuilder();

        for (Pair<String, String> entry : params) {
            // Parameters are added in list order, and repeated names are appended rather than
            // replaced.
            urlBuilder.addQueryParameter(entry.getFirst(), entry.getSecond());
        }
        return urlBuilder.build();
    }

    // Downloads and parses the PPSData document, or throws IOException.
    public final PPSData fetchPpsData(PpsConfigParser parser, String directoryNumber, String password) throws IOException, ContextException {

        DeviceInfoProvider info = DeviceInfoProvider.INSTANCE;

        List<Pair<String, String>> params = new ArrayList<>();
        params.add(new Pair<>("DirectoryNumber", directoryNumber));
        // The common parameters are added before the copy below is taken, so they appear in both
        // lists.
        info.addCommonParams(params);

        // Copy of the parameters with the credentials masked, only used for logging
        List<Pair<String, String>> paramsForDisplay = CollectionsKt.toMutableList(params);

        // A null password means the stored token is used, taken from an account keyed by the
        // directory number with PreferenceStore2.keyPrefix as its type. If no token comes back,
        // the request carries no credential at all.
        if (password == null) {
            String tokenType = PreferenceStore2.keyPrefix;
            Account account = new Account(directoryNumber, tokenType);
            String encrypted = accountManager.getAuthToken(account, tokenType);
            if (encrypted != null) {
                params.add(new Pair<>("Encrypted", encrypted));
                paramsForDisplay.add(new Pair<>("Encrypted", "**removed**"));
            }
        } else {
            params.add(new Pair<>("Password", password));
            paramsForDisplay.add(new Pair<>("Password", "**removed**"));
        }

        // Only requestUrl is sent; requestForDisplay is used only in the failure log.
        HttpUrl requestUrl = buildRequestUrl(params);
        HttpUrl requestForDisplay = buildRequestUrl(paramsForDisplay);

        Request.Builder requestBuilder = new Request.Builder();
        requestBuilder.url(requestUrl);
        // The UserAgentProvider comes from this component's own scope if it has one, otherwise
        // from Koin's root scope.
        requestBuilder.header("User-Agent", ((UserAgentProvider) ((Object) this instanceof KoinScopeComponent
                ? ((KoinScopeComponent) (Object) this).getScope()
                : KoinComponent.DefaultImpls.getKoin(this).getScopeRegistry().getRootScope())
                .get(Reflection.getOrCreateKotlinClass(UserAgentProvider.class), null, null)).getUserAgent());
        requestBuilder.header("accept", "text/xml");
        requestBuilder.method("GET", null);
        final Request request = requestBuilder.build();

        try {
            Response response = httpClient.execute(request);

            // Any status other than 200 closes the response and throws. HttpResponseException is
            // an IOException, so the catch below also logs it.
            if (response.code() != 200) {
                response.close();
                throw new HttpResponseException(response.code(), response.message());
            }

            ResponseBody body = response.body();

            // Try-with-resources closes the body stream and both readers after parsing, whether
            // parse returns or throws.
            try (InputStream in = body.source().inputStream();
                 InputStreamReader reader = new InputStreamReader(in, "UTF-8");
                 BufferedReader bufferedReader = new BufferedReader(reader)) {
                LOG.info("Got PPSData from the server");

                return parser.parse(context, bufferedReader, new SipConfig.XmlSipConfig());
            }
        } catch (IOException e) {
            // Logs the masked copy after redaction, never requestUrl with the real credential.
            LOG.errorWithThrowable("Failed to GET " + PiiRedactor.instance.redactUrl(requestForDisplay), e);
            throw e;
        }
    }

    @Override
    public Koin getKoin() {
        // Resolves Koin through the default global lookup.
        return KoinComponent.DefaultImpls.getKoin((KoinComponent)this);
    }

    /**
     * IOException carrying an HTTP status code and a non-null message, which getMessage returns.
     * Equality and hashing use both fields; for example code 404 hashes to message.hashCode() +
     * 12524.
     */
    public static final class HttpResponseException extends IOException {
        public final int code;
        public final String message;

        public HttpResponseException(int code, String message) {
            Intrinsics.checkNotNullParameter(message, "message");
            this.code = code;
            this.message = message;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (!(o instanceof HttpResponseException)) {
                return false;
            }
            HttpResponseException other = (HttpResponseException) o;
            if (code != other.code) {
                return false;
            }
            if (!Intrinsics.areEqual(message, other.message)) {
                return false;
            }
            return true;
        }

        @Override
        public String getMessage() {
            return message;
        }

        @Override
        public int hashCode() {
            return message.hashCode() + code * 31;
        }

        @Override
        public String toString() {
            return "HttpResponseException(code=" + code + ", message=" + message + ")";
        }
    }
}
