package app.callback;

import app.asset.ChainedLoader;
import app.asset.Holder;
import app.async.Callback;
import app.async.Completion;
import app.client.InventoryTask;
import app.collect.ObjectList;
import app.crash.Diagnostics;
import app.film.Sound2;
import app.inventory.Inventory;
import app.load.LoadCallback;
import app.server.TaskHolder;
import app.task.TaskCallback;
import app.view4.MatchLoader;
import app.vfs.VfsFile;
import async.ProgressCallback;

/**
 * One step of a job that ends a load or a request: the kind tells what owner and payload are and
 * where the outcome goes. Kind and arguments must match or the casts fail.
 * <ul>
 * <li>2, 3: a folder sync for a TaskCallback; the sort key goes on to the TaskCallback's first
 * callback.</li>
 * <li>4: a Sound2's bytes written to its temp file; the waiting play requests then go on.</li>
 * <li>5: the strings file written to a library folder; the outcome goes to the owner callback.</li>
 * <li>8: every room of a MatchLoader fetched; the rooms go to its listener.</li>
 * <li>9: a bundle's definitions imported into the builder; the builder goes to the
 * InventoryTask's listener.</li>
 * <li>10: the assets of a definition group loaded; the errors they collected go to the group,
 * which then ends.</li>
 * <li>11, 14: a server request answered; the outcome goes to the payload callback.</li>
 * <li>12: a bargain sent; the bargains are fetched again for the waiting InventoryTask.</li>
 * <li>13: a free product granted; the outcome goes to the payload callback.</li>
 * <li>16: every balance fetched; the values go to the owner callback.</li>
 * <li>17: a sync task initialised; the task goes to the payload callback, which completes with it.</li>
 * </ul>
 */
public final class CallbackTask extends LoadCallback implements PendingTask {

	public final int kind;
	public final Object owner;
	public final Object payload;

	/**
	 * The boolean only picks this argument order; it is not stored.
	 */
	public CallbackTask(int kind, Object owner, Object payload, boolean unused) {
		this.kind = kind;
		this.owner = owner;
		this.payload = payload;
	}

	/**
	 * Same fields as the four-argument constructor; the payload comes first here.
	 */
	public CallbackTask(Object payload, Object owner, int kind) {
		this.kind = kind;
		this.owner = owner;
		this.payload = payload;
	}

	@SuppressWarnings("unchecked")
	private static Completion<Object> completion(Object callback) {
		return (Completion<Object>) callback;
	}

	@Override
	public void onDone() {
		switch (kind) {
		case 2:
		case 3:
			// Both kinds hand the key on; they differ only in the request that started them.
			completion(((TaskCallback) owner).first).onSuccess(payload);
			return;
		case 4:
			cached((Sound2) owner, (VfsFile) payload, null);
			return;
		case 5:
			Diagnostics.logInfo("Strings written to \"" + payload + "\".");
			completion(owner).onSuccess();
			return;
		case 8: {
			Object[] rooms = values((Holder[]) payload);
			completion(((MatchLoader) owner).listener).onSuccess(rooms);
			return;
		}
		case 9:
			completion(((InventoryTask) owner).listener).onSuccess(payload);
			return;
		case 10: {
			// The group's assets are all loaded; each error they collected counts as a failed
			// request of the group.
			ChainedLoader group = (ChainedLoader) owner;
			ObjectList errors = (ObjectList) payload;
			for (int i = 0; i < errors.size; i++) {
				group.addRequest();
				group.onFailure((Exception) errors.get(i));
			}
			// nothing follows the assets: the group is done
			group.setCallNext(Steps.EMPTY);
			return;
		}
		case 12:
			// The bargain is stored on the server; fetching the bargains again ends in the task.
			((Inventory) owner).addBargains((Callback) payload, null);
			return;
		case 16:
			// the products of the balance keys (Inventory.fetchBalances), one a key
			Object[] products = values((Holder[]) payload);
			completion(owner).onSuccess(java.util.Arrays.copyOf(products, products.length, app.inventory.Product[].class));
			return;
		case 17:
			((ProgressCallback) payload).complete(((TaskHolder) owner).task);
			return;
		default:
			// 11, 13, 14
			completion(payload).onSuccess();
			return;
		}
	}

	@Override
	public void onFailure(Exception exception) {
		switch (kind) {
		case 2:
		case 3:
			completion(((TaskCallback) owner).first).onFailure(exception);
			return;
		case 4:
			cached((Sound2) owner, null, exception);
			return;
		case 5:
		case 16:
			completion(owner).onFailure(exception);
			return;
		case 8:
			((MatchLoader) owner).listener.onFailure(exception);
			return;
		case 9:
			completion(((InventoryTask) owner).listener).onFailure(exception);
			return;
		case 10: {
			ChainedLoader group = (ChainedLoader) owner;
			group.addRequest();
			group.onFailure(exception);
			group.setCallNext(Steps.EMPTY);
			return;
		}
		case 12:
			((InventoryTask) payload).onFailure(exception);
			return;
		case 17:
			((ProgressCallback) payload).fail(exception);
			return;
		default:
			// 11, 13, 14
			completion(payload).onFailure(exception);
			return;
		}
	}

	@Override
	public void onProgress(float progress) {
		switch (kind) {
		case 8:
			((MatchLoader) owner).listener.onProgress(progress);
			return;
		case 10:
			((ChainedLoader) owner).updateProgress(progress);
			return;
		case 16:
			completion(owner).onProgress(progress);
			return;
		default:
			// The other kinds report only their outcome.
			return;
		}
	}

	/**
	 * Ends the caching of a sound: with a file, play requests use it from now on; without one,
	 * they decode the bytes in memory. A sound released meanwhile drops the file. The requests
	 * that waited are then made again.
	 */
	private static void cached(Sound2 sound, VfsFile file, Exception error) {
		Object[] waiting;
		synchronized (sound.lock) {
			if (sound.retainCount == 0) {
				if (file != null) {
					file.delete();
				}
				return;
			}
			if (file != null) {
				sound.cached = file;
			} else {
				Diagnostics.logWarnMessage("Sound could not be cached (" + error + "); playing from memory.");
				sound.loadDeferred = true;
			}
			waiting = new Object[sound.pendingCallbacks.size];
			for (int i = 0; i < waiting.length; i++) {
				waiting[i] = sound.pendingCallbacks.get(i);
			}
			sound.pendingCallbacks.clear();
		}
		for (Object request : waiting) {
			completion(request).onSuccess();
		}
	}

	private static Object[] values(Holder[] holders) {
		Object[] values = new Object[holders.length];
		for (int i = 0; i < holders.length; i++) {
			values[i] = holders[i].value;
		}
		return values;
	}
}
