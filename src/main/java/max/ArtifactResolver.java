/*
 * Turns URI strings into address objects of several kinds and memoizes them in static key-value
 * stores, each created with a size argument of 100. Each public lookup splits the URI with UriUtil
 * into user, domain and path parts, builds the address for the parts it uses, and wraps any
 * InvalidArgumentException in a new one carrying the full URI. Every cached lookup except
 * getFontFamily reads and writes its store only when the config's cacheEnabled flag is set. The
 * stores are shared static state, so a hit returns the same instance to every caller.
 */
package max;

import lombok.SneakyThrows;

public class ArtifactResolver
{
	public static final KeyValueStore<String, DomainName> resourceCache = new LruCache2<>(100);
	public static final KeyValueStore<String, MessageHandler> typefaceCache = new LruCache2<>(100);
	public static final KeyValueStore<String, UserAddress> fontFamilyCache = new LruCache2<>(100);

	static
	{
		new LruCache2<>(100);
	}

	public static final KeyValueStore<String, TypefaceSource> fontCache = new LruCache2<>(100);
	public static final KeyValueStore<String, FullAddress> familyCache = new LruCache2<>(100);
	public static final KeyValueStore<String, DomainAddress> fontSourceCache = new LruCache2<>(100);

	static
	{
		new LruCache2<>(100);
	}

	public static DomainName getResource(CharSequence chars)
	{
		return getResourceByName(chars.toString());
	}

	@SneakyThrows
	public static DomainName getResourceByName(final String uri)
	{
		final AddressConfig config = AddressConfig.DEFAULT;

		final String user = UriUtil.getUser(uri);
		final String domain = UriUtil.getDomain(uri);
		final String path = UriUtil.getPath(uri);

		try
		{
			return resolveResource(user, domain, path, config);
		}
		catch (final InvalidArgumentException ex)
		{
			throw new InvalidArgumentException(uri, ex);
		}
	}

	public static DomainName resolveResource(final String user, final String domain,
											  String path, final AddressConfig config)
		throws InvalidArgumentException
	{
		// An empty domain is rejected before the cache is touched, so such inputs are never
		// stored.
		if (domain.isEmpty()) {
			// Special handling for URIs that lack a domain.
			final StringBuilder builder = new StringBuilder();
			if (user != null) {
				builder.append(user);
				builder.append('@');
			}
			if (path != null) {
				builder.append('/');
				builder.append(path);
			}
			// The message rebuilds whatever parts were present: for user a and path p it is a@/p,
			// and with neither it is empty.
			throw new InvalidArgumentException.MissingDomain(builder.toString());
		}
		else
		{
			// The cache key is rebuilt from the three parts rather than taken from the caller's
			// raw text.
			final String uri = UriUtil.buildUri(user, domain, path);

			if (config.cacheEnabled) {
				final DomainName resource = (DomainName) ((LruCache2) resourceCache).get(uri);
				if (resource != null) {
					return resource;
				}
			}

			final AbstractAddress result;
			// The null pattern of user and path picks the type: both set gives a
			// UserDomainPathAddress around a UserDomainAddress and a PathPart, user only a
			// UserDomainAddress, neither a DomainOnlyAddress, path only a DomainPathAddress.
			if ((user != null) && (path != null)) {
				final UserDomainAddress domain2 = new UserDomainAddress(user, domain, config);
				final PathPart xPath = PathPart.from(path, config);
				result = new UserDomainPathAddress(domain2, xPath);
			}
			else if ((user != null) && (path == null)) {
				result = new UserDomainAddress(user, domain, config);
			}
			else if ((user == null) && (path == null)) {
				result = new DomainOnlyAddress(domain, config);
			}
			else if ((user == null) && (path != null)) {
				result = new DomainPathAddress(domain, path, config);
			}
			else {
				result = null;
			}

			if (config.cacheEnabled) {
				((LruCache2) resourceCache).put(uri, result);
			}
			return result;
		}
	}

	/**
	 * Unlike resolveResource, this checks the cache first, keyed by the raw URI, and ignores any
	 * path in it.
	 */
	@SneakyThrows
	public static MessageHandler getTypeface(final String uri)
	{
		final AddressConfig config = AddressConfig.DEFAULT;

		if (config.cacheEnabled) {
			final MessageHandler typeface = (MessageHandler) ((LruCache2) typefaceCache).get(uri);
			if (typeface != null) {
				return typeface;
			}
		}

		final String user = UriUtil.getUser(uri);
		final String domain = UriUtil.getDomain(uri);

		final MessageHandler result;

		try {
			// A null or empty user gives a DomainOnlyAddress; any other user gives a
			// UserDomainAddress.
			if ((user == null) || (user.length() == 0)) {
				result = new DomainOnlyAddress(domain, config);
			}
			else {
				result = new UserDomainAddress(user, domain, config);
			}
		}
		catch (final InvalidArgumentException ex) {
			throw new InvalidArgumentException(uri, ex);
		}

		if (config.cacheEnabled) {
			((LruCache2) typefaceCache).put(uri, result);
		}
		return result;
	}

	/**
	 * Always builds a DomainOnlyAddress from the domain alone; a user or path in the URI changes
	 * the cache key but not the result.
	 */
	@SneakyThrows
	public static DomainAddress getFontSource(final String uri) {
		final AddressConfig config = AddressConfig.DEFAULT;

		if (config.cacheEnabled) {
			final DomainAddress source = (DomainAddress) ((LruCache2) fontSourceCache).get(uri);
			if (source != null) {
				return source;
			}
		}

		final String domain = UriUtil.getDomain(uri);

		final DomainOnlyAddress result;
		try {
			result = new DomainOnlyAddress(domain, config);
		}
		catch (final InvalidArgumentException ex) {
			throw new InvalidArgumentException(uri, ex);
		}

		if (config.cacheEnabled) {
			((LruCache2) fontSourceCache).put(uri, result);
		}
		return result;
	}

	/**
	 * The cast accepts only Utf8String, so any other CharSequence raises ClassCastException; its
	 * value field is the URI.
	 */
	public static TypefaceSource getFontByCharSequence(CharSequence chars) {
		Utf8String characters = (Utf8String)chars;
		return getFont(characters.value);
	}

	@SneakyThrows
	public static TypefaceSource getFont(final String uri) {
		final AddressConfig config = AddressConfig.DEFAULT;

		if (config.cacheEnabled) {
			final TypefaceSource result = (TypefaceSource) ((LruCache2) fontCache).get(uri);
			if (result != null) {
				return result;
			}
		}

		// Always builds a UserDomainAddress, which the return type shows is also a TypefaceSource;
		// unlike getTypeface, there is no empty-user check.
		final String user = UriUtil.getUser(uri);
		final String domain = UriUtil.getDomain(uri);

		final UserDomainAddress result;
		try {
			result = new UserDomainAddress(user, domain, config);
		}
		catch (final InvalidArgumentException ex) {
			throw new InvalidArgumentException(uri, ex);
		}

		if (config.cacheEnabled) {
			((LruCache2) fontCache).put(uri, result);
		}
		return result;
	}

	/**
	 * Reads familyCache whatever cacheEnabled says, and on failure wraps the exception
	 * createFamily already wrapped, so the cause chain holds both the raw and the rebuilt URI.
	 */
	public static FullAddress getFontFamily(final String uri) throws InvalidArgumentException {
		final KeyValueStore<String, FullAddress> cache = familyCache;
		{
			final FullAddress result = (FullAddress) ((LruCache2) cache).get(uri);
			if (result != null) {
				return result;
			}
		}

		final String user = UriUtil.getUser(uri);
		final String domain = UriUtil.getDomain(uri);
		final String path = UriUtil.getPath(uri);

		final FullAddress result;
		try {
			result = createFamily(user, domain, path);
		}
		catch (final InvalidArgumentException ex) {
			throw new InvalidArgumentException(uri, ex);
		}

		((LruCache2) cache).put(uri, result);
		return result;
	}

	public static FullAddress createFamily(final String user, final String domain,
									  final String path)
		throws InvalidArgumentException
	{
		final AddressConfig config = AddressConfig.DEFAULT;

		try
		{
			final UserDomainAddress source = new UserDomainAddress(user, domain, config);
			final PathPart xPath = PathPart.from(path, config);
			return new UserDomainPathAddress(source, xPath);
		}
		catch (final InvalidArgumentException ex)
		{
			// The message is built by concatenation: user a, domain d and path p give a@d/p.
			final String uri = user + "@" + domain + "/" + path;
			throw new InvalidArgumentException(uri, ex);
		}
	}
}
