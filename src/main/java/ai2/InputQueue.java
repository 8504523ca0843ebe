/*
 * Turns player and HUD requests into game inputs, stamps each with the current actor's id, and
 * appends them to a ring buffer. When the current world has a parent, each input is wrapped with
 * the parent's turn count and this pulse's end tick, and may also be dispatched to the parent's
 * pulse right away. Several builders reserve ids from the world first and pass null on failure,
 * which submitInput logs and drops. currentWorld and currentActor resolve the world and actor that
 * every builder uses. advanceWorld chooses the pulse's next state from a target tick and replays
 * inputs until the clone world reaches that tick.
 */
package ai2;

import app.collect.RingBuffer;
import app.codec.RouteState;
import app.codec.Vec3i;
import app.crash.Diagnostics;
import app.hud.MapOverlay;
import app.ids.IntCode;
import app.model5.Model;
import app.model5.Piece;
import app.overlay.SelectionManager;
import app.pulse.PulseState;
import app.pulse.WorldPulse;
import app.server.InputSink;
import app.timecontrol.TurnTracker;
import app.timeline2.LongPair;
import app.util.ArrayUtils;
import app.view5.ScreenController;
import actor.Actor;
import codec2.PendingEvent;
import codec2.TargetedInput;
import game.mission.World;
import effect.QueueAddEffect;
import effect.ResetUnitsAction;
import effect.ReactivateAfkAction;
import ai.Controller;
import effect.CastSpellAction;
import effect.PageTriggerEffect;
import effect.QueueRemoveEffect;
import effect.RegisterWatchAction;
import effect.SendTroopsEffect;
import effect.SetFlagEffect;
import effect.SetStunnedAction;
import effect.SpawnAction;
import effect.SpawnEffect;
import effect.TargetGroupEffect;
import effect.TimeWindowEffect;
import spawn.SteerMode;
import spawn.Squad;
import app.math.MathUtil;

public final class InputQueue implements InputSink, Controller {

	/**
	 * Cast to World on each use; currentWorld and advanceWorld read its pulse without a null
	 * check, so it must be set before they are called.
	 */
	public ScreenController world;
	/**
	 * Faction code of the player; null means no actor, so currentActor returns null.
	 */
	public IntCode actor;
	public final RingBuffer inputs = new RingBuffer(16, 0);
	/**
	 * Counts queued inputs whose priority is not 1.
	 */
	public int inputCount = 0;

	/**
	 * A null input only logs a warning. Builders pass null when an id reservation returns
	 * Long.MAX_VALUE.
	 */
	public void submitInput(TargetedInput input) {
		if (input != null) {
			// System inputs skip the actor check and keep their own actorId.
			boolean system = input.isActive();

			World parent = currentWorld();
			Actor source = currentActor();
			// An input is rejected only when all three hold: no actor, not a system input, and a
			// route filter other than FULL_TOTAL.
			if (source == null && !system && parent.state.route.filter != SteerMode.FULL_TOTAL) {
				Diagnostics.logDebug("No actor defined, i.e. we cannot enter inputs.");
				return;
			}
			// Non-system inputs get the current actor's id, which is null only when FULL_TOTAL let
			// a missing actor through.
			if (!system)
				input.actorId = source != null ? source.def.id : null;
			// With a parent, the buffer gets a TimeWindowEffect around the input instead of the
			// input itself, with offset set to the parent's owner turns and time set to this
			// pulse's end tick.
			if (parent.hasParent()) {
				World child = parent.getParent();
				long time = child.state.owner.turns;
				long time2 = parent.pulse.computeEndTick();
				TimeWindowEffect windowData = new TimeWindowEffect();
				windowData.inner = input;
				windowData.offset = time;
				windowData.time = time2;
				windowData.actorId = source != null ? source.def.id : null;
				inputs.addLast(windowData);
				// The parent pulse also runs the input at once when its activeKey matches the
				// input's actor id.
				if (ArrayUtils.equalsNullSafe(child.pulse.activeKey, input.actorId))
					child.pulse.dispatchEvent(input, time, time2);
			} else {
				inputs.addLast(input);
			}
			if (input.priority() != 1)
				inputCount++;
			return;
		}
		Diagnostics.logWarnMessage("No input created: maybe invalid entry.");
	}

	// ########################################################################
	// ### INPUT CREATION
	// ########################################################################

	public void sendToggleInput(Piece active, boolean dummyValue) {
		SetStunnedAction data = new SetStunnedAction();
		data.targetIds = new long[] { active.id };
		data.flag = dummyValue;
		submitInput(data);
	}

	public void sendIndexedInput(Piece piece, Model selected, int targetId) {
		QueueRemoveEffect data = new QueueRemoveEffect();
		data.target = piece.id;
		data.modelRef = selected.key;
		data.amount = targetId;
		submitInput(data);
	}

	public void sendTimedInput(Piece piece, Model model, int value, boolean add) {
		World parent = currentWorld();
		Actor sourceActor = currentActor();
		// Long.MAX_VALUE from the reservation leaves data null, so nothing is queued.
		long time = parent.idSource.reserveDefault(sourceActor);
		QueueAddEffect data;
		if (time == Long.MAX_VALUE) {
			data = null;
		} else {
			data = new QueueAddEffect();
			data.target = piece.id;
			data.modelRef = model.key;
			data.source = time;
			// The window length is fixed, so a source of 10 gives a destination of 900010.
			data.destination = time + 900000L;
			data.amount = value;
			data.toFront = add;
		}
		submitInput(data);
	}

	public void sendReadyInput(Piece piece, boolean ready) {
		SetFlagEffect action = new SetFlagEffect();
		action.clusterHandle = new long[] { piece.id };
		action.flagFlag = ready;
		submitInput(action);
	}

	public void sendTransferInput(Model spell, int amount, Vec3i position, Actor actor1) {
		// Parse target of map.
		World world = currentWorld();
		Actor actor2 = currentActor();

		SpawnAction result = null;
		// One id is reserved for the current actor; Long.MAX_VALUE means none was granted.
		long spawnId = world.idSource.reserveCount(actor2, 1L);
		if (spawnId != Long.MAX_VALUE) {
			result = new SpawnAction();
			result.source = spell.key;
			result.count = amount;
			result.ids = new long[] { spawnId };
			result.entries = new Vec3i[1];
			// The vector starts at MIN_VALUE in all three parts, and assign then copies the
			// position over it.
			Vec3i entry = Vec3i.of(Integer.MIN_VALUE, Integer.MIN_VALUE, Integer.MIN_VALUE);
			entry.assign(position);
			result.entries[0] = entry;
			result.target = actor1 != null ? actor1.def.id : null;
		}
		submitInput(result);
	}

	/**
	 * The piece leaves its squad, as the ungroup key makes selected units do; with onlyGrouped a
	 * piece that is in no squad sends nothing.
	 */
	public void detachPiece(Piece piece, boolean onlyGrouped) {
		if (onlyGrouped && piece.handler.squad == null) {
			return;
		}
		effect.LeaveSquadEffect action = new effect.LeaveSquadEffect();
		action.targets = new long[] { piece.id };
		submitInput(action);
	}

	public void sendCancelInput(Piece piece) {
		ResetUnitsAction action = new ResetUnitsAction();
		action.targetIds = new long[] { piece.id };
		submitInput(action);
	}

	/**
	 * Tells the world that the player is still there: the input resets the player's idle time and
	 * brings the player back when it was marked away (AFK). The HUD sends it now and then while the
	 * player has joined.
	 */
	public void acceptWorldPortal(Actor player) {
		ReactivateAfkAction action = new ReactivateAfkAction();
		action.target = player != null ? player.def.id : null;
		submitInput(action);
	}

	/**
	 * Targets come from the selection in selection order, and requireAlive takes submitWave.
	 */
	public void sendBatchInput(SelectionManager selectHud, RouteState order, boolean submitWave, int minBuffer, int maxBuffer) {
		// Create order.
		TargetGroupEffect action = new TargetGroupEffect();
		int noPlatforms = selectHud.getSelectedCount();
		int[] tmp = MathUtil.EMPTY_INTS;
		// The target count is capped at Short.MAX_VALUE, so with 40000 units selected only the
		// first 32767 are sent.
		action.targets = new long[noPlatforms > Short.MAX_VALUE ? Short.MAX_VALUE : noPlatforms];
		for (int i = 0; i < action.targets.length; i++) {
			action.targets[i] = selectHud.getUnitAt(i).id;
		}
		action.payload = order;
		action.forceApply = false;
		action.requireAlive = submitWave;
		action.groupId = minBuffer;
		action.groupSlot = maxBuffer;
		// Enter create order command.
		submitInput(action);
	}

	public void sendSingleInput(Piece piece, RouteState causeAS, boolean BYPASS_AS) {
		// Create the order.
		TargetGroupEffect result = new TargetGroupEffect();
		// A single piece with forceApply from the caller; requireAlive is always false, unlike the
		// batch form.
		result.targets = new long[] { piece.id };
		result.payload = causeAS;
		result.forceApply = BYPASS_AS;
		result.requireAlive = false;
		submitInput(result);
	}

	public void sendPositionInput(int amount, int x, int y, Actor player, Model spell) {
		// Parse target of map.
		World world = currentWorld();
		SpawnEffect data = null;
		// The id is reserved for the given player, not for the current actor.
		long flagId = world.idSource.reserveCount(player, 1L);
		if (flagId != Long.MAX_VALUE) {
			data = new SpawnEffect();
			data.source = player != null ? player.def.id : null;
			data.site = spell.key;
			data.level = amount;
			data.targetId = flagId;
			Vec3i spec = Vec3i.of(Integer.MIN_VALUE, Integer.MIN_VALUE, Integer.MIN_VALUE);
			// Only x and y come from the caller; z is always 0.
			spec.set(x, y, 0);
			data.spec = spec;
		}
		submitInput(data);
	}

	public void sendTargetedInput(Squad spell, RouteState causeAS, boolean BYPASS_AS, int minBuffer, int maxBuffer) {
		CastSpellAction action = new CastSpellAction();
		// The squad's map definition id and its speed choose the cast slot.
		action.player = spell.map.def.id;
		action.index = spell.speed;
		action.order = causeAS;
		action.hasOrder = BYPASS_AS;
		action.minIndex = minBuffer;
		action.maxIndex = maxBuffer;
		submitInput(action);
	}

	public void sendTargetsInput(Squad spell, SelectionManager selectHud) {
		PageTriggerEffect action = new PageTriggerEffect();
		action.pageRef = spell.map.def.id;
		action.slot = spell.speed;
		int noPlatforms = selectHud.getSelectedCount();
		int[] tmp = MathUtil.EMPTY_INTS;
		// Capped at Short.MAX_VALUE in the same way as sendBatchInput.
		action.targets = new long[noPlatforms > Short.MAX_VALUE ? Short.MAX_VALUE : noPlatforms];
		for (int i = 0; i < action.targets.length; i++) {
			action.targets[i] = selectHud.getUnitAt(i).id;
		}
		submitInput(action);
	}

	public void sendScheduledInput(SelectionManager engine, long time, boolean leave) {
		World world = currentWorld();
		Actor actor1 = currentActor();

		SendTroopsEffect action = null;
		int noPlatforms = engine.getSelectedCount();
		int[] tmp = MathUtil.EMPTY_INTS;
		// The cap is applied before the reservation, so reserveFor never asks for more than 32767
		// ids.
		noPlatforms = noPlatforms > Short.MAX_VALUE ? Short.MAX_VALUE : noPlatforms;
		long battleReference = world.idSource.reserveFor(actor1, noPlatforms);
		if (battleReference != Long.MAX_VALUE) {
			action = new SendTroopsEffect();
			action.battleInfo = new LongPair(battleReference);
			action.clusterHandle = new long[noPlatforms];
			for (int i = 0; i < noPlatforms; i++) {
				action.clusterHandle[i] = engine.getUnitAt(i).id;
			}
			// Consecutive references, 33 apart; a zero reference stays zero.
			action.clusterSlot = new long[noPlatforms];
			// When nothing is selected, unitData has length 0 and no reference is set.
			if (noPlatforms > 0)
				action.clusterSlot[0] = battleReference;
			// With reference 100 and three units the slots are 100, 133 and 166; with reference 0
			// they are 0, 0 and 0.
			for (int i = 1; i < action.clusterSlot.length; i++) {
				if (battleReference != 0L) {
					battleReference += 33L;
				}
				action.clusterSlot[i] = battleReference;
			}
			action.endTime = time;
			action.targetFlag = leave;
		}
		submitInput(action);
	}

	public void sendSpawnInput(SelectionManager leader, Squad player, boolean send) {
		World world = currentWorld();
		RegisterWatchAction action = new RegisterWatchAction();
		int len = leader.getSelectedCount();
		int[] tmp = MathUtil.EMPTY_INTS;
		action.targetIds = new long[len > Short.MAX_VALUE ? Short.MAX_VALUE : len];
		for (int j = 0; j < action.targetIds.length; j++) {
			action.targetIds[j] = leader.getUnitAt(j).id;
		}
		action.target = player != null ? player.map.def.id : null;
		// Without a squad, target is null and level is -1.
		action.level = player != null ? player.speed : -1;
		// Stamped with the current world's owner turn count.
		action.time = world.state.owner.turns;
		action.active = send;
		submitInput(action);
	}

	/**
	 * True when the pulse is not in INIT and one of these holds: there is no pulse, the actor's
	 * pulse count is 0, or the actor has duration, heal or shield hits and its queued amount of
	 * the rule-set item reaches the demand computed for the pulse end tick. With no actor and a
	 * nonzero count, the result is false.
	 */
	public boolean canAct(int X, boolean buildOther) {
		Actor actor1 = currentActor();
		World world = currentWorld();
		WorldPulse pulse = world != null ? world.pulse : null;
		if ((pulse == null || pulse.getState() != PulseState.INIT)
				&& (pulse == null || pulse.getCount(actor1) == 0L
						|| actor1 != null && (actor1.durationHits > 0 || actor1.healHits > 0 || actor1.shieldHits > 0)
								&& actor1.cmdQueue.getAmount(pulse.ruleSet.item) >= pulse.computeDemand(actor1, buildOther, X, pulse.computeEndTick()))) {
			return true;
		}
		return false;
	}

	// ########################################################################
	// ### INTERNAL
	// ########################################################################

	public Actor currentActor() {
		// The faction code is looked up in currentWorld, so the result follows the clone world
		// once the pulse takes over.
		return actor != null ? currentWorld().getActorByFaction(actor) : null;
	}

	/**
	 * getActor and currentPlayer both delegate to currentActor.
	 */
	public Actor getActor() {
		return currentActor();
	}

	public Actor currentPlayer() {
		return currentActor();
	}

	public World getWorld() {
		return currentWorld();
	}

	/**
	 * The world whose actors are authoritative for the current one: the head of its timeline.
	 */
	public World getRoster() {
		return currentWorld().getRoster();
	}

	/**
	 * While the owner is still in init, or when there is no pulse, this is the controller's own
	 * world. After that it is the pulse's parentWorld, or pulse.world when parentWorld is null.
	 */
	public World currentWorld() {
		World current = (World) this.world;
		WorldPulse pulse = current.pulse;
		if (pulse != null && !current.state.owner.isInit()) {
			current = pulse.parentWorld != null ? pulse.parentWorld : pulse.world;
		}
		return current;
	}

	public void setActor(Actor player, boolean focus) {
		// The comparison runs before the actor field changes, because currentActor reads that
		// field.
		boolean actorChanged = !ArrayUtils.equalsNullSafe(player, currentActor());
		World current = (World) world;
		WorldPulse pulse = current != null ? current.pulse : null;
		if (actorChanged && pulse != null)
			pulse.setFocus(player, focus);
		// Null clears the actor, after which non-system inputs are refused unless FULL_TOTAL
		// applies.
		actor = player != null ? player.def.id : null;
	}

	// ########################################################################
	// ### D' TICK
	// ########################################################################

	public void advanceWorld() {
		// Works on the controller's world directly, not on currentWorld, and does nothing while
		// there is no pulse or the owner is in init.
		World realWorld = (World) world;
		WorldPulse pulse = realWorld.pulse;
		if (pulse != null && !realWorld.state.owner.isInit()) {
			long X = pulse.getCount(currentActor());
			// In INIT the wave worlds are only synced, and no tick is advanced during that call.
			if (pulse.state == PulseState.INIT) {
				pulse.syncWaveWorlds();
				return;
			}
			// Compute target tick...
			long parentTime = pulse.world.getParent().state.owner.turns;
			// For example, a count of 5, parent turns of 1000 and a lead time of 20 give a target
			// of 1025.
			long targetTick = X + (parentTime + pulse.leadTime);

			// A pending world is adopted only in NONE. The swap happens under the lock, then the
			// queued events are replayed onto it. Because the pending field becomes null, the
			// catch-up below runs on the new world in the same call.
			if (pulse.pendingTargetWorld != null) {
				// CASE: A pending world is waiting to be assigned.
				if (pulse.state == PulseState.NONE) {
					synchronized (pulse.lock) {
						pulse.parentWorld = pulse.pendingTargetWorld;
						pulse.parentWorld.pulse.activeKey = pulse.activeKey;
						pulse.pendingTargetWorld = null;
					}
					while (pulse.pendingEvents.isNotEmpty()) {
						((PendingEvent) pulse.pendingEvents.pop()).applyTo(pulse.parentWorld);
					}
				}
			}
			else {
				// With no clone yet, a NONE pulse starts moving forward.
				if (pulse.parentWorld == null) {
					// CASE #1: Do initialize.
					if (pulse.state == PulseState.NONE) {
						if (!MapOverlay.isReady()) {
							Diagnostics.logDebug("Pulse Clone-World INITIALIZATION.");
						}
						pulse.state = PulseState.MOVE_FORWARD;
					}
				} else {
					// CASE #2: resets are required...
					long parentTime0 = pulse.parentWorld.state.owner.turns;
					// CASE #2.1: The clone is ahead of the target tick.
					if (parentTime0 > targetTick) {
						if (!MapOverlay.isReady()) {
							Diagnostics.logDebug("Pulse Clone-World RESET: new clone required.");
						}
						pulse.state = PulseState.MOVE_REVERSE;
					}
					// CASE #2.2: The target tick is at or after the clone.
					else {
						// Within 150 ticks of the clone, the wave worlds are scanned from the last
						// one back, and the first that meets a condition decides the state; if
						// none does, the state is unchanged. With timeScale 10 and a wave at turn
						// 500, a newer-origin clone jumps forward when the target is at least 520,
						// and an older or same-origin clone rolls back when the target is below
						// 480.
						if (targetTick < parentTime0 + 150L) {
							reseting: {
								for (int i = pulse.waveWorlds.size - 1; i >= 0; i--) {
									World clone2 = (World) pulse.waveWorlds.getObject(i);
									long cTime = clone2.state.owner.turns;
									if (pulse.parentWorld.pulse.originTick > clone2.pulse.originTick && targetTick >= pulse.timeScale * 2L + cTime) {
										if (!MapOverlay.isReady()) {
											Diagnostics.logDebug("Pulse Clone-World RESET: forward jump.");
										}
										pulse.state = PulseState.MOVE_FORWARD;
										break reseting;
									}
									else if (pulse.parentWorld.pulse.originTick <= clone2.pulse.originTick && targetTick < cTime - pulse.timeScale * 2L) {
										if (!MapOverlay.isReady()) {
											Diagnostics.logDebug("Pulse Clone-World RESET: backwards jump/roll (wave).");
										}
										pulse.state = PulseState.WAVE;
										break reseting;
									}
								}
							}
						} else {
							if (!MapOverlay.isReady()) {
								Diagnostics.logDebug("Pulse Clone-World RESET: FAST-forward jump.");
							}
							pulse.state = PulseState.MOVE_FORWARD;
						}
					}
				}
				// Any state other than NONE schedules a dispatch, including a state left over from
				// an earlier call.
				if (pulse.state != PulseState.NONE) {
					pulse.scheduleDispatch(targetTick, null, 0L, 0L);
				}
			}
			// Catch up with the timeline events.
			if (pulse.pendingTargetWorld == null || pulse.state == PulseState.WAVE) {
				TurnTracker timer = pulse.parentWorld.state.owner;
				while (timer.turns < targetTick) {
					pulse.parentWorld.pulse.pollInput(timer.turns).apply(pulse.parentWorld);
					pulse.parentWorld.pulse.updateStatistics();
				}
			}
		}
	}

}
