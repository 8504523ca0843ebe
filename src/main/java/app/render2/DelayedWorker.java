/*
 * Runs five branches of repeating timed work for the scheduler: capturing animation frames,
 * releasing delayed stream data once it is due, repeating held keys, watching a server thread for
 * stalls, and stepping AI updates. Each run adds a delay to the passed time to get its next run
 * time. Locks on the target objects guard the data shared with other threads, while listener
 * callbacks and event dispatch run outside those locks.
 */
package app.render2;

import app.collect.ObjectList;
import app.collect.RingBuffer;
import app.config.ConfigReport;
import app.error.IoError;
import app.server.GameHost;
import app.server.ServerLoopDetector;
import app.shortcuts.KeyCode;
import app.input.KeyListener;
import app.input.Keyboard;
import ai2.AiUpdater;
import app.pixel.ByteImage;
import app.pixel.Bitmap;
import app.asset.AssetCache;
import app.vfs.ByteListener;
import app.vfs.VfsFile;
import app.crash.Diagnostics;
import app.logging.StackTraces;
import app.timecontrol.TurnTracker;
import app.view5.ScreenController;
import app.editor.AbstractFontRenderer;
import alter.Alter;
import app.image.GifWriter;
import app.android.ScreenKeyboard;
import net.dortavo.DelayedByteStream;

import app.task.ScheduledTask;

/**
 * Scheduled job whose kind chooses the work; run returns the next run time or -1 to stop.
 */
public final class DelayedWorker implements ScheduledTask
{
	/**
	 * Per kind, target and payload are: 0, a RenderTask and a frame list; 1, a DelayedByteStream
	 * and a ByteListener; 2, a keyboard and a key array; 3, a ServerLoopDetector and the watched
	 * Thread; any other kind, an AiUpdater and an event batch list.
	 */
	public final int kind;
	public final Object target;
	public final Object payload;

	/**
	 * General constructor. The two objects must match the casts used by the chosen kind.
	 */
	public DelayedWorker (final Object first, final Object second, final int type)
	{
		this.kind = type;
		this.target = first;
		this.payload = second;
	}

	/**
	 * Delivers every queued item whose due time, kept in the secondary ring buffer alongside the
	 * primary buffer, is at or before the current time. For example, due times 100, 105 and 200
	 * checked at time 150 deliver two items and return elapsed plus 10. Items are taken under the
	 * stream lock but handed to the listener outside it.
	 */
	private final long drainQueue (final long elapsed)
	{
		final long nowMillis = ConfigReport.getApp().currentTime();
		final DelayedByteStream content = (DelayedByteStream)this.target;
		Object result;

		while (true)
		{
			synchronized (content.lock)
			{
				final DelayedByteStream activeStream = (DelayedByteStream)this.target;

				if (activeStream.primaryBuffer.isNotEmpty() && activeStream.secondaryBuffer.getLong(0) <= nowMillis)
				{
					result = ((DelayedByteStream)this.target).primaryBuffer.pop();
					final RingBuffer ringBuffer = ((DelayedByteStream)this.target).secondaryBuffer;
					ringBuffer.getLong(0);
					ringBuffer.removeFirst();
				}
				else
				{
					result = null;
				}
			}

			if (result != null)
			{
				// Any item that is not a byte array ends the stream. An IoError goes to onError
				// and anything else to onEnd; then both buffers are nulled and the job stops with
				// -1.
				if (!(result instanceof byte[]))
				{
					if (result instanceof IoError)
					{
						((ByteListener)this.payload).onError((IoError)result);
					}
					else
					{
						((ByteListener)this.payload).onEnd();
					}

					final DelayedByteStream endStream = (DelayedByteStream)this.target;
					endStream.primaryBuffer = null;
					endStream.secondaryBuffer = null;
					return -1L;
				}

				((ByteListener)this.payload).onData((byte[])result);
			}

			if (result == null)
			{
				return 10L + elapsed;
			}
		}
	}

	/**
	 * Reads lastTick under the detector lock. Long.MAX_VALUE stops the job with a deactivation
	 * log, and Long.MIN_VALUE skips the age check. A tick older than 60 s logs the watched
	 * thread's stack and stops; for example, at time 100000 a tick of 30000 is below 40000 and is
	 * reported. Otherwise it checks again 5 s later.
	 */
	private final long checkInfiniteLoop (final long elapsed)
	{
		ServerLoopDetector activeDetector;
		long finishTime;

		synchronized (((ServerLoopDetector)this.target).lock)
		{
			activeDetector = (ServerLoopDetector)this.target;
			finishTime = activeDetector.lastTick;
		}

		if (finishTime == Long.MAX_VALUE)
		{
			Diagnostics.logDetail(activeDetector.server.port, "Multiplayer/Server: Infinite Loop Detector deactivated for port {0}.");
			return -1L;
		}

		if (finishTime != Long.MIN_VALUE && finishTime < ConfigReport.getApp().currentTime() - 60000L)
		{
			Diagnostics.logDebug("Multiplayer/Server: Infinite Loop Detection.".concat(StackTraces.format(((Thread)this.payload).getStackTrace())));
			return -1L;
		}

		return 5000L + elapsed;
	}

	@Override
	public final long run (final long now)
	{
		switch (this.kind)
		{
			case 0:
			{
				// Each run captures one image from the task's surface into the frame list and
				// reschedules 100 later. Once the passed time reaches 4000, all frames, including
				// this one, are written as a GIF and handed to AssetCache with a kind-0
				// CallbackDispatcher as its callback.
				final RenderTask task = (RenderTask)this.target;
				final ByteImage image = AbstractFontRenderer.createTintedImage(task.surface, task.width, task.height, 480, 320);
				final ObjectList images = (ObjectList)this.payload;
				images.add(image);
				long result;

				// Capture frames until the limit is reached, then encode and save them.
				if (now >= 4000)
				{
					try
					{
						final byte[] animationBytes = GifWriter.writeGif((Bitmap[])images.toArray(Bitmap.class), 100, 0);
						final VfsFile animationFile = task.config;
						animationFile.getRoot().create();
						AssetCache.loadFromBytes(new CallbackDispatcher(this, 0), animationBytes, animationFile);
					}
					catch (final Exception e)
					{
						// An encoding or write failure goes to the task's callback directly, and
						// the job still stops.
						task.callback.onFailure(e);
					}

					result = -1L;
				}
				else
				{
					result = 100L + now;
				}

				return result;
			}

			case 1:
				return drainQueue(now);

			case 2:
			{
				Keyboard keyboard;
				KeyCode kp;
				long keyDuration;
				int i;

				keyboard = (ScreenKeyboard)this.target;
				kp = null;
				i = 0;
				keyDuration = 0L;

				while (i < ((KeyCode[])this.payload).length)
				{
					kp = ((KeyCode[])this.payload)[i];
					// Press times sit in the event bus target as a long array indexed by key
					// ordinal, with Long.MAX_VALUE for a key not held. A key pressed at 1000 and
					// checked at 1350 has been held 350 ms, which meets the 300 threshold, so each
					// child listener gets a release and then a press. The press time is not reset
					// here, so the key repeats on every 50 ms tick while held.
					long currentTime = ((long[])keyboard.eventBus.target)[kp.ordinal()];
					keyDuration = currentTime < Long.MAX_VALUE ? (ConfigReport.getApp().currentTime() - currentTime) : -1L;

					// Re-send release and press for keys held long enough.
					if (keyDuration >= 300L)
					{
						int eventFired = 0;
						while (eventFired < keyboard.children.size)
						{
							((KeyListener)keyboard.children.get(eventFired)).onKey(kp, false);
							((KeyListener)keyboard.children.get(eventFired)).onKey(kp, true);
							++eventFired;
						}
					}
					++i;
				}

				return 50L + now;
			}

			case 3:
				return checkInfiniteLoop(now);

			// Stops once pendingSync is set; otherwise it times itself with the profiler and the
			// app clock.
			default:
			{
				AiUpdater aiEngine;
				ScreenController model;
				synchronized (((AiUpdater)this.target).lock)
				{
					aiEngine = (AiUpdater)this.target;
					model = aiEngine.worldConfig;
				}

				boolean isSyncing;
				synchronized (aiEngine.lock)
				{
					isSyncing = ((AiUpdater)this.target).pendingSync;
				}

				long result;

				if (isSyncing)
				{
					result = -1L;
				}
				else
				{
					long body = ConfigReport.getApp().getNanoTime();
					GameHost.profiler.begin(body);
					final long isEmpty = ConfigReport.getApp().currentTime();
					long next;

					if (model != null)
					{
						boolean skipTurn;

						synchronized (((AiUpdater)this.target).lock)
						{
							final boolean hasDeferred = ((AiUpdater)this.target).deferredQueue.isNotEmpty();
							// skipTurn is false only when nothing is deferred and at least one
							// event is queued. The events are moved into the batch under the lock
							// and dispatched to the model after the lock is released.
							skipTurn = !hasDeferred && ((AiUpdater)this.target).eventQueue.isNotEmpty() ? false : true;

							while (((AiUpdater)this.target).eventQueue.isNotEmpty())
							{
								// Add first item to current batch.
								((ObjectList)this.payload).add((Alter)((AiUpdater)this.target).eventQueue.pop());
							}
						}

						final int count = ((ObjectList)this.payload).size;
						int item = 0;

						while (item < count)
						{
							// Dispatch event.
							((Alter)((ObjectList)this.payload).get(item)).dispatch(model);
							++item;
						}

						((ObjectList)this.payload).clear();
						// The delay before the next run is 5 by default, 50 when the turn is not
						// live, 10 when the model count is at most 200, and 100 when there is no
						// model.
						next = 5L;

						if (!skipTurn)
						{
							final TurnTracker turn = model.getModel();

							if (turn != null && !turn.isOver() && model.getCount() != 0)
							{
								aiEngine.runAiLoop(model, aiEngine.refreshTask);
							}

							if (turn != null && !turn.isLive())
							{
								next = 50L;
							}
							else if (model.getCount() <= 200)
							{
								next = 10L;
							}
						}

						ConfigReport.getApp().profile();
					}
					else
					{
						next = 100L;
					}

					body = ConfigReport.getApp().getNanoTime();
					GameHost.profiler.end(body);
					// The time this run took is added, so a 3 ms run at time 1000 with a next
					// delay of 10 returns 1013.
					result = ConfigReport.getApp().currentTime() - isEmpty + now + next;
				}

				return result;
			}
		}
	}

	/**
	 * AI updater job with an empty event batch list.
	 */
	public DelayedWorker (final AiUpdater engine)
	{
		this.kind = 4;
		this.target = engine;
		this.payload = new ObjectList(128, true);
	}

	/**
	 * Key-repeat job for a fixed set of ten editing and navigation keys.
	 */
	public DelayedWorker (final ScreenKeyboard input)
	{
		this.kind = 2;
		this.target = input;
		this.payload = new KeyCode[] { KeyCode.ENTER, KeyCode.NUMPAD_ENTER, KeyCode.DELETE, KeyCode.BACKSPACE, KeyCode.ARROW_LEFT, KeyCode.ARROW_RIGHT, KeyCode.ARROW_UP, KeyCode.ARROW_DOWN, KeyCode.PAGE_UP, KeyCode.PAGE_DOWN };
	}

}
