package async;

/**
 * Told that the request for a set of child entries failed.
 */
public interface ChildSlotsHolder {

	void onFailure(Exception error);
}
