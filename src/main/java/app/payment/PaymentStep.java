package app.payment;

import app.advice.LabelElement;
import app.async.AsyncCallback;
import app.crash.Diagnostics;
import app.daemon.ComponentProvider;
import app.gui.column.Strings;
import app.model4.LinearLayout;
import app.ranking2.RankedPlayer;
import app.room.CreateRoomView;
import app.theme.DefaultStyleConfig;
import app.ui8.TextItem;
import app.view4.RoomRegistry;

/**
 * A step of filling the room creation form that runs on a service (kind 1: the form's content,
 * run on the telemetry service): the view whose form it fills and the client's context. It gets
 * the rooms that the service lists and adds a line for each to the form.
 */
public final class PaymentStep extends AsyncCallback<RoomRegistry> {
	public final CreateRoomView view;
	public final ComponentProvider context;
	public final int kind;

	public PaymentStep(CreateRoomView view, ComponentProvider context, int kind) {
		this.view = view;
		this.context = context;
		this.kind = kind;
	}

	@Override
	public void onSuccess(RoomRegistry registry) {
		LinearLayout layout = this.view.content;
		DefaultStyleConfig styles = (DefaultStyleConfig) Diagnostics.currentGame;
		int count = registry.entries.buffer.size;
		for (int i = 0; i < count; i++) {
			RankedPlayer room = (RankedPlayer) registry.entries.get(i);
			LabelElement label = Strings.createLabelElement(styles, styles);
			layout.addChild(new TextItem(label, room.displayName), false);
		}
	}

	@Override
	public void onFailure(Exception error) {
		Diagnostics.logTraceException("Error loading rooms.", error);
	}
}
