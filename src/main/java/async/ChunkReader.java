package async;

/**
 * Reads a source one chunk at a time.
 */
public interface ChunkReader {

	/**
	 * Reads the next chunk; given the number of bytes read so far, returns the number of bytes
	 * that this chunk added, or -1 when the source is done or failed.
	 */
	long read(long totalBytesRead);
}
