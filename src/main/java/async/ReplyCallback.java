package async;

/**
 * Receives the reply to a request, or the exception that ended it.
 *
 * @param <T> the type of the reply.
 */
public interface ReplyCallback<T> {

	void onSuccess(T reply);

	void onFailure(Exception error);
}
