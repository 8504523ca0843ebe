package app.rota;

import android.util.Base64;
import app.collect.OrderedStore;
import app.error.IoError;
import app.modpack.ObjectCodec;

/**
 * The rota of the game's services: one entry per service type with the hosts that serve it, kept
 * in the order the entries were added. A later entry for the same service replaces the earlier.
 */
public final class RotaRegistry {
	public static final ObjectCodec CODEC = new ObjectCodec(19);

	public OrderedStore<ServiceType, RotaEntry> entries = new OrderedStore<>();

	public RotaRegistry() {
	}

	/**
	 * Adds the entry under its service.
	 */
	public final void add(RotaEntry entry) {
		entries.put(entry.service, entry);
	}

	/**
	 * The entry of the service, or null where the rota names no host for it.
	 */
	public final RotaEntry get(ServiceType service) {
		return entries.order.get(service);
	}

	public final int size() {
		return entries.getCount();
	}

	public final RotaEntry getEntry(int index) {
		return entries.getValue(index);
	}

	/**
	 * One line a service: its type and the hosts that serve it, in the order of the entries.
	 */
	public final String describe() {
		StringBuilder text = new StringBuilder();
		for (int i = 0; i < size(); i++) {
			RotaEntry entry = getEntry(i);
			if (i > 0) {
				text.append('\n');
			}
			text.append(entry.service).append(": ").append(entry.hosts);
		}
		return text.toString();
	}

	/**
	 * The registry as the text of its file: its encoded form in Base64.
	 */
	public final String entries() throws IoError {
		return Base64.encodeToString(CODEC.serialize(this), Base64.NO_WRAP);
	}

	/**
	 * Reads a registry from the text that entries gives.
	 */
	public static RotaRegistry parse(String text) {
		return (RotaRegistry) CODEC.deserialize(Base64.decode(text, Base64.NO_WRAP));
	}
}
