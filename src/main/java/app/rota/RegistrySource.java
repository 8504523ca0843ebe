package app.rota;

import app.callback.ResultCallback;

/**
 * Where the service rota comes from: load hands a copy of the registry to the callback, or the
 * error that stopped it.
 */
public interface RegistrySource {

	void load(ResultCallback callback);
}
