package app.ui12;

/**
 * The callback of a page that closes it once a choice on a page opened from it is made.
 */
public interface CloseCallback {
	void close();
}
