package callbacks;

/**
 * The screen on which a product is sent as a gift to another user; parent is the screen that
 * opened it, which shows the status once the gift is sent.
 */
public class GiftScreen {

	public final Object parent;

	public GiftScreen(Object parent) {
		this.parent = parent;
	}
}
