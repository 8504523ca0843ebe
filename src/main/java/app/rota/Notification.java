package app.rota;

/**
 * One parameter of an endpoint as the API page lists it: its name, a text key of what it means,
 * and whether it may be left out.
 */
public final class Notification {
	public final String key;
	public final String value;

	/**
	 * Whether the parameter is optional.
	 */
	public final boolean secure;

	public Notification(String key, String value, boolean secure) {
		this.key = key;
		this.value = value;
		this.secure = secure;
	}
}
