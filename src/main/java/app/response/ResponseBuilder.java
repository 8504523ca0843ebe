package app.response;

import android.content.Context;
import app.responses.ResponseHandler;
import app.settings.Settings;

/**
 * Builds the responses of purchases: the app's context, the settings that a settings provider
 * hands out and the handler that reads the replies.
 */
public final class ResponseBuilder {
	public final Context context;
	public final Settings settings;
	public final ResponseHandler handler;

	public ResponseBuilder(Context context, Settings settings, ResponseHandler handler) {
		this.context = context;
		this.settings = settings;
		this.handler = handler;
	}
}
