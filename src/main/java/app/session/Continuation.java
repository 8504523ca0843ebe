package app.session;

import app.async.Callback;
import app.async.Completion;
import app.collect.ObjectArray;
import app.pack.PackLoader;
import app.server.SaveOptions;
import app.task.Task;
import media.discovery.GameSession;

/**
 * What comes after a step of loading or saving; kind says which:
 * <ul>
 * <li>11: a pack fetched for the pack loader (primary); secondary is the pack's reference. The pack
 * goes into the cache and to every callback that waits on it.</li>
 * <li>14: a game session (secondary) loaded before it opens; the open task (primary) runs
 * next.</li>
 * <li>15: a save written with its options (secondary); the caller's callback (primary) gets the
 * outcome, and the options' listener the progress.</li>
 * </ul>
 */
public final class Continuation extends Completion<Object> {
	public final int kind;
	public final Object primary;
	public final Object secondary;

	/** The boolean argument is never read; it only tells this form from the other. */
	public Continuation(int kind, Object primary, Object secondary, boolean reordered) {
		this.kind = kind;
		this.primary = primary;
		this.secondary = secondary;
	}

	/** Same fields as the four-argument constructor, in reversed order: secondary comes first. */
	public Continuation(Object secondary, Object primary, int kind) {
		this.kind = kind;
		this.secondary = secondary;
		this.primary = primary;
	}

	@Override
	public void onSuccess(Object result) {
		switch (kind) {
		case 11: {
			PackLoader loader = (PackLoader) primary;
			ObjectArray waiting;
			synchronized (loader.cache) {
				loader.cache.put(secondary, result);
				waiting = (ObjectArray) loader.pending.remove(secondary);
			}
			for (int i = 0; waiting != null && i < waiting.size; i++) {
				((Callback) waiting.get(i)).succeed(result);
			}
			return;
		}
		case 14:
			// The session is loaded; it opens on its own queue, as one that needs no loading does.
			((GameSession) secondary).host.queue.post((Task) primary);
			return;
		default:
			((Callback) primary).succeed(result);
		}
	}

	@Override
	public void onFailure(Exception error) {
		switch (kind) {
		case 11: {
			PackLoader loader = (PackLoader) primary;
			ObjectArray waiting;
			synchronized (loader.cache) {
				waiting = (ObjectArray) loader.pending.remove(secondary);
			}
			for (int i = 0; waiting != null && i < waiting.size; i++) {
				((Callback) waiting.get(i)).fail(error);
			}
			return;
		}
		case 14:
			((Task) primary).fail(error);
			return;
		default:
			((Callback) primary).fail(error);
		}
	}

	@Override
	public void onProgress(float value) {
		if (kind == 15) {
			SaveOptions options = (SaveOptions) secondary;
			if (options.listener != null) {
				options.listener.update(value);
			}
		}
	}
}
