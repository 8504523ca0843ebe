package com.android.billingclient.api;

import java.io.BufferedOutputStream;
import java.io.IOException;

import app.collect.RingBuffer;
import app.net2.AsyncOutputStream;

/**
 * The writer thread of AsyncOutputStream (the app's shrinker placed it under this name): takes
 * the queued entries in order and passes them to the wrapped stream. A data entry is four
 * entries (marker, offset, length, buffer); a boxed byte is one byte; the flush and close
 * markers flush and close the stream. An error is kept for the writer's next call, and ends the
 * thread.
 */
public final class z implements Runnable {

	private final AsyncOutputStream owner;
	private final BufferedOutputStream stream;

	public z(AsyncOutputStream owner, BufferedOutputStream stream) {
		this.owner = owner;
		this.stream = stream;
	}

	@Override
	public void run() {
		try {
			while (true) {
				Object entry;
				int offset = 0;
				int length = 0;
				byte[] bytes = null;
				synchronized (owner.lock) {
					RingBuffer queue = owner.queue;
					while (queue == null || !queue.isNotEmpty()) {
						owner.lock.wait(5L);
						queue = owner.queue;
					}
					entry = queue.pop();
					if (entry == AsyncOutputStream.DATA_MARKER) {
						offset = (Integer) queue.pop();
						length = (Integer) queue.pop();
						bytes = (byte[]) queue.pop();
					}
				}
				if (entry == AsyncOutputStream.DATA_MARKER) {
					stream.write(bytes, offset, length);
					if (bytes.length == 2048) {
						synchronized (owner.lock) {
							if (owner.pool != null) {
								owner.pool.add(bytes);
							}
						}
					}
				} else if (entry == AsyncOutputStream.FLUSH_MARKER) {
					stream.flush();
				} else if (entry == AsyncOutputStream.CLOSE_MARKER) {
					stream.close();
					return;
				} else {
					stream.write((Byte) entry);
				}
			}
		} catch (IOException e) {
			synchronized (owner.lock) {
				owner.pendingError = e;
			}
			try {
				stream.close();
			} catch (IOException ignored) {
				// the first error is the one kept
			}
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}
}
