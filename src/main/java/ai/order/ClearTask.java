/*
 * Resets the squad's task, then hands each sub-squad's role to activateSquad, always taking the
 * first entry, until none remain, and returns 1 | 1 << 24.
 */
package ai.order;

import app.collect.OrderedStore;

import app.squad.Squad;
import app.squad.Squad2;
import app.squad.SquadRole;

import app.hud.SessionContext;

public final class ClearTask extends NamedAction {
	
	public ClearTask(int num) {
		super(num);
	}
	
	@Override
	public int evaluate(Object context, Object squad) {
		SessionContext c = (SessionContext) context;
		Squad ins = (Squad) squad;
		
		ins.task.reset();
		
		// The loop only ends once squadsByRole is empty, so each activateSquad call must shrink
		// that list.
		while (true) {
			OrderedStore hired = ins.squadsByRole;
			if (hired.list.size <= 0) {
				return 1 | 1 << 24;
			}
			Squad2 f = (Squad2) hired.getValue(0);
			SquadRole role = f.mode;
			ins.activateSquad(c, role);
		}
	}
	
	@Override
	public void reset() {
		// nothing to do
	}
	
	@Override
	public String label() {
		return "Clear";
	}
	
}
