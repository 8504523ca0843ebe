/*
 * Base for condition plans that wrap a plan; adds no behaviour of its own.
 */
package ai.order;

import app.behavior.ConditionPlan;
import app.behavior.Plan;

public abstract class AbstractMoveRule extends ConditionPlan {

    public AbstractMoveRule(Plan plan) {
        super(plan);
    }
}
