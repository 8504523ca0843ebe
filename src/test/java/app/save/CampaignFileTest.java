package app.save;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ai2.JoinCommands;
import app.android.RunningApp;
import app.asset.AsyncLoader;
import app.asset.ValueHolder;
import app.collect.ObjectList;
import app.parse.ScenarioLoader;
import app.server.LocalSession;
import app.vfs.VfsFile;
import game.assets.Campaign;
import game.mission.Mission;
import game.persistence.SharedState;

/**
 * A campaign's progress file (SharedState, gig/), written and read back by the game's own tasks: a
 * signature and the campaign's header in one block, the compressed mission in the next.
 */
@RunWith(RobolectricTestRunner.class)
public class CampaignFileTest {

	static Campaign pack(String id) throws Exception {
		return ScenarioLoader.getInstance().parse(Files.readAllBytes(Paths.get("src/main/assets/user_rco/map/map_" + id + ".rcob")));
	}

	/** Waits for the value that a store's callback hands over. */
	static Object result(RunningApp game, Object[] slot) {
		return game.waitFor("the store's answer", () -> slot[0]);
	}

	static app.async.Callback<Object> into(Object[] slot) {
		return new app.async.Callback<Object>() {
			@Override
			public void onSuccess(Object value) {
				slot[0] = value;
			}

			@Override
			public void onFailure(Exception error) {
				slot[0] = error;
			}
		};
	}

	/** The campaign list's load (ActionTask kind 18) finds a campaign that its session saved, with its name and progress. */
	@Test
	public void aSavedCampaignIsListedWithItsProgress() throws Exception {
		RunningApp game = RunningApp.start();
		game.waitForScreen(app.menu.StateMenu.class);
		Campaign story = pack("0001748231-df8b-0020-000000-00000001");
		Object[] saved = new Object[1];
		game.onGameThread(() -> {
			Mission mission = story.stage.source.create(story.stage.name);
			mission.getStage(0).hidden = true;
			VfsFile file = SharedState.getInstance().getPathFor(mission.state);
			new LocalSession(mission, JoinCommands.instance, file, SharedState.getInstance()).save(new core.DoneCallback() {
				public void onDone() {
					saved[0] = file;
				}

				public void onError(Exception error) {
					saved[0] = error;
				}
			});
			return true;
		});
		assertTrue(String.valueOf(saved[0]), result(game, saved) instanceof VfsFile);
		Object[] listed = new Object[1];
		game.onGameThread(() -> {
			SharedState store = SharedState.getInstance();
			VfsFile[] files = store.getPathFor(null).getParent().listFiles2();
			ObjectList campaigns = new ObjectList(4, true);
			for (VfsFile file : files) {
				if (file.getPath().endsWith(store.extension)) {
					campaigns.add(file);
				}
			}
			AsyncLoader loader = new AsyncLoader(false);
			ValueHolder[] holders = new ValueHolder[campaigns.size];
			for (int i = 0; i < campaigns.size; i++) {
				holders[i] = new ValueHolder(null);
				store.loadFrom(loader.newDecodedLoad(holders[i]), (app.vfs.Openable) campaigns.get(i), false);
			}
			loader.setCallDone(new app.tasks.CallbackTask(store, holders, campaigns, into(listed), 8));
			return true;
		});
		SaveSlotRef[] slots = (SaveSlotRef[]) result(game, listed);
		assertEquals(1, slots.length);
		assertEquals("BorderWar[i18n]: Border War", slots[0].entry.owner);
		assertEquals(1, slots[0].entry.level);
		assertEquals(2, slots[0].entry.rank);
		game.stop();
	}
}
