package app.async;

/**
 * A callback for a job that hands back a result: the result callback under the name that most
 * callers use for it.
 *
 * @param <T> the type of the result.
 */
public abstract class Callback<T> extends AsyncCallback<T> {

	/** Logs failures; for a request whose caller has no callback of its own. */
	public static final Completion<Object> FALLBACK = Completion.INSTANCE;
}
