package app.codec7;

/**
 * Status of a competition's kind (CompetitionSpec.getStatus): rooms of a kind that is not enabled
 * are ignored by the lobby.
 */
public final class CompetitionStatus {
	public final boolean enabled;

	public CompetitionStatus(boolean enabled) {
		this.enabled = enabled;
	}

	public final boolean isEnabled() {
		return enabled;
	}
}
