package app.responses;

import app.account.Team;
import app.account.UserId;
import app.async.Completion;
import app.callback.RemoteClient;
import app.codec3.IdKey;
import app.error.LevelError;
import app.ids.EntryList;
import app.ids.EntryStore;
import app.io.FlowControlReader;
import app.modpack.ModRecord;
import app.modpack.PackLocator;
import app.rpc.MapActions;
import callback.ResultListener;
import model.value.Cell;

/**
 * Reads the reply to a request that was sent with it and hands the result, or the error, to the
 * request's callback. Every reply starts with a success flag; without it, the error that the
 * server serialized follows instead of the value. The kind says what the value is:
 * <ul>
 * <li>0: no value (the bundles of a pack were taken).</li>
 * <li>1: the mods that a query found, a counted list of mod records.</li>
 * <li>2: the pending packs, a counted list of their locators; the callback is a result listener.</li>
 * <li>4: no value (a registration went through, or a pack's select state was set).</li>
 * <li>8: the id of an event that was created.</li>
 * <li>11: no value (the events of a calendar were prepared).</li>
 * <li>13: the state of a chat room since the revision that was sent.</li>
 * <li>14: the users connected to a chat room, a counted array of user ids.</li>
 * <li>16: the id of a quest that was created.</li>
 * <li>19, 21: a counted list of chat teams, each registered with the client that asked, so that
 * their pictures are fetched through it; the callback is a progress callback.</li>
 * </ul>
 */
public final class ResponseHandler implements MapActions {

	/** Selects how the reply is read. */
	public final int kind;
	/** The client that sent the request (kinds 19 and 21), or null. */
	public final Object source;
	/** Gets the result or the error. */
	public final Object callback;

	public ResponseHandler(Object callback, int kind) {
		this(null, callback, kind);
	}

	/**
	 * The reply to the bundles that a pack loader sends (kind 0).
	 */
	public ResponseHandler(Object source, Object callback) {
		this(source, callback, 0);
	}

	public ResponseHandler(Object source, Object callback, int kind) {
		this.kind = kind;
		this.source = source;
		this.callback = callback;
	}

	@Override
	public void onResponse(FlowControlReader reader) {
		if (!reader.readBoolean()) {
			onError((Exception) LevelError.CODEC.read(reader));
			return;
		}
		switch (kind) {
			case 1:
				((Completion) callback).onSuccess(readMods(reader));
				return;
			case 2: {
				long count = reader.readLong();
				EntryList packs = new EntryList(count);
				for (long i = 0L; i < count; i++) {
					packs.add((PackLocator) PackLocator.CREATOR.read(reader));
				}
				((ResultListener) callback).onSuccess(packs);
				return;
			}
			case 8:
			case 16:
				((Completion) callback).onSuccess(IdKey.CODEC.read(reader));
				return;
			case 13:
				((Completion) callback).onSuccess(Cell.TYPE.read(reader));
				return;
			case 14: {
				UserId[] users = new UserId[(int) reader.readLong()];
				for (int i = 0; i < users.length; i++) {
					users[i] = (UserId) UserId.CODEC.read(reader);
				}
				((Completion) callback).onSuccess(users);
				return;
			}
			case 19:
			case 21: {
				long count = reader.readLong();
				EntryStore teams = new EntryStore(count);
				for (long i = 0L; i < count; i++) {
					Team team = (Team) Team.CODEC.read(reader);
					((RemoteClient) source).register(team);
					teams.add(team);
				}
				((app.load.ResultListener) callback).onResult(teams);
				return;
			}
			case 22: {
				// The file of the pack that a card's preview asked for (PackLoader.request; source:
				// its locator): kept in the store's pack folder, then read like the packs there.
				final Completion task = (Completion) callback;
				final app.parse.ScenarioLoader loader = app.parse.ScenarioLoader.getInstance();
				final app.vfs.VfsFile file = app.config.ConfigReport.getApp().createResource(app.vfs.LocationType.STORE_CONF, loader.mapDirectory)
						.resolve(loader.fileName((PackLocator) source));
				app.vfs.ByteSink out = file.openWrite();
				try {
					out.write(reader.readBytes());
				} finally {
					out.close();
				}
				loader.loadPack(new app.async.Callback<Object>() {
					@Override
					public void onSuccess(Object deck) {
						if (deck == null) {
							task.onFailure(new app.error.IoError("Not a pack: " + file));
							return;
						}
						task.onSuccess(new packs.PackEntry(loader, file, (game.assets.Deck) deck));
					}

					@Override
					public void onFailure(Exception error) {
						task.onFailure(error);
					}
				}, (app.vfs.Openable) file, false);
				return;
			}
			default:
				// 0, 4, 11: the flag is all there is.
				((Completion) callback).onSuccess();
				return;
		}
	}

	@Override
	public void onError(Exception error) {
		switch (kind) {
			case 2:
				((ResultListener) callback).onError(error);
				return;
			case 19:
			case 21:
				((app.load.ResultListener) callback).onFailure(error);
				return;
			default:
				((Completion) callback).onFailure(error);
				return;
		}
	}

	/** A counted list of mod records. */
	private static EntryStore readMods(FlowControlReader reader) {
		long count = reader.readLong();
		EntryStore mods = new EntryStore(count);
		for (long i = 0L; i < count; i++) {
			mods.add((ModRecord) ModRecord.CREATOR2.read(reader));
		}
		return mods;
	}
}
