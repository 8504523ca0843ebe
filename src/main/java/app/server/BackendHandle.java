package app.server;

import actor.Actor;
import alter.Alter;
import app.account.Account;
import app.account.UserId;
import app.bundles.ui.LoadCallback;
import app.modpack.ModInfo;
import app.view5.ScreenController;
import callbacks.ActionCallback;
import codec2.ActorInput;
import game.mission.Mission;
import pulse.Pulse;
import tasks.VoidCallback;

/**
 * The backend that a match runs on: it takes the players' actions and inputs, hands back the
 * alters that the match applies, and saves and finishes the game. LocalSession runs a
 * single-player game, RemoteSession a saved game with a rotating turn.
 */
public abstract class BackendHandle {

	/** Set once the match is paused or left: tick then requests no more commands. */
	public boolean stopped;

	public abstract void sendAction(ActionCallback callback, Actor actor);

	public abstract void sendInit(StartupCallback callback);

	public abstract void sendJoin(LoadCallback callback, Actor actor, Pulse pulse);

	public abstract void sendInput(ActorInput input);

	/** Called each frame: moves the backend's pending work on. */
	public abstract void tick();

	public abstract void saveGame(VoidCallback callback);

	public abstract void saveGame(VoidCallback callback, String name);

	public abstract void finish(VoidCallback callback);

	public abstract void dispose();

	public abstract Account findAccount(UserId key);

	public abstract Account currentAccount();

	/** The next alter to apply, left in place; null when none is queued. */
	public abstract Alter peekAlter();

	/** Takes the next alter to apply; null when none is queued. */
	public abstract Alter pollAlter();

	public abstract int countCode88();

	/** The game logic that the match runs on. */
	public abstract ActionHandler getHost();

	public abstract Placement getPlacement();

	public abstract Mission getMission();

	public abstract ScreenController getScreenController();

	public abstract ModInfo getModInfo();

	public abstract int getMaxPlayers();

	public abstract boolean isRemote();

	public abstract boolean hasStorage();
}
