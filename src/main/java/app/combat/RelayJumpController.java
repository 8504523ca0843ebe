/*
 * The controller wraps a relay piece, held as its delegate, and drives its timed jump. blowJump
 * checks the jump window and any pending jump, then has scheduleAutoJump queue a ChainSpellEffect
 * inside a TimeWindowEffect on the world's pulse. When a wave lands, applyWaveAt spends charge,
 * fires the relay's hooks and moves each gathered unit to a free cell near the rally target,
 * cascading into units that carry their own relay. The rally target is a TargetRef that either
 * references a piece or holds a position, and an x of Integer.MIN_VALUE means no position.
 */
package app.combat;

import app.codec.Expiry;
import app.codec.Notice;
import app.codec.Ownership;
import app.codec.TargetRef;
import app.codec.Vec3i;
import app.model5.Piece;
import app.collect.Buffer2;
import app.behavior.ForwardingHandle;
import app.util.ArrayUtils;
import app.crash.Diagnostics;
import app.timeline2.LongPair;
import app.editor.AbstractFontRenderer;
import app.ui13.GameBase;
import game.mission.World;
import logging.LogLevel;
import app.hud.MapOverlay;
import research.effect.CounterEffect;
import effect.ChainSpellEffect;
import effect.TimeWindowEffect;

public final class RelayJumpController extends ForwardingHandle {
	public final TargetRef rallyTarget = TargetRef.create();

	/**
	 * Scans pending inputs for an entry starting at the pulse's end tick whose effect has priority
	 * 106 and lists this piece among its targets; the early false at the first later entry assumes
	 * the list is sorted by startTime2.
	 */
	public final boolean hasPendingJump(World world) {
		var pulse = world.pulse;
		var pieceId = ((Piece) delegate).id;
		var tick = pulse.computeEndTick();

		for (int i = 0, s = pulse.pendingInputs.size; i < s; ++i) {
			var newEvent = (CounterEffect) pulse.pendingInputs.getObject(i);
			if (newEvent.startTime2 == tick) {
				var effect = newEvent.counter;
				if (effect.priority() == 106) {
					if (ArrayUtils.indexOfLong(((ChainSpellEffect) effect).targetIds, pieceId) >= 0) {
						return true;
					}
				}
			} else if (newEvent.startTime2 > tick) {
				return false;
			}
		}

		return false;
	}
	public final boolean hasRallyPoint(World world) {
		var rallyTarget = this.rallyTarget;
		if (rallyTarget.isSet()) {
			return rallyTarget.resolve(world) != null;
		}

		// With no referenced piece, only the stored position counts.
		return rallyTarget.pos.xPos != Integer.MIN_VALUE;
	}

	/**
	 * Outside the window, or when the relay type is not BLOW, the piece is destroyed; inside the
	 * window with a jump already pending, nothing happens.
	 */
	public final void blowJump(World world) {
		// Passing false checks only the lower bound of the window.
		if (this.isInJumpWindow(world, false)) {
			if (!this.hasPendingJump(world)) /* has free jump */ {
				if (((Piece) delegate).resource.jmpRelay == Expiry.BLOW) {
					// The pooled buffer must be released after scheduling.
					var unitIds = world.workspace.obtainBuffer();
					this.scheduleAutoJump(Expiry.countForPiece(unitIds, world, (Piece) delegate), unitIds, world);
					world.workspace.releaseBuffer(unitIds);
				} else {
					Diagnostics.logTraceArg(((Piece) delegate), "Coding Error: blown jump method should not be called for relay \"{0}\".");
					world.destroyPiece(((Piece) delegate), true);
				}
			}

			return;
		}

		Diagnostics.logDetail(((Piece) delegate), "Edge Case: blown jump method called in edge-zone for relay \"{0}\".");
		world.destroyPiece(((Piece) delegate), true);
	}
	public final void scheduleAutoJump(int wave, Buffer2 unitIds, World world) {
		var ownerTime = world.state.owner.turns;
		var pulse = world.pulse;
		// Integer division runs first: span 50 and timer 3 give 1000 / 50 * 3 = 60 added to the
		// owner's turns, while span 300 truncates to 3 per timer step.
		var tickElect = ownerTime + 1000L / world.state.ownerInfo.span * ((Piece) delegate).resource.jmpRelayTimer;
		var currentTick = pulse.currentTick();
		var tickApply = world.pulse.computeEndTick();
		var key = new LongPair(-((Piece) delegate).id, tickApply);
		var size = unitIds.size;
		var ids = new long[size];
		// Copied so the effect keeps no reference to the pooled buffer the caller releases.
		System.arraycopy(unitIds.data, 0, ids, 0, size);

		var id = world.idSource.reserveScaled(null, (long) wave);
		ChainSpellEffect effect;
		// A reservation of Long.MAX_VALUE leaves the effect null, yet the time window below is
		// still queued with it.
		if (id == Long.MAX_VALUE) effect = null;
		else {
			effect = new ChainSpellEffect();
			effect.effectType = key;
			effect.targetIds = new long[] { ((Piece) delegate).id };
			effect.sortedKeys = ids;

			// One slot per unit plus one, the first reusing the id already reserved.
			var times = new long[world.getUnitCount() + 1];
			times[0] = id;
			for (var i = 1; i < times.length; ++i) times[i] = world.idSource.reserveScaled(null, (long) wave);
			effect.keyOffsets = times;
			effect.seed = tickElect;
		}

		var timed = new TimeWindowEffect();
		timed.inner = effect;
		timed.offset = currentTick;
		timed.time = tickApply;
		timed.actorId = null;
		pulse.queueDeferred(timed);
		// Logs only while the map overlay is not ready; a worldIndex of Integer.MIN_VALUE prints
		// as CLONE.
		if (!MapOverlay.isReady()) Diagnostics.getLogger().logVarargs(
			LogLevel.T, null, "Auto-Jump Created (wave = {0}, size = {1}, tickApply = {2}, tickElect = {3}, tickInput/Nexus = {4}).",
			new Object[] { pulse.worldIndex == Integer.MIN_VALUE? "CLONE" : Integer.valueOf(pulse.worldIndex), unitIds.size, tickApply, tickElect, currentTick }
		);
	}
	/**
	 * Lands this relay's own units with the wave that carries the relay: the pieces that its jump
	 * reaches are gathered (Expiry.countAffected) and dropped round this relay's rally point.
	 */
	public final void applyWave(int wave, World world) {
		var unitIds = world.workspace.obtainBuffer();
		// A one-element list holding only this piece, the source for gathering.
		var self = new app.collect.ObjectList(1, true);
		self.add(delegate);
		Expiry.countAffected(unitIds, null, null, world, self);
		this.applyWaveAt(wave, unitIds, world);
		world.workspace.releaseBuffer(unitIds);
	}
	public final void applyWaveAt(int wave, Buffer2 unitIds, World world) {
		var jump = ((Piece) delegate);

		// Charge is deducted only for pieces flagged with ammo.
		if (jump.hasAmmo) jump.charge.charge -= jump.resource.jmpRelayUsage;

		var jumpHandle = jump.placed;
		var jumpStamp = world.getTurnCount();
		for (Notice hook : ((Piece) jumpHandle.delegate).resource.genRelay) world.applyEffect(jumpStamp, hook, (Piece) jumpHandle.delegate);

		// Resolved once, so every unit of the wave drops around the same point.
		var rallyPoint = this.getRallyTarget(world);
		for (int i = 0, s = unitIds.size; i < s; ++i) {
			var unit = world.findPiece(unitIds.get(i));
			// Each rectangle is released below whether or not a cell was found.
			var dropPos = world.workspace.obtainRect();
			var dropRot = AbstractFontRenderer.findNearestFreeCell(
				dropPos, world, unit.model, unit.hasMountBay? unit.rally.rallyPoints : null,
				rallyPoint, unit.spec.rad, false, null, null
			);

			// A unit with no free cell stays where it is.
			if (dropPos.isValid()) {
				unit.placed.unplace(world);
				unit.placed.placeAt(world, dropPos, dropRot);

				// Landed units that own a relay land their own units with the same wave.
				if (unit.hasResource) unit.relayJump.applyWave(wave, world);

				var handle = unit.placed;
				var landStamp = world.getTurnCount();
				for (Notice hook : ((Piece) handle.delegate).spec.genJumpIn) world.applyEffect(landStamp, hook, (Piece) handle.delegate);
			}

			world.workspace.releaseRect(dropPos);
		}
	}

	public final void setRallyPoint(World world, TargetRef rallyTarget) {
		boolean valid;
		// A bare position is accepted only when rallying is not SELF-only, placement is allowed
		// and the piece is unlocked.
		if (rallyTarget.isSet()) valid = this.isValidRallyTarget(rallyTarget.resolve(world));
		else if (rallyTarget.pos != null) valid = ((Piece) delegate).resource.jmpRally != Ownership.SELF && ((Piece) delegate).resource.jmpRallyPlace && !((Piece) delegate).locked;
		else valid = false;

		if (valid) {
			// Pointing the rally at the relay itself clears it.
			if (((Piece) delegate).equals(rallyTarget.resolve(world))) this.rallyTarget.clear();
			else this.rallyTarget.copyFrom(rallyTarget);
		}
		else Diagnostics.logErrorArg(((Piece) delegate), "Coding Error: we tried to set a rally point for \"{0}\".");
	}

	public final boolean isInJumpWindow(World world, boolean checkEnd) {
		var replayWorld = world.getParent();
		// Window bounds come from the parent world's pulse and owner turns, while the jump time
		// uses this world's values.
		var stepTime = replayWorld.pulse.lastTickCount + replayWorld.state.owner.turns;
		var endTime = replayWorld.state.owner.turns + replayWorld.pulse.leadTime + replayWorld.pulse.lagTime;
		var jumpTime = 1000L / world.state.ownerInfo.span * ((Piece) delegate).resource.jmpRelayTimer + world.state.owner.turns;
		return jumpTime >= stepTime && (!checkEnd || jumpTime <= endTime);
	}
	public final boolean isValidRallyTarget(Piece piece) {
		if (piece != null && ((Piece) delegate).resource.jmpRally != Ownership.SELF) {
			if (!((Piece) delegate).equals(piece)) {
				// A piece already in the mount bay's target group is rejected.
				if (((Piece) delegate).hasMountBay && ((Piece) delegate).rally.findTargetGroup(piece)) return false;
				if (!((Piece) delegate).resource.jmpRallyPiece.index.contains(piece.model)) return false;
			}

			return true;
		}

		return false;
	}
	public final Vec3i getRallyTarget(World world) {
		var rallyTarget = this.rallyTarget;
		// Expects the referenced piece to resolve; hasRallyPoint tests that.
		if (rallyTarget.isSet()) return rallyTarget.resolve(world).placed.position;
		else return rallyTarget.pos;
	}
}
