package max;

import kotlinx.coroutines.channels.SendChannel;

/**
 * A channel that can both send and receive elements.
 */
public interface Channel<E> extends SendChannel<E>, ReceiveChannel<E> {

	/**
	 * Refers to the single holder instance, whose b field holds the default buffer size.
	 */
	a d0 = a.a;

	public final static class a {
		
		public final static a a = new a();

		/** Default buffer size, read from a system property within the given bounds. */
		public final static int b = ExecutorAdapters.systemProp("kotlinx.coroutines.channels.defaultBuffer", 64, 1, 2147483646);
	}
	
}
