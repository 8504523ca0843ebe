package app.client;

/**
 * The callback of the settings' storage directories: once a storage path is changed, the settings
 * (target) are written, so the new path holds on the next start. The kind is kept; 0 is the only
 * one created.
 */
public final class StorageCallback implements Runnable
{
	public final GameSettings target;
	public final int kind;

	public StorageCallback(GameSettings target, int kind)
	{
		this.target = target;
		this.kind = kind;
	}

	@Override
	public final void run()
	{
		this.target.save();
	}
}
