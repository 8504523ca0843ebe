package app.coroutine2;

import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.Dispatchers;

/**
 * The default delay support, for dispatchers that have none of their own.
 */
public final class t_2 {
	/** The dispatcher that runs delayed work when a dispatcher has no delay support. */
	public static final CoroutineDispatcher DEFAULT = Dispatchers.getDefault();

	/** Read only to make sure that this class, and so {@link #DEFAULT}, is set up. */
	public static int a;

	private t_2() {
	}
}
