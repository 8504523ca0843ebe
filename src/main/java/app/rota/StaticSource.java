package app.rota;

import app.callback.ResultCallback;

/**
 * A registry source that always answers with the same registry, given when it is made (kind 0:
 * the rota built for a fixed stage). Each load hands on a copy, so callers cannot change it.
 */
public final class StaticSource implements RegistrySource {
	public final RotaRegistry registry;
	public final int kind;

	public StaticSource(RotaRegistry registry, int kind) {
		this.registry = registry;
		this.kind = kind;
	}

	@Override
	public final void load(ResultCallback callback) {
		callback.succeed((RotaRegistry) RotaRegistry.CODEC.copyOf(registry));
	}
}
