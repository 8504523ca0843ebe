package app.filter;

/**
 * The data does not fit in any QR code version at the error correction level asked for.
 */
public class DataTooLongException extends IllegalArgumentException {

	public DataTooLongException(String message) {
		super(message);
	}
}
