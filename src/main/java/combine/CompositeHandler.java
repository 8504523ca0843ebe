package combine;

import app.async.Completion;
import async.ErrorHandler;

/**
 * Several handlers behind one: each outcome goes to every one of them in array order. Kind 3
 * (the shop's waiting start-up tasks) is the only kind created.
 */
public final class CompositeHandler extends Completion<Object> {
	public final ErrorHandler[] handlers;
	public final int kind;

	public CompositeHandler(ErrorHandler[] handlers, int kind) {
		this.handlers = handlers;
		this.kind = kind;
	}

	@Override
	public void onSuccess() {
		for (ErrorHandler handler : handlers) {
			((Completion) handler).onSuccess();
		}
	}

	@Override
	public void onFailure(Exception error) {
		for (ErrorHandler handler : handlers) {
			handler.onFailure(error);
		}
	}

	@Override
	public void onProgress(float progress) {
		for (ErrorHandler handler : handlers) {
			handler.onProgress(progress);
		}
	}
}
