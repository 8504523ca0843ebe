package app.chat;

import app.inject.Injector;

/**
 * A chat screen as its requests see it: the services that were injected into it, whose injector
 * holds the chat component.
 */
public final class ChatScreen {

	/** What the screen was handed: the injector that its parts came from. */
	public static final class Services {
		public final Injector injector;

		public Services(Injector injector) {
			this.injector = injector;
		}
	}

	public final Services services;

	public ChatScreen(Services services) {
		this.services = services;
	}
}
