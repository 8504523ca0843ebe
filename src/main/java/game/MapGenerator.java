package game;

/**
 * Whether a scenario's map is generated: a generated map gets a different layout for each new
 * game. Off by default, so a scenario plays on its standard map.
 */
public final class MapGenerator {
	private boolean enabled;

	public final boolean isEnabled() {
		return enabled;
	}

	public final void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}
}
