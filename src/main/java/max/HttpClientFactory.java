/*
 * Builds OkHttp clients from a server config. Every configured pin is registered for the
 * configured host and, when subdomains are included, also for that host's wildcard. Retry and both
 * timeouts come from the caller. A pin in an invalid format is logged together with the config and
 * rethrown, so no client is built.
 */
package max;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import okhttp3.CertificatePinner;
import okhttp3.OkHttpClient;
import okhttp3.internal.tls.OkHostnameVerifier;

public final class HttpClientFactory {

	public static final AppLog2 log = new AppLog2(HttpClientFactory.class);

	public final ServerConfig config;

	public HttpClientFactory(ServerConfig config) {
		this.config = config;
		new AppLog2("HTTP Client", null);
	}

	public final OkHttpClient buildHttpClient(boolean retryOnConnectionFailure, Long connectTimeoutMillis, Long readTimeoutMillis) {
		OkHttpClient.Builder builder = new OkHttpClient.Builder();
		CertificatePinner.Builder list = new CertificatePinner.Builder();
		Pinning pinningConfig = this.config.pinning;
		if (pinningConfig != null) {
			// Each pin becomes one entry per pattern, e.g. host h with includeSubdomains adds the
			// pin for h and for *.h. With no pinning config the pinner is built empty.
			for (String pin : pinningConfig.pins) {
				try {
					String pattern = pinningConfig.host;
					String[] pinArray = new String[1];
					int i = 0;
					pinArray[0] = pin;

					for (int i2 = 0; i2 < 1; i2++) {
						list.add(pattern, pinArray[i2]);
					}
					if (pinningConfig.includeSubdomains) {
						String wildcardPattern = "*." + pinningConfig.host;
						String[] wildcardPins = {pin};

						while (i < 1) {
							list.add(wildcardPattern, wildcardPins[i]);
							i++;
						}
					}
				} catch (IllegalArgumentException e) {
					log.errorWithThrowable("SSL Pin for the " + this.config + " HTTP interface was supplied in an invalid format.", e);
					throw e;
				}
			}
		}

		builder.certificatePinner(list.build());
		if (!this.config.checkHostname) {
			// With checkHostname false the verifier is still OkHttp's own, so hostnames are checked.
			builder.hostnameVerifier(OkHostnameVerifier.INSTANCE);
		}
		builder.retryOnConnectionFailure(retryOnConnectionFailure);
		// A null timeout leaves OkHttp's default in place; given values are taken as milliseconds.
		if (connectTimeoutMillis != null) {
			long longValue = connectTimeoutMillis.longValue();
			builder.connectTimeout(longValue, TimeUnit.MILLISECONDS);
		}
		if (readTimeoutMillis != null) {
			long longValue2 = readTimeoutMillis.longValue();
			builder.readTimeout(longValue2, TimeUnit.MILLISECONDS);
		}
		return builder.build();
	}
}
