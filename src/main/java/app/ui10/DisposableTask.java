/*
 * Disposable2 implementation that holds a fixed index, set once at construction, which dispose
 * switches on.
 */
package app.ui10;

import app.coroutine2.Disposable2;

public final class DisposableTask implements Disposable2 {
	public final int index;

	public DisposableTask(int index) {
		this.index = index;
	}

	private final void prepare() {
	}

	private final void cleanup() {
	}

	@Override
	public final void dispose() {
		switch (this.index) {
		}
	}
}
