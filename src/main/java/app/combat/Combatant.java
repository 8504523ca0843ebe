package app.combat;

import actor.Actor;
import app.arena.MapGrid;
import app.arena.SpawnEntry;
import app.behavior.ForwardingHandle;
import app.codec.FixMode;
import app.codec.Notice;
import app.codec.TargetTracker;
import app.codec.Vec3i;
import app.codec.Weapon;
import app.collect.RingBuffer;
import app.model5.Piece;
import app.model5.WeaponDef;
import app.ui13.GameBase;
import game.AlertLevel;
import game.AlertRecord;
import game.EventKind;
import game.mission.World;
import research.model.Idea;
import research.model.UnlockChecker;
import app.math.MathUtil;

/**
 * $M Health, shield, and armor for a {@link Piece} that can take part in
 * combat.
 *
 * <p>It provides state/query helpers for HP and shields, can apply incoming
 * damage and pulse effects, applies the piece's generated effects and raises
 * under-attack alerts for the owning actor.</p>
 */
public final class Combatant extends ForwardingHandle {
    public short hp;
    public short shield;
    public byte armor;
    /**
     * $M Rank of this piece; higher values reduce incoming damage.
     *
     * <p>Tier is derived as {@code (rank + 128) / 63}.</p>
     */
    public byte rank;
    /**
     * $M Current operational state of this unit.
     *
     * <p>The field is cleared back to {@link FixMode#NON} once hp reaches
     * its limit.</p>
     */
    public FixMode state;
    /** Whether the piece is held where it stands; an air piece so held is drawn a layer higher. */
    public boolean isBlocked;
    /** Whether the piece's progress gauge is drawn over it. */
    public boolean showsProgress;
    /** Whether this combatant is taking pulse passed on from a group member. */
    private boolean sharingPulse;

    /**
     * True when none of the pieces hosted on this combatant's piece takes the given slot on it.
     */
    public final boolean isFree(final int slot) {
        final Piece host = (Piece) delegate;
        if (host.rally == null) {
            return true;
        }
        for (int i = host.rally.rallyPoints.count - 1; i >= 0; i--) {
            if (host.rally.rallyPoints.get(i).slotIndex == slot) {
                return false;
            }
        }
        return true;
    }

    public final int getShieldPercent() {
        // An exact match returns 100 directly. For shield below the limit, integer division rounds
        // down, and negative shield (down to -defTimer) reports 0.
        if (shield == ((Piece) delegate).hitProfile.defLimit) {
            return 100;
        }

        return shield <= 0 ? 0 : shield * 100 / ((Piece) delegate).hitProfile.defLimit;
    }

    public final int getTier() {
        // Rank spans -128..127, so the tier runs from 0 (rank -128..-66) to 4 (rank 124..127). For
        // example, rank 0 gives 128 / 63 = 2.
        return (rank + 128) / 63;
    }

    public final int getHpPercent() {
        // Unlike the shield percent, negative or zero hp is not clamped here. The result is 0 only
        // when hp is 0, because setHpAndNotify never stores a value below 0.
        return hp == ((Piece) delegate).hitProfile.padLimit
                ? 100
                : hp * 100 / ((Piece) delegate).hitProfile.padLimit;
    }

    /**
     * $M Whether the specified weapon can affect this piece.
     *
     * <p>A weapon with neither smash nor pulse damage always qualifies.
     * Otherwise smash qualifies when it gets past the shield and the hull
     * armor, and pulse qualifies when it is not fully absorbed.</p>
     *
     * @param weapon   the weapon being launched
     * @param selfTier level that gates hull immunity and shield bypass
     * @return {@code true} if this piece can be attacked by the weapon
     */
    public final boolean canBeAttacked(final Weapon weapon, final int selfTier) {
        final WeaponConfig remove = weapon.ammo.fightData;
        int smash = remove.hitSmash;
        final int pulse = remove.hitPulse;

        // A weapon with no damage and no pulse is not gated.
        if (smash <= 0 && pulse <= 0) {
            return true;
        }

        final WeaponDef source = remove.source;

        if (smash > 0) {
            if (shield > 0) {
                // Smash hits an active shield unless the shield is immune.
                if (((Piece) delegate).hitProfile.defArmor.rankOf(source) < Integer.MAX_VALUE) {
                    return true;
                }

                // Once the shield is immune, the smash that reaches the hull is what reduceByPad
                // leaves. If that is 0 or less, smash cannot qualify below.
                smash = ((Piece) delegate).hitProfile.reduceByPad(source, smash);
            }

            // Below level 6 hull immunity is not checked.
            if (smash > 0
                && (selfTier < 6
                    || ((Piece) delegate).hitProfile.padArmor.rankOf(source) < Integer.MAX_VALUE)) {
                return true;
            }
        }

        if (pulse > 0) {
            if (((Piece) delegate).hitProfile.padPulse.rankOf(source) < 100) {
                return true;
            }

            // Pulse still counts against a piece fully immune to hull pulse at tier 11 or higher,
            // but only when it has a shield whose armor does not block the source.
            if (selfTier >= 11
                && ((Piece) delegate).hitProfile.defLimit > 0
                && ((Piece) delegate).hitProfile.defArmor.rankOf(source) < Integer.MAX_VALUE) {
                return true;
            }
        }

        return false;
    }

    public final boolean hasArmor() {
        return armor > 0;
    }

    public final boolean hasHp() {
        return hp > 0;
    }

    public final boolean isDamaged() {
        return hp < ((Piece) delegate).hitProfile.padLimit;
    }

    public final boolean canAct() {
        return hp > 0 && ((Piece) delegate).hitProfile.pryAgents.isNotEmpty();
    }

    /**
     * $M Applies the piece's {@code genEnded} effects for the given turn.
     */
    public final void applyEffectsFirst(final int turn, final World world) {
        for (final Notice n : ((Piece) delegate).hitProfile.genEnded) {
            world.applyEffect(turn, n, (Piece) delegate);
        }
    }

    public final void applyEffectsSecond(final int turn, final World world) {
        for (final Notice n : ((Piece) delegate).hitProfile.genRenew) {
            world.applyEffect(turn, n, (Piece) delegate);
        }
    }

    public final void applyEffectsThird(final int turn, final World world) {
        for (final Notice n : ((Piece) delegate).hitProfile.genShock) {
            world.applyEffect(turn, n, (Piece) delegate);
        }
    }

    /**
     * $M Empties shield and HP and hands the pry results to the given actor.
     *
     * <p>This gives the actor the yield and idea, spawns the pried pieces and
     * applies the pried effects. Nothing happens without an actor.</p>
     */
    public final void applyTurnEffects(final World world, final int turn,
                                        final Actor actor) {
        if (actor != null) {
            // Shield is cleared before HP so that setHpAndNotify sees the piece already unshielded
            // when it updates the harm map and state.
            setShieldClamped(0);
            setHpAndNotify(0, world);

            if (!((Piece) delegate).hitProfile.pryYield.isEmpty()) {
                actor.cmdQueue.addAll(((Piece) delegate).hitProfile.pryYield);
            }

            final Idea ideaToGain = ((Piece) delegate).hitProfile.pryEffect;
            if (ideaToGain != null) {
                final UnlockChecker unlocks = actor.equipment;
                unlocks.ideas.add(ideaToGain);
                // Clearing the cached value makes the unlock checker recompute after the new idea
                // is added.
                unlocks.cachedResult = null;
            }

            final int len = ((Piece) delegate).hitProfile.pryPieces.length;
            for (int i = 0; i < len; i++) {
                final Notice bud = ((Piece) delegate).hitProfile.pryPieces[i];
                // Each pried piece gets an id derived from its index and this piece's id, so ids
                // from one pry never collide with each other.
                final long nextId = world.idSource.blockOffset(i, ((Piece) delegate).id);
                world.applyEffectWith(0, bud, (Piece) delegate, nextId, actor);
            }

            for (final Notice n : ((Piece) delegate).hitProfile.genPried) {
                world.applyEffectWith(turn, n, (Piece) delegate, 0L, actor);
            }
        }
    }

    /**
     * $M Sets shield and clamps it to the valid range.
     *
     * <p>Shield may go as low as {@code -defTimer}.</p>
     */
    public final void setShieldClamped(final int value) {
        // The cast to short is exact only while defTimer and defLimit fit in a short.
        shield = (short) MathUtil.clamp(
            value,
            -((Piece) delegate).hitProfile.defTimer,
            ((Piece) delegate).hitProfile.defLimit);
    }

    public final void setHpAndNotify(final int value, final World world) {
        // Setting the same value does nothing, so the harm map is never adjusted twice for one
        // transition.
        if (value != this.hp) {
            final int newHp =
                MathUtil.clamp(value, 0, ((Piece) delegate).hitProfile.padLimit);
            // The harm map counts the piece out at zero HP and back in above it.
            if (((Piece) delegate).hitProfile.mowPlace) {
                // The harm map counts are kept balanced: -1 only on a drop to zero, +1 only on a
                // rise from zero or below. A change that stays on one side of zero leaves the map
                // untouched.
                if (newHp <= 0 && this.hp > 0) {
                    world.grid.harmMap.accumulateRows(
                        (Piece) delegate,
                        -1);
                } else if (newHp > 0 && this.hp <= 0) {
                    world.grid.harmMap.accumulateRows(
                        (Piece) delegate,
                        1);
                }
            }
            // Reaching full hp clears the operational state. A later drop does not restore the old
            // state.
            if ((this.hp = (short) newHp) >= ((Piece) delegate).hitProfile.padLimit) {
                state = FixMode.NON;
            }
        }
    }

    /**
     * $M Applies damage from a triggered weapon profile.
     *
     * <p>Forwards the configured smash and pulse values to
     * {@link #applyDamage(World, Piece, int, int)}.</p>
     */
    public final void applyDamageFromSource(final World world, final Piece source) {
        final WeaponConfig hit = source.weapon;
        applyDamage(world, source, hit.hitSmash, hit.hitPulse);
    }

    /**
     * $M Applies smash and pulse damage from an attacking {@link Piece}.
     *
     * <p>Smash wears down shield and HP, pulse builds up in {@code armor}.
     * Owned ships may raise an under-attack alert for their actor.</p>
     */
    public final void applyDamage(final World world, final Piece source,
                                   final int baseSmash, final int basePulse) {
        if (baseSmash > 0 || basePulse > 0) {
            final MapGrid grid = world.grid;
            final boolean isTargetShip = ((Piece) delegate).hasValidator;
            final Actor targetActor = isTargetShip ? ((Piece) delegate).ownership.owner : null;
            final boolean attackerIsShip = source.hasValidator;
            final Actor attackerActor =
                attackerIsShip ? source.ownership.owner : null;
            final WeaponDef source_wep = source.weapon.source;

            int smash = baseSmash;
            int pulse = basePulse;

            if (attackerActor != null && attackerActor.targetKey > 0L) {
                // The threat range is at least 1, so divisorFor always gets a positive argument.
                // When 100 / divisor rounds to 0, no bonus is applied.
                final int threatRange =
                    attackerActor.glowCount <= 1
                        ? 1
                        : attackerActor.glowCount;
                final int targetRatio =
                    100 / MathUtil.divisorFor(
                        threatRange);
                if (targetRatio > 0) {
                    final int targetBonus = 100 + targetRatio;
                    if (smash > 0) {
                        // A bonus ratio of 25 gives a factor of 125, so 40 smash becomes 50.
                        smash = smash * targetBonus / 100;
                    }

                    if (pulse > 0) {
                        pulse = pulse * targetBonus / 100;
                    }
                }
            }

            final int rainy = source.weapon.rainyMod;
            if (rainy < 100 && grid.mapData.hasPrecipitation) {
                final SpawnEntry cell = grid.getCellAt(
                    ((Piece) delegate).placed.position);
                if (cell != null && !cell.turf.snowy) {
                    // Precipitation scaling applies only to unfrozen cells. Smash is always scaled
                    // and floored at 1, even when it started at 0.
                    if ((smash = smash * rainy / 100) <= 0) {
                        smash = 1;
                    }

                    if (pulse > 0 && (pulse = pulse * rainy / 100) <= 0) {
                        pulse = 1;
                    }
                }
            }

            final int snowy = source.weapon.snowyMod;
            if (snowy < 100 && grid.mapData.hasPrecipitation) {
                final SpawnEntry cell = grid.getCellAt(
                    ((Piece) delegate).placed.position);
                // This is the frozen-cell counterpart. A cell is never both frozen and unfrozen,
                // so only one of the two weather blocks can apply.
                if (cell != null && cell.turf.snowy) {
                    if ((smash = smash * snowy / 100) <= 0) {
                        smash = 1;
                    }

                    if (pulse > 0 && (pulse = pulse * snowy / 100) <= 0) {
                        pulse = 1;
                    }
                }
            }

            final int flare = source.weapon.flareMod;
            if (flare < 100 && grid.mapData.flareAltActive) {
                if ((smash = smash * flare / 100) <= 0) {
                    smash = 1;
                }

                if (pulse > 0 && (pulse = pulse * flare / 100) <= 0) {
                    pulse = 1;
                }
            }

            final int srcRank = rank;
            // Incoming damage is scaled by 100 / (228 + rank), with rank a signed byte from -128
            // to 127. Rank -128 gives 100/100 and keeps full damage; rank 0 gives 100/228, so 50
            // smash drops to 21; rank 127 gives 100/355, so 50 smash drops to 14.
            final int reduction = 128 + srcRank + 100;
            // Each reduction step floors a positive value at 1, so a hit that had damage keeps at
            // least 1 point until the armor checks.
            if (smash > 0 && (smash = smash * 100 / reduction) <= 0) {
                smash = 1;
            }

            if (pulse > 0 && (pulse = pulse * 100 / reduction) <= 0) {
                pulse = 1;
            }

            if (world.state.options.groupPenalty && targetActor != null
                && attackerActor != null) {
                final int targetGlow = targetActor.glowCount;
                final int attackerGlow = attackerActor.glowCount;

                // Penalty: when the attacker's count exceeds the target's.
                if (attackerGlow > targetGlow) {
                    final int total = targetGlow + attackerGlow;
                    if (total > 0) {
                        // The penalty is the share by which the attacker's count outweighs the
                        // target's, capped at 33%. Counts of 1 against 3 give 50, which is capped
                        // to 33, so damage is multiplied by 67/100.
                        final int strengthDiff = (attackerGlow - targetGlow) * 100 / total;
                        if (strengthDiff > 0) {
                            final int limitedDiff =
                                strengthDiff > 33 ? 33 : strengthDiff;
                            final int psychoFactor = 100 - limitedDiff;
                            if (smash > 0 && (smash = smash * psychoFactor / 100) <= 0) {
                                smash = 1;
                            }

                            if (pulse > 0 && (pulse = pulse * psychoFactor / 100) <= 0) {
                                pulse = 1;
                            }
                        }
                    }
                }
            }

            if (((Piece) delegate).hitProfile.hasDefShield()) {
                final int defArmor = ((Piece) delegate).hitProfile.defArmor.rankOf(source_wep);
                int shieldReduction;
                // Shield armor 0 removes the whole shield, MAX_VALUE leaves it untouched, and 100
                // takes smash at face value. Any other value divides smash by armor/100, for
                // example 30 smash at armor 150 gives 20.
                if (defArmor == 0) {
                    shieldReduction = shield;
                } else if (defArmor == Integer.MAX_VALUE) {
                    shieldReduction = 0;
                } else if (defArmor == 100) {
                    shieldReduction = smash;
                } else if ((shieldReduction = smash * 100 / defArmor) <= 0) {
                    shieldReduction = 1;
                }

                if (shieldReduction != 0) {
                    shield = (short) MathUtil.clamp(shield - shieldReduction, 0, ((Piece) delegate).hitProfile.defLimit);
                }
            }

            // The shield check happens after the shield reduction above. A shield broken by this
            // hit no longer mitigates it.
            if (shield > 0) {
                // Shield mitigates both smash and pulse.
                smash = ((Piece) delegate).hitProfile.reduceByPad(source_wep, smash);

                final int defPulseMitig = ((Piece) delegate).hitProfile.defPulse.rankOf(source_wep);
                if (defPulseMitig == 100) {
                    pulse = 0;
                } else if (defPulseMitig > 0) {
                    // Mitigation of 40 turns pulse 10 into 6. A result of 0 or less is raised to
                    // 1, unless mitigation is exactly 100.
                    pulse -= defPulseMitig * pulse / 100;
                    if (pulse <= 0) {
                        pulse = 1;
                    }
                }
            }

            if (smash > 0) {
                final int hitArmor = ((Piece) delegate).hitProfile.padArmor.rankOf(source_wep);
                // Negative build progress takes the damage instead of HP.
                if (((Piece) delegate).hasDefinition
                    && ((Piece) delegate).progress.position < 0) {
                    // From rule version 5 on, absorb values above 100 are capped at 100 for pieces
                    // still being built.
                    final int effectiveAbsorb = (world.state.turn >= 5 && hitArmor >= 100) ? 100 : hitArmor;
                    // Under construction, the step depends on the absorb value, not on smash. With
                    // absorb 50, iniLabor 200 and padLimit 100, progress moves by -100.
                    final int stepProgress =
                        -effectiveAbsorb
                              * ((Piece) delegate).definition.iniLabor
                              / ((Piece) delegate).hitProfile.padLimit;
                    final int newProgress =
                        ((Piece) delegate).progress.position + stepProgress;
                    /*
                     * $P Progress beyond -padLimit or -iniLabor knocks the
                     * piece out instead.
                     */
                    if (newProgress >= -((Piece) delegate).hitProfile.padLimit
                        && newProgress >= -((Piece) delegate).definition.iniLabor) {
                        ((Piece) delegate).progress.setPosition(
                            newProgress, world);
                    } else {
                        setHpAndNotify(0, world);
                    }
                } else {
                    // This uses the same scale as the shield: armor 0 takes all remaining hp,
                    // MAX_VALUE blocks the hit, and 100 passes smash unchanged.
                    final int normalDamage = hitArmor == 0 ? hp
                        : hitArmor == Integer.MAX_VALUE ? 0
                        : hitArmor == 100 ? smash
                        : ((smash = smash * 100 / hitArmor) <= 0) ? 1
                        : smash;
                    if (normalDamage > 0) {
                        setHpAndNotify(hp - normalDamage, world);

                        // Reset trackers whose pieces are still in play.
                        if (((Piece) delegate).hasArmament) {
                            final int trackCount = ((Piece) delegate).armament.armCount;
                            for (int i = 0; i < trackCount; i++) {
                                final TargetTracker track =
                                    ((Piece) delegate).gunner.slots[i];
                                final Piece trackingPlayer =
                                    world.findPiece(
                                        track.lastId);
                                // Only trackers that point at live, non-tracking pieces are reset.
                                // Entries whose ids no longer resolve are left as they are.
                                if (trackingPlayer != null
                                    && !trackingPlayer.hasArmament
                                    && !trackingPlayer.unit.removed
                                    && !trackingPlayer.destroyed) {
                                    track.reset();
                                }
                            }
                        }
                    }
                }
            }

            // Pulse.
            if (pulse > 0) {
                final int absorbP = ((Piece) delegate).hitProfile.padPulse.rankOf(source_wep);
                if (absorbP == 100) {
                    pulse = 0;
                } else if (absorbP > 0) {
                    pulse -= absorbP * pulse / 100;
                    if (pulse <= 0) {
                        pulse = 1;
                    }
                }

                if (pulse > 0) {
                    // Accumulate pulse into armor, capped by the attacker's limit.
                    int newArmor = armor + pulse;
                    // The cap comes from the attacker, so the same target can hold different pulse
                    // levels depending on who hit it.
                    if (newArmor > source.weapon.capPulse) {
                        newArmor = source.weapon.capPulse;
                    }
                    // Accumulated pulse is stored only for ships with an actor. The shield
                    // knock-out and order reset below still apply to every piece.
                    if (((Piece) delegate).hasValidator
                        && ((Piece) delegate).ownership.owner != null) {
                        armor = (byte) MathUtil.clamp(
                            newArmor, 0, 100);
                    }

                    // Pulse knocks out any remaining shield.
                    if (shield > 0) {
                        setShieldClamped(0);
                    }

                    if (((Piece) delegate).hasOrder
                        && ((Piece) delegate).orderEnabled
                        && ((Piece) delegate).orderFilter.accepts(
                            ((Piece) delegate).orderTarget.value)) {
                        ((Piece) delegate).orderState.reset(
                            0, world);
                    }
                }
            }

        }

        // This check runs even when both damage values are zero, so a zero-damage call can still
        // advance the build chain.
        if (((Piece) delegate).hasDefinition
            && ((Piece) delegate).definition.inModChain
            && ((Piece) delegate).progress.position == 0
            && !((Piece) delegate).hasArmament
            && ((Piece) delegate).definition.modBase.autoAdvance) {
            ((Piece) delegate).progress.advance(world);
        }

        if (((Piece) delegate).hasValidator && source.hasValidator
            && ((Piece) delegate).validator.sentry
            && source.ownership.needsRehome((Piece) delegate)) {
            final Actor record = ((Piece) delegate).ownership.owner;
            final long elapsed = world.state.owner.elapsed.millis;
            // Alerts are throttled: a message is raised only after minTime. Each hostile hit
            // pushes minTime to 60000 ms past now, so continuous attacks keep the alert silenced.
            if (elapsed >= record.minTime) {
                final AlertRecord log = AlertRecord.createDefault();
                log.setAlertState(record, true, false);
                log.level = AlertLevel.HIGH;
                log.text = GameBase.translate(
                    "UnderAttack[i18n]: Under Attack");
                log.kind = EventKind.STAB;
                world.addMessage(log);
            }
            record.minTime = elapsed + 60000L;

            // Record the time of the attack.
            record.eventTimes.addLong(elapsed);

            // Record the attacked position.
            final RingBuffer eRefs =
                record.eventRefs;
            final Vec3i ePos =
                world.vecPool.obtainRect();
            ePos.assign(((Piece) delegate).placed.position);
            eRefs.addLast(ePos);
        }

        // Pass the pulse on to group members that share damage.
        if (basePulse > 0 && !sharingPulse && ((Piece) delegate).inGroup
            && !((Piece) delegate).group.disbanded) {
            // Pulse is shared with base values only, never the scaled ones, and only to members
            // that share damage. Those calls pass zero smash, so they do not recurse through
            // smash.
            for (int i = ((Piece) delegate).group
                           .pieces.size - 1; i >= 0; i--) {
                final Piece other =
                    (Piece) ((Piece) delegate).group
                                                       .pieces.get(i);
                if (!other.sharesDamage || other.stats.level < 1) {
                    continue;
                }

                other.combatant.sharingPulse = true;
                try {
                    other.combatant.applyDamage(
                        world, source, 0, basePulse);
                } finally {
                    other.combatant.sharingPulse = false;
                }
            }
        }
    }

    public final boolean isNotProtectedFrom(final Actor by) {
        // The piece is unprotected when it has no seeObjects, is not a ship, or does not belong to
        // the given actor.
        return ((Piece) delegate).hitProfile.seeObjects == null
            || !((Piece) delegate).hasValidator
            || !((Piece) delegate).ownership.isOwnedBy(by);
    }
}
