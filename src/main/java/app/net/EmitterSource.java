package app.net;

import app.game.Emitter;

/**
 * Starts a request whose replies go to an emitter: subscribe sends the request and hands each
 * reply, or the failure, to the given emitter.
 */
public interface EmitterSource {
	void subscribe(Emitter emitter);
}
