/*
 * Serves a quest collection's scene and game data by delegating to its sync task and effect
 * manager. The constructor rejects a task with no main game, then registers cast icons; pause
 * unregisters them and pauses the effects. The camera comes from the actor that the game data
 * attaches for the replay player, or from the collection's null renderer when nothing is attached.
 */
package app.quest.session;

import actor.Actor;
import actor.NullRenderer;
import actor.Renderer;
import app.scene.SceneView;
import app.server.GameSource;
import app.server.SyncTask;
import app.view5.Screen;
import app.view5.ScreenController;
import app.vfs.Openable;
import app.error2.ArenaException;
import game.assets.EffectManager;
import game.mission.Mission;
import cursors.CursorSet;
import resources.Resources;
import sound.SoundSet;

/** The model for a Quest-type collection. */
public final class QuestCollection implements SceneView, GameSource {
	
	public final NullRenderer nullRenderer;	
	public final EffectManager effects;
	public final Openable file;
	public final SyncTask task;
	/** The campaign being played in this collection. */
	public final QuestCampaigns campaigns = new QuestCampaigns();
	/** The callbacks that wait on this collection. */
	public final QuestListeners listeners = new QuestListeners();
	
	public QuestCollection(Openable file, EffectManager effects, SyncTask task) {
		// This check runs before any field is set, so a rejected task leaves no cast icons
		// registered.
		if (task.getMainGame() == null)
			throw new ArenaException("Collection not of type Quest.", 0);
		this.task = task;
		this.file = file;
		this.effects = effects;
		effects.registerCastIcons();
		nullRenderer = new NullRenderer(this);
	}
	
	@Override public final ScreenController getGameData() { return task.getGameData(); }
	@Override public final void pause() { effects.unregisterCastIcons(); effects.pause(); }
	@Override public final Screen getSettings() { var task = this.task;
		return task.getGameData().attach(task.getMainGame().replay.player.id); }
	/**
	 * Casts the attached screen to Actor; a null screen yields the null renderer.
	 */
	@Override public final Renderer getCamera() { var asset = (Actor) getSettings();
		return asset != null ? asset.renderer : nullRenderer; }
	@Override public final EffectManager getTileSource() { return effects; }
	/** The sounds and cursors of the quest's map view; none is loaded until the view loads them. */
	private final Resources resources = new Resources(new SoundSet(), new CursorSet());
	@Override public final Resources getResources() { return resources; }
	@Override public final Mission getState() { return task.getMainGame(); }
}
