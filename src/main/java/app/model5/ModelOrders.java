package app.model5;

/**
 * Order settings of a moving model: its starting queue, and whether it starts paused.
 */
public final class ModelOrders {
	public final ModelOrderQueue queue = new ModelOrderQueue();
	public boolean paused;
}
