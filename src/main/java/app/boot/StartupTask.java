/*
 * Runs a startup job chosen by kind. Kind 0 stores the default bank's M, F and O entries in
 * CachedRules.rulesByDifficulty slots 0 to 2 and caps the counter. Any other kind shows a
 * NullLayer.
 */
package app.boot;

import app.pixel.Canvas;
import app.profile.Gender;
import state.StateHandler;
import game.assets.BankHolder;
import game.sfx.GfxBase;
import game2.CachedRules;
import app.math.MathUtil;
import app.task.BaseTask;
import widget3.NullLayer;

public final class StartupTask extends BaseTask {

	public final int kind;

	public StartupTask(int kind) {
		this.kind = kind;
	}

	@Override
	public final void run() {
		switch (this.kind) {
		case 0:
			GfxBase first = BankHolder.defaultBank.getEntryFor(Gender.M);
			GfxBase second = BankHolder.defaultBank.getEntryFor(Gender.F);
			GfxBase third = BankHolder.defaultBank.getEntryFor(Gender.O);
			Canvas[] slots = CachedRules.rulesByDifficulty;
			slots[0] = first;
			slots[1] = second;
			slots[2] = third;
			int next = CachedRules.counter + 1;

			// Loads MathUtil's static state.
			int[] values = MathUtil.values;
			// Sets counter to min(counter + 1, 1): 0 or 5 give 1, and -3 gives -2.
			CachedRules.counter = 1 > next ? next : 1;
			break;
		default:
			StateHandler.show(new NullLayer());
		}

	}
}
