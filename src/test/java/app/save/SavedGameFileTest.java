package app.save;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static app.save.CampaignFileTest.into;
import static app.save.CampaignFileTest.pack;
import static app.save.CampaignFileTest.result;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ai2.JoinCommands;
import app.android.RunningApp;
import app.codec.RouteState;
import app.menu.StateMenu;
import app.server.GameContext;
import app.server.RemoteSession;
import app.time.DateTime;
import app.vfs.ByteSink;
import app.vfs.VfsFile;
import app.version.ReleaseInfo;
import game.assets.Campaign;
import game.mission.World;
import game.persistence.GameSave;
import game2.PlayerInfo;
import game2.PlayerSlot;
import spawn.Squad;

/**
 * The files of saved games (GameSave, sav/), written and read back by the game's own tasks: a
 * signature and the game's info in one block, the compressed game in the next.
 */
@RunWith(RobolectricTestRunner.class)
public class SavedGameFileTest {

	/** Saves copies of a running skirmish match by its session, under the names in order; waits for the last. */
	static void saveCopies(RunningApp game, String... names) throws Exception {
		Campaign skirmish = pack("0001748240-df8b-0020-000000-00000001");
		Object[] saved = new Object[1];
		game.onGameThread(() -> {
			World match = skirmish.getMission(0).source.createChildWorld(ReleaseInfo.of(15, DateTime.ofDate(2026, 6, 27)), null, "Crossing", null, null, -1);
			PlayerInfo you = new PlayerInfo();
			you.name = "You";
			PlayerSlot slot = JoinCommands.instance.addPlayer(match, null, PlayerSlot.create(you, 0));
			// a squad of the first faction keeps a piece's route state, as a running match does
			((Squad) match.getUnit(0).slots.get(0)).routes.put(match.pieceSet.getEntry(0), RouteState.create());
			RemoteSession session = new RemoteSession(GameContext.create(match, slot), JoinCommands.instance,
					GameSave.getInstance().getPathFor(match.host), GameSave.getInstance());
			for (int i = 0; i < names.length - 1; i++) {
				session.saveAs(core.DoneCallback.EMPTY, names[i]);
			}
			session.saveAs(new core.DoneCallback() {
				public void onDone() {
					saved[0] = true;
				}

				public void onError(Exception error) {
					saved[0] = error;
				}
			}, names[names.length - 1]);
			return true;
		});
		assertEquals(true, result(game, saved));
	}

	/**
	 * Two copies of a running match are two saved games with their names; the second loads back with
	 * the match's world and its squad's route state (saving leaves the match's routes in place); a
	 * file whose signature is broken is refused with the code's message.
	 */
	@Test
	public void savedGamesAreListedLoadedAndCheckedForTheirSignature() throws Exception {
		RunningApp game = RunningApp.start();
		game.waitForScreen(StateMenu.class);
		saveCopies(game, "Copy A", "Copy B");
		Object[] listed = new Object[1];
		game.onGameThread(() -> {
			GameSave.getInstance().loadAll(into(listed), GameSave.getInstance().getFolderPath());
			return true;
		});
		SaveSlot[] slots = (SaveSlot[]) result(game, listed);
		assertEquals(2, slots.length);
		assertEquals("Copy A", slots[0].entry.getName());
		assertEquals("Copy B", slots[1].entry.getName());
		Object[] loaded = new Object[1];
		game.onGameThread(() -> {
			GameSave.getInstance().loadStream(into(loaded), slots[1].path);
			return true;
		});
		World world = (World) ((GameContext) result(game, loaded)).rules;
		assertEquals(2, world.getUnitCount());
		assertEquals(4, world.getPieceCount());
		assertNotNull("the squad's route state in Copy B", ((Squad) world.getUnit(0).slots.get(0)).routes.getValue(0));
		Object[] refused = new Object[1];
		game.onGameThread(() -> {
			VfsFile file = slots[1].path;
			byte[] bytes = file.open().readBytes((int) file.length());
			bytes[4] ^= 1;
			ByteSink out = file.openWrite();
			out.write(bytes);
			out.close();
			GameSave.getInstance().loadStream(into(refused), file);
			return true;
		});
		assertEquals("Signature does not match with '" + GameSave.getInstance().binaryStore + "'.", ((Exception) result(game, refused)).getMessage());
		game.stop();
	}
}
