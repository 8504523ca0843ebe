package app.storage;

import app.asset.Loader;
import app.async.Callback;
import app.load.ResultListener;
import app.vfs.VfsFile;
import java.nio.charset.StandardCharsets;

/**
 * Loads the records that the editors read from files (a translation file of the admin screens,
 * say) and hands them to a listener.
 */
public final class RecordSource {

	private RecordSource() {
	}

	/**
	 * Reads the file; the listener gets its bytes, or with text its text (UTF-8), or the error.
	 */
	public static void load(final ResultListener listener, VfsFile file, final boolean text) {
		Loader.load(new Callback<Object>() {
			@Override
			public void onSuccess(Object result) {
				listener.onResult(text ? new String((byte[]) result, StandardCharsets.UTF_8) : result);
			}

			@Override
			public void onFailure(Exception error) {
				listener.onFailure(error);
			}
		}, file);
	}
}
