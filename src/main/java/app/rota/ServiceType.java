package app.rota;

import java.util.ArrayList;

/**
 * One of the game's services (user, chat, lang, pool, ...), named by its key. Each type made
 * is registered, so all lists them and valueOf finds one again by its name.
 */
public final class ServiceType {
	private static final ArrayList<ServiceType> TYPES = new ArrayList<>();

	public final String name;
	public final String key;

	public ServiceType(String name) {
		this.name = name;
		this.key = name;
		synchronized (TYPES) {
			TYPES.add(this);
		}
	}

	/**
	 * Every service type made so far, in the order they were made.
	 */
	public static ServiceType[] all() {
		synchronized (TYPES) {
			return TYPES.toArray(new ServiceType[0]);
		}
	}

	/**
	 * The type with the given name; a name not yet known makes a new type.
	 */
	public static ServiceType valueOf(String name) {
		synchronized (TYPES) {
			for (ServiceType type : TYPES) {
				if (type.name.equals(name)) {
					return type;
				}
			}
		}
		return new ServiceType(name);
	}

	@Override
	public String toString() {
		return name;
	}
}
