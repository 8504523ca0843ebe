package app.collect;

import app.action3.RemoveAction;
import app.boot.DispatchTask;
import app.client.GameSettings;
import app.dashboard.LogActionHandler;
import app.editor6.SettingsPanel;
import app.gameui.Callback;
import app.gameui.Label;
import app.gui.column.Strings;
import app.crash.Diagnostics;
import app.error.FatalError;
import app.error.IoError;
import app.error.LevelError;
import app.io.ByteArrayReader;
import app.io.ChunkedByteStream;
import app.io.ChunkedReader;
import app.io.DataInputReader;
import app.io.DataOutputWriter;
import app.io.FlowControlReader;
import app.io.ForwardingReader;
import app.io.OutputDelegate;
import app.io.RequestWriter;
import app.io.TaggedWriter;
import app.menu2.ActionCallback;
import app.profile2.TaskCallback;
import app.results.ResultHolder;
import app.time.DateTime;
import app.ui.state.ButtonState;
import hooks.ResultHandler;
import net.dortavo.ByteStream;
import net.dortavo.StreamSource;
import net.rallaro.ProxyMode;
import widget.Widget;

import java.util.BitSet;

/**
 * One class serves several roles, selected by kind; each constructor fixes the kind and what the
 * fields hold.
 * <ul>
 * <li>1: a bounded history of long samples: buffer holds at most capacity samples.</li>
 * <li>5: answer of the proxy dialog of a DispatchTask (context); option 0 applies the proxy mode
 * with index value.</li>
 * <li>6: the per-thread writer pool of a connection: value writers over streams of the source
 * (context).</li>
 * <li>8: a bit set: bits and its size.</li>
 * <li>9: answer of the granularity warning of a PurchaseAction (context); option 0 applies
 * granularity value anyway.</li>
 * <li>10: menu item of a LogActionHandler (context) that asks for the logs of the last value
 * days.</li>
 * <li>11: a batch of alters: items is the queue, count the progress (100 once complete).</li>
 * </ul>
 * As a plain pair (an array element of weapon values) key names the weapon and value its amount.
 */
public final class WeaponValue implements Callback, ActionCallback {
	public final int kind;
	public final Object context;
	public Object key;
	public int value;

	public Object items;
	public int count;

	public Object bits;
	public int size;

	public Object buffer;
	public int capacity;

	public int id;

	/** Kind 6: the writers by slot, opened when first acquired. */
	public RequestWriter[] writers;

	/**
	 * Kinds 8 (bit set) and 11 (batch of alters).
	 */
	public WeaponValue(int kind, byte unused) {
		this.kind = kind;
		this.context = null;
		switch (kind) {
			case 8:
				this.bits = new BitSet();
				this.size = 0;
				break;
			default:
				this.items = new RingBuffer(16, 0);
				this.count = 0;
		}
	}

	/**
	 * Kind 1: a bounded history of capacity long samples.
	 */
	public WeaponValue(int capacity, int kind) {
		this.kind = kind;
		this.context = null;
		this.capacity = capacity;
		this.buffer = new RingBuffer(capacity, 2);
	}

	public WeaponValue(Object context, int value, int kind) {
		this.kind = kind;
		this.context = context;
		this.value = value;
		if (kind == 6) {
			this.writers = new RequestWriter[value];
		}
	}

	/**
	 * Kind 11: the alters not taken yet.
	 */
	public int remaining() {
		return ((RingBuffer) this.items).size;
	}

	/**
	 * Kind 11: takes the oldest alter of the batch.
	 */
	public <T> T next() {
		return (T) ((RingBuffer) this.items).pop();
	}

	/**
	 * Kind 6: the writer of the thread's slot; a missing thread id uses slot 0. The slot's stream
	 * is opened from the source on first use, and again after it failed.
	 */
	public RequestWriter acquire(Long threadId) {
		RequestWriter[] writers = this.writers;
		int slot = threadId == null ? 0 : (int) Math.floorMod(threadId.longValue(), (long) writers.length);
		synchronized (writers) {
			RequestWriter writer = writers[slot];
			if (writer == null) {
				writer = openWriter(writers, slot);
				writers[slot] = writer;
			}
			return writer;
		}
	}

	/**
	 * Kind 6: a writer over a new stream of the source. The replies come back on the same stream,
	 * one message a reply and in the order of the requests, so each goes to the handler of the
	 * oldest request still waiting. A failed stream fails its waiting handlers and leaves the slot,
	 * so that the slot's next request opens a new one.
	 */
	private RequestWriter openWriter(final RequestWriter[] writers, final int slot) {
		final ByteStream stream = ((StreamSource) this.context).open();
		final java.util.ArrayDeque<Object> waiting = new java.util.ArrayDeque<>();
		final ChunkedReader chunks = new ChunkedReader(stream);
		final RequestWriter writer = new RequestWriter(new DataOutputWriter(new OutputDelegate(stream))) {
			@Override
			public void send(Object handler) {
				IoError failure;
				synchronized (waiting) {
					failure = chunks.error;
					if (failure == null) {
						waiting.add(handler);
					}
				}
				if (failure != null) {
					fail(handler, failure);
					return;
				}
				stream.commit();
			}
		};
		new FlowControlReader(new DataInputReader(new ForwardingReader(chunks))).onDrain(reader -> {
			Object handler;
			synchronized (waiting) {
				if (chunks.error != null) {
					synchronized (writers) {
						if (writers[slot] == writer) {
							writers[slot] = null;
						}
					}
					Object[] failed = waiting.toArray();
					waiting.clear();
					for (Object each : failed) {
						fail(each, chunks.error);
					}
					return;
				}
				handler = waiting.poll();
			}
			try {
				if (handler != null) {
					deliver(handler, reader);
				}
			} catch (Exception e) {
				Diagnostics.logSevere("Reading the reply failed.", e);
				fail(handler, e);
			}
			// what the handler left unread belongs to its reply, not to the next one
			if (chunks.error == null && chunks.remaining > 0) {
				chunks.skip(chunks.remaining);
			}
		});
		return writer;
	}

	/**
	 * Hands a reply (its success flag, then the value or the error) to the handler, through
	 * whichever reply interface the handler implements.
	 */
	public static void deliver(Object handler, FlowControlReader reader) {
		if (handler instanceof app.pipeline.ResultListener) {
			((app.pipeline.ResultListener) handler).onResult(reader);
		} else if (handler instanceof ResultHandler) {
			((ResultHandler) handler).handleResult(new ResultHolder(reader));
		} else if (handler instanceof rpc.ResponseListener) {
			((rpc.ResponseListener) handler).onResponse(reader);
		} else if (handler instanceof app.rpc.MapActions) {
			((app.rpc.MapActions) handler).onResponse(reader);
		} else if (handler instanceof rpc.ResponseReader) {
			((rpc.ResponseReader) handler).readFrom(reader);
		} else if (handler instanceof app.rpc.ResponseListener) {
			((app.rpc.ResponseListener) handler).onRead(reader);
		} else if (handler instanceof app.rpc.ResponseHandler) {
			((app.rpc.ResponseHandler) handler).readResult(reader);
		} else if (handler instanceof app.protocol.ResponseHandler) {
			((app.protocol.ResponseHandler) handler).readResult(reader);
		} else if (handler instanceof results.ResultHandler) {
			((results.ResultHandler) handler).onResult(reader);
		} else if (handler instanceof app.task.Completable) {
			((app.task.Completable) handler).onComplete(reader);
		} else if (handler instanceof tasks.TaskListener) {
			((tasks.TaskListener) handler).onComplete(reader);
		} else if (handler instanceof app.result.ResultSupplier) {
			((app.result.ResultSupplier) handler).onTaskComplete(reader);
		} else if (handler instanceof app.requests.PurchaseFlowListener) {
			((app.requests.PurchaseFlowListener) handler).onReadData(reader);
		} else if (handler instanceof app.base.Marker) {
			((app.base.Marker) handler).onResult(reader);
		} else if (handler instanceof listeners.ResultListener) {
			((listeners.ResultListener) handler).receive(reader);
		} else if (handler instanceof events.Listener) {
			((events.Listener) handler).onDone(reader);
		} else {
			((app.io.Callback) handler).run(reader);
		}
	}

	/**
	 * Hands the error that ended a request to the handler; a handler that takes replies only gets
	 * it as a reply that failed with the error.
	 */
	public static void fail(Object handler, Exception error) {
		if (handler instanceof app.pipeline.ResultListener) {
			((app.pipeline.ResultListener) handler).onFailure(error);
		} else if (handler instanceof rpc.ResponseListener) {
			((rpc.ResponseListener) handler).onFailure(error);
		} else if (handler instanceof app.rpc.MapActions) {
			((app.rpc.MapActions) handler).onError(error);
		} else if (handler instanceof rpc.ResponseReader) {
			((rpc.ResponseReader) handler).onError(error);
		} else if (handler instanceof app.rpc.ResponseListener) {
			((app.rpc.ResponseListener) handler).onFailure(error);
		} else if (handler instanceof app.rpc.ResponseHandler) {
			((app.rpc.ResponseHandler) handler).onFailure2(error);
		} else if (handler instanceof app.protocol.ResponseHandler) {
			((app.protocol.ResponseHandler) handler).onFailure(error);
		} else if (handler instanceof results.ResultHandler) {
			((results.ResultHandler) handler).onError(error);
		} else if (handler instanceof app.task.Completable) {
			((app.task.Completable) handler).onError(error);
		} else if (handler instanceof tasks.TaskListener) {
			((tasks.TaskListener) handler).onFailure(error);
		} else if (handler instanceof app.result.ResultSupplier) {
			((app.result.ResultSupplier) handler).onError(error);
		} else if (handler instanceof app.requests.PurchaseFlowListener) {
			((app.requests.PurchaseFlowListener) handler).onError(error);
		} else if (handler instanceof app.base.Marker) {
			((app.base.Marker) handler).onFailure(error);
		} else if (handler instanceof listeners.ResultListener) {
			((listeners.ResultListener) handler).handleError(error);
		} else if (handler instanceof events.Listener) {
			((events.Listener) handler).onError(error);
		} else {
			ChunkedByteStream bytes = new ChunkedByteStream(64);
			TaggedWriter out = new TaggedWriter(new DataOutputWriter(bytes));
			out.writeBoolean(false);
			LevelError.CODEC.writeValue(out, error instanceof LevelError ? error : new FatalError(error, "{0}", error));
			out.close();
			deliver(handler, new FlowControlReader(new DataInputReader(new ByteArrayReader(bytes.toByteArray()))));
		}
	}

	/**
	 * Dialog answers (kinds 5 and 9): option 0 confirms.
	 */
	@Override
	public void onProgress(int option) {
		if (option != 0) return;
		switch (this.kind) {
			case 5: {
				DispatchTask task = (DispatchTask) this.context;
				GameSettings userSettings = (GameSettings) task.source;
				ProxyMode mode = ProxyMode.VALUES[this.value];
				// Settings are applied and saved only when the choice actually changes, as for
				// the fixed choices.
				if (userSettings.netIoChoice != mode) {
					userSettings.applyNetIoChoice(mode);
					userSettings.netIoChoice = mode;
					userSettings.notifyChanged();
					userSettings.save();
				}
				task.index = this.value;
				((Widget) task.owner).setEnabledState(ButtonState.DISABLED);
				break;
			}
			case 9: {
				app.action2.PurchaseAction action = (app.action2.PurchaseAction) this.context;
				((SettingsPanel) action.context).panel.pushCommand(new RemoveAction(this.value, 3));
				break;
			}
		}
	}

	@Override
	public void onDone() {
	}

	/**
	 * Kind 10: asks the page's network service for the logs of the last value days, showing a
	 * "downloading..." label meanwhile.
	 */
	@Override
	public void onAction() {
		LogActionHandler handler = (LogActionHandler) this.context;
		Label label = Strings.formatLabel("downloading[i18n]: downloading", new StringBuilder(), "...", false);
		long end = DateTime.currentMillis();
		long start = end - this.value * 24L * 60L * 60L * 1000L;
		handler.page.settings.queryRange(new TaskCallback(this, label, 13), new DateTime(start), new DateTime(end));
	}
}
