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

	/*
	 * The services of the game's rota, as the service classes name them: all lists them before
	 * those classes are loaded (a rota built for a stage has an entry for each).
	 */
	static {
		for (String name : new String[] {"user", "lang", "idol", "lair", "bond", "code", "note", "scan", "meta", "pool", "sale", "cash"}) {
			valueOf(name);
		}
	}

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

	/**
	 * Types are told apart by their names, so a type read from a rota file is the one that its
	 * service class made.
	 */
	@Override
	public boolean equals(Object other) {
		return other instanceof ServiceType && ((ServiceType) other).name.equals(name);
	}

	@Override
	public int hashCode() {
		return name.hashCode();
	}

	@Override
	public String toString() {
		return name;
	}
}
