/*
 * Raises every unit's power level to its current budget plus the rule set's shiftUnits, reading
 * everything through the world's pulse.
 */
package codec2;

import app.pulse.WorldPulse;
import game.mission.World;

public final class ShiftAllInput implements InputTask {
    public static final ShiftAllInput INSTANCE = new ShiftAllInput();

    @Override
    public void apply(World world) {
        final WorldPulse pulse = world.pulse;
        final var rules = pulse.ruleSet;
        final var shift = rules.shiftUnits;
        // Units come from the pulse's own world, not from the world passed in.
        final World world1 = pulse.world;
        final var size = world1.unitCount();
        for (int i = 0; i < size; i++) {
            final var actor = world1.getUnit(i);
            var budget = pulse.getBudget(actor);
            // For example, budget 7 with shiftUnits 3 stores 10, and a negative shift lowers the
            // level.
            pulse.setPowerLevel(actor, budget + shift);
        }
    }
}
