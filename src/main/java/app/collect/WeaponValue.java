package app.collect;

import app.action3.RemoveAction;
import app.boot.DispatchTask;
import app.client.GameSettings;
import app.dashboard.LogActionHandler;
import app.editor6.SettingsPanel;
import app.gameui.Callback;
import app.gameui.Label;
import app.gui.column.Strings;
import app.io.ChunkedReader;
import app.io.DataInputReader;
import app.io.DataOutputWriter;
import app.io.FlowControlReader;
import app.io.ForwardingReader;
import app.io.OutputDelegate;
import app.io.RequestWriter;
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
	 * is opened from the source on first use.
	 */
	public RequestWriter acquire(Long threadId) {
		RequestWriter[] writers = this.writers;
		int slot = threadId == null ? 0 : (int) Math.floorMod(threadId.longValue(), (long) writers.length);
		synchronized (writers) {
			RequestWriter writer = writers[slot];
			if (writer == null) {
				final ByteStream stream = ((StreamSource) this.context).open();
				writer = new RequestWriter(new DataOutputWriter(new OutputDelegate(stream))) {
					/**
					 * The reply comes back on the same stream: the success flag, then the value or
					 * the error, handed to the handler once it has arrived. A result listener (as
					 * Builder's requests have) reads the flag itself.
					 */
					@Override
					public void send(Object handler) {
						new FlowControlReader(new DataInputReader(new ForwardingReader(new ChunkedReader(stream))))
								.onDrain(reader -> {
									if (handler instanceof app.pipeline.ResultListener) {
										((app.pipeline.ResultListener) handler).onResult(reader);
									} else {
										((ResultHandler) handler).handleResult(new ResultHolder(reader));
									}
								});
						stream.commit();
					}
				};
				writers[slot] = writer;
			}
			return writer;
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
