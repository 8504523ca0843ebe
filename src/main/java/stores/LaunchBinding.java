package stores;

/**
 * What a game setup's launch callback (kind 2 of app.ui12.ActionCallback) works on: the setup
 * screen whose game starts, the content hidden and the loading view shown while the launch is
 * busy, and the provider whose navigator reloads the host once it is done.
 */
public final class LaunchBinding {
	public final Object screen;
	public final Object content;
	public final Object loading;
	public final Object provider;

	public LaunchBinding(Object screen, Object content, Object loading, Object provider) {
		this.screen = screen;
		this.content = content;
		this.loading = loading;
		this.provider = provider;
	}
}
