package app.callback;

import app.asset.ProgressCallback;
import app.async.AsyncCallback;
import app.boot.ResultCallback;
import app.crash.Diagnostics;
import app.error.IoError;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;

/**
 * Receives the body of a web request and hands on what it holds; kind tells the request.
 * <ul>
 * <li>7: a Microsoft Azure translation (owner: the ResultCallback that made the request, whose
 * payload is the callback told of the text); the body is a JSON array whose first element holds
 * the translations.</li>
 * </ul>
 */
public final class DownloadCallback extends AsyncCallback<Object> {

	public final Object owner;
	public final int kind;

	public DownloadCallback(Object owner, int kind) {
		this.owner = owner;
		this.kind = kind;
	}

	@Override
	public void onSuccess(Object result) {
		switch (kind) {
		default: {
			// 7
			String body = (String) result;
			Diagnostics.logDebugArg(body, "Translation Result (Microsoft)={0}");
			ProgressCallback callback = (ProgressCallback) ((ResultCallback) owner).payload;
			String text;
			try {
				JsonValue translation = new JsonReader().parse(body).get(0).get("translations").get(0);
				text = translation.getString("text");
			} catch (Exception e) {
				callback.onFailure(new IoError(e, "Microsoft Azure: Error parsing \"" + body + "\".", null));
				return;
			}
			callback.onResult(text);
			return;
		}
		}
	}

	@Override
	public void onFailure(Exception error) {
		switch (kind) {
		default:
			// 7
			((ProgressCallback) ((ResultCallback) owner).payload).onFailure(
					new IoError(error, "Microsoft Azure: Error translating text.", null));
			return;
		}
	}
}
