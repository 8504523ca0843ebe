package app.inject;

/**
 * What a screen's services were built from: the component that hands the screen its parts (for
 * the chat screen, the chat component with the client holder).
 */
public final class Injector {
	public final Object component;

	public Injector(Object component) {
		this.component = component;
	}
}
