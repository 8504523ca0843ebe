/*
 * Sits between a download and the asset cache: it forwards errors to the wrapped callback, and on
 * success detects the file format from the downloaded bytes, picks a temporary file with a
 * matching extension, and hands both to AssetCache.loadFromBytes. Both kinds behave the same
 * except for the number passed to the FailureCallback it creates.
 */
package app.android;

import app.asset.AssetCache;
import app.asset.Signature2;
import app.backend2.TextKey;
import app.cache.locale.FailureCallback;
import app.film.Sound2;
import app.task.ProgressCallback;
import app.vfs.Openable;
import app.vfs.VfsFile;

public final class ImageLoadCallback extends ProgressCallback {

	public final int kind;
	public final GdxApplication owner;
	public final ProgressCallback callback;
	public final Openable loadTarget;
	/** What is downloaded, as failure logs name it. */
	public final TextKey path;

	public ImageLoadCallback(GdxApplication owner, ProgressCallback callback, TextKey key, Openable loadTarget, int kind) {
		this.kind=kind;
		this.owner=owner;
		this.callback = callback;
		this.loadTarget = loadTarget;
		this.path = key;
	}

	@Override
	public void onError(Exception error) {
		// Forwards the error first and then frees the owner's load slot, whatever the kind.
		switch(this.kind) {
			case 0:  {
				this.callback.onError(error);
				GdxApplication.releaseLoadSlot(this.owner);
				break;
			}
			default:
				this.callback.onError(error);
				GdxApplication.releaseLoadSlot(this.owner);
		}
	}

	@Override
	public void onResult(Object result) {
		Signature2 signature;
		String extension;
		VfsFile file;

		switch(this.kind) {
			case 0:
				// The result must be a byte array, or the cast throws ClassCastException. Bytes
				// that match no known signature still load, into a temporary file with the
				// extension "unknown".
				byte[] data = (byte[])result;
				signature = Sound2.FORMATS.findMatch(data);
				if(signature != null) {
					extension = signature.getExtension();
				} else {
					extension = "unknown";
				}

				file = this.owner.getTempResource(extension);
				// This callback and the temporary file travel together in the FailureCallback
				// handed to the cache.
				AssetCache.loadFromBytes(new FailureCallback(this, file, 15), (byte[])result, file);
				break;

			default:
				signature = Sound2.FORMATS.findMatch((byte[])result);
				if(signature != null) {
					extension = signature.getExtension();
				} else {
					extension = "unknown";
				}

				file = this.owner.getTempResource(extension);

				AssetCache.loadFromBytes(new FailureCallback(this, file, 16), (byte[])result, file);
		}

	}
}
