package async;

/**
 * Told how far a job has come.
 */
public interface ProgressListener {

	/** The share of the job done, 0 to 1. */
	void update(float progress);
}
