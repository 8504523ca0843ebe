/*
 * Collects the results of validateFx, buildFxReport and pruneUnusedFx for a scenario and effect
 * table into one VectorPath, then raises them together. Both table and source must be set before
 * dump.
 */
package game.assets;

import galvorio.VectorPath;
import game.Scenario;

public final class Builder {
    public EffectManager table;
    public Scenario source;

    public final void dump() {
        VectorPath errors = new VectorPath('\0', 2);
        errors.addPath(this.source.validateFx(this.table));
        errors.addPath(this.table.buildFxReport(this.source));
        errors.addPath(this.table.pruneUnusedFx(this.source, null, false));
        errors.raise();
    }
}
