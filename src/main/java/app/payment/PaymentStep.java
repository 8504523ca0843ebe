package app.payment;

import app.daemon.ComponentProvider;
import app.room.CreateRoomView;

/**
 * A step of filling the room creation form that runs on a service (kind 1: the form's content,
 * run on the telemetry service): the view whose form it fills and the client's context.
 */
public final class PaymentStep {
	public final CreateRoomView view;
	public final ComponentProvider context;
	public final int kind;

	public PaymentStep(CreateRoomView view, ComponentProvider context, int kind) {
		this.view = view;
		this.context = context;
		this.kind = kind;
	}
}
