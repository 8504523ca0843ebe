package app.chat;

import app.async.Completion;
import app.game.Emitter;
import app.log.Log;

/**
 * Takes the server's reply to a chat request that an emitter started (kind 0: a message posted to
 * a lobby entry); a failure is logged with the emitter that the request came from.
 */
public final class EmitterBridge extends Completion<Object> {
	public final Emitter emitter;
	public final int kind;

	public EmitterBridge(Emitter emitter, int kind) {
		this.emitter = emitter;
		this.kind = kind;
	}

	@Override
	public void onFailure(Exception error) {
		Log.logger().errorThrowable("Chat request from " + this.emitter + " failed.", error);
	}
}
