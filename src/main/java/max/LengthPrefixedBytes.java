/*
 * Holds a record payload made of length-prefixed byte strings. writeTo writes the bytes unchanged,
 * while toString splits them, decodes each as UTF-8, joins them with " / " and wraps the result in
 * double quotes, caching the parts and the joined text.
 */
package max;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class LengthPrefixedBytes extends DnsRecordBase
{
	/**
	 * Each string is one unsigned length byte, 0 to 255, followed by that many bytes.
	 */
	public final byte[] data;

	/**
	 * Both caches fill on the first toString and are reused after; transient keeps them out of
	 * Java serialization.
	 */
	public transient String cachedText;

	public transient List<String> parts;

	public LengthPrefixedBytes(final byte[] data)
	{
		super();
		this.data = data;
	}

	@Override
	public void writeTo(DataOutputStream _out) throws IOException
	{
		_out.write(data);
	}

	@Override
	public String toString()
	{
		final StringBuilder result = new StringBuilder();

		result.append('\"');

		if (cachedText==null)
		{
			final StringBuilder sb = new StringBuilder();

			if (parts==null)
			{
				final ArrayList<byte[]> buffers = new ArrayList<>();

				for (int i=0; i<data.length; )
				{
					final int len = data[i++] & 0xff;
					int next = i + len;
					buffers.add(Arrays.copyOfRange(data, i, next));
					i = next;
				}

				{
					final ArrayList<String> chunks = new ArrayList<>(buffers.size());

					for (final byte[] buffer : buffers)
					{
						try
						{
							chunks.add(new String(buffer, "UTF-8"));
						}
						catch (final UnsupportedEncodingException ex)
						{
							throw new AssertionError(ex);
						}
					}

					parts = Collections.unmodifiableList(chunks);
				}
			}

			// For bytes 3,'a','b','c',2,'d','e' the parts are abc and de, so toString gives "abc /
			// de" with quotes; empty data gives just the two quotes.
			for (final Iterator<String> i=parts.iterator(); i.hasNext(); )
			{
				sb.append(i.next());
				if (i.hasNext())
				{
					sb.append(" / ");
				}
			}

			cachedText = sb.toString();
		}

		result.append(cachedText);

		result.append('\"');

		return result.toString();
	}
}
