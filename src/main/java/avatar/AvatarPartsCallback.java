package avatar;

import app.avatar.AvatarAssembly;

/**
 * Gets the avatar parts once they are loaded, or the error that stopped the load.
 */
public interface AvatarPartsCallback {

	void succeed(AvatarAssembly[] parts);

	void fail(Exception error);
}
