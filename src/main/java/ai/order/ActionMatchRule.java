/*
 * Condition rule that passes when the squad's type is one of a fixed set of AmoInfo values; the
 * single-value constructor wraps its value in a one-element array.
 */
package ai.order;

import app.squad.AmoInfo;
import app.squad.Squad;

import app.behavior.SequencePlan;

import app.hud.SessionContext;

public final class ActionMatchRule extends AbstractMoveRule {
    public final AmoInfo[] actions;

    public ActionMatchRule(AmoInfo amo, SequencePlan a) {
        this(new AmoInfo[]{amo}, a);
    }

    public ActionMatchRule(AmoInfo[] actions, SequencePlan a) {
        super(a);
        this.actions = actions;
    }

    @Override
    public final boolean check(Object state, Object entity) {
        SessionContext session = (SessionContext)state;
        Squad squad = (Squad)entity;
        AmoInfo amo = squad.type;
        // Match is by reference identity against squad.type, and an empty array yields false.
        for (int i = this.actions.length - 1; i >= 0; --i) {
            if (amo != this.actions[i]) continue;
            return true;
        }
        return false;
    }
}
