/*
 * Acts as one adapter behind four callback interfaces, casting its untyped primary and secondary
 * fields and its index to what each callback needs: selection forwarding, sizes from an image
 * loader, a tick handler on a game controller, and a value handler that opens server info for one
 * slot. Each method relies on the fields already holding the types it casts to.
 */
package app.editor3;

import actor.Actor;
import app.work.Selection;
import app.action2.ResultCallback;
import effect.CheatDetectedAction;
import app.ids.IntCode;
import app.error.FatalError;
import app.forms.SelectionListener;
import controller.GameController;
import app.checkout.ImageLoader;
import ai2.InputQueue;
import app.panels.SizeSource;
import app.serverlist.ArmamentPanel;
import app.serverlist.ServerInfoPanel;
import app.boot.MenuItem;
import async.ErrorHandler;
import app.report.ErrorHub;
import app.ui8.ActorListener;
import app.ui8.StringListener;
import app.util.ArrayUtils;

public final class BitFlag implements SizeSource, ActorListener, SelectionListener, StringListener {
	public int index;
	public Object primary;
	public Object secondary;

	@Override
	public void onSelect(Selection selection) {
		((SelectionListener)this.secondary).onSelect(selection);
	}

	@Override
	public int getHeight() {
		// The height is fixed; only the width depends on the loader.
		return 60;
	}

	@Override
	public int getWidth() {
		ImageLoader bo = (ImageLoader) this.primary;
		if(!bo.enabled || bo.isHighRes()) {
			return ImageLoader.getMaxDimension(bo);
		}
		// When the loader is enabled and not high-res, index 0 with a parent takes 64. Otherwise
		// the width is half of what remains after 64; for a maximum of 200 that is (200 - 64) / 2
		// = 68.
		return (((MenuItem)this.secondary).parent != null && this.index == 0) ? 64 
			: ((ImageLoader.getMaxDimension(bo) - 64) / 2);
	}

	@Override
	public void onTick(Actor actor) {
		// Here index counts ticks: the body runs on every seventh call, and the counter then
		// restarts at 0.
		if(++this.index >= 7) {
			this.index = 0;
			GameController scr = (GameController) this.primary;
			if(scr.isOffline() && scr.host.getPending() == null) {
				// If the ticked actor is the controller's settings actor, with two nulls counting
				// as equal, an action carrying that actor's id (or null) is queued and the tick
				// ends.
				if(ArrayUtils.equalsNullSafe(actor, scr.getSettings())) {
					InputQueue queue = scr.tracker;
					IntCode noId = null;
					CheatDetectedAction action = new CheatDetectedAction();
					action.player = (actor != null) ? actor.def.id : noId;
					queue.submitInput(action);
					return;
				}
				// Past this point the game query needs settings that have a user and a ticked
				// actor that has none.
				if(scr.getSettings() == null || !scr.getSettings().hasUser() || actor.hasUser()) {
					return;
				}
				ErrorHandler sink = ErrorHub.handler;
				if(!scr.isJoined()) {
					FatalError error = new FatalError("GameSwapNotPossibleNotJoined[i18n]: Swap not possible: not joined!", null, 0);
					sink.report(error);
					return;
				}
				scr.host.queryGame(new ResultCallback(scr, 20), actor);
			}
		}
	}

	@Override
	public void onValue(String value) {
		GameController scr = (GameController) this.primary;
		new ServerInfoPanel(scr).showEntry(((ArmamentPanel)this.secondary).slotModels[this.index], null);
	}


	public BitFlag() {}

	public BitFlag(int index, String primary, String secondary) {
		// Accepts 0 to 31, the bit positions of an int; 32 throws.
		if(index < 0 || index > 31) {
			throw new IllegalArgumentException("Bit needs to be between 0 and 31 but was " + index + ".");
		}
		this.index = index;
		this.primary = primary;
		this.secondary = secondary;
	}
}
