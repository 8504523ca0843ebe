/*
 * Turns player requests into alter objects and periodically builds the server's state update. Each
 * create method checks the request against the World behind the given controller, throws
 * FatalError when the request is not allowed, builds the alter and passes it, or null, to the
 * subclass's dispatch. buildStateUpdate first uses the time mode and clock to decide whether an
 * update is due. It then moves deferred alters into the outgoing queue, picks a match snapshot
 * from the replay tracker's history, and collects the head world's pending inputs and events. It
 * packs these with clock data into one sync alter, or a no-op alter when none is present, and it
 * relies on the instance being an AiUpdater, whose lock covers draining the deferred queue.
 */
package app.server;

import app.collect.ArrayView;
import app.collect.LongHashSet;
import app.collect.ObjectList;
import app.collect.RingBuffer;
import app.collect.WeaponValue;
import app.error.FatalError;
import app.rota.ManagerDelegate;
import app.view5.Screen;
import app.view5.ScreenController;
import app.account.UserId;
import app.account.UserType;
import app.util.ArrayUtils;
import app.time.DateTime;
import app.crash.Diagnostics;
import app.editor2.Dispatcher;
import game.mission.World;
import game2.AiDifficulty;
import ai2.CommandHandler;
import ai2.JoinCommands;
import ai2.AiUpdater;
import actor.Actor;
import actor.Team;
import alter.Alter;
import alter.KickAlter;
import alter.QuitAlter;
import alter.SendAlter;
import alter.StateAlter;
import alter.SwapAlter;
import alter.SyncAlter;
import codec2.ActorInput;
import sync.Message;
import sync.MessageBatch;
import app.timecontrol.ClockSettings;
import app.timecontrol.TimeMode;
import app.timecontrol.TurnTracker;
import app.ids.IntCode;
import game.GameState;
import replay.ReplayTracker;
import util.pairs.Pair;
import app.state2.ItemHolder;
import app.state2.ListHolder;
import history.WorldHistory;
import message.EventEntry;
import message.EventGroup;
import message.EventMessage;
import message.InputMessage;
import app.math.MathUtil;

// Base handler that validates user actions and turns them into alters.
public abstract class ActionHandler {

	public static final LongHashSet pool;
	static
	{
		pool = new LongHashSet(4);
	}

	public Dispatcher handler = null;

	public final JoinCommands rules;

	public final WeaponValue queue;
	/**
	 * Wraps queue; buildStateUpdate reaches the outgoing items and count through this holder's
	 * target.
	 */
	public final ManagerDelegate queueHolder;

	{
		queue = new WeaponValue(11, (byte)0);
		queueHolder = new ManagerDelegate(queue, 20);
	}

	public ActionHandler(final JoinCommands rules) {
		this.rules = rules;
	}

	public final KickAlter createKick(final ScreenController game, final UserId kickerId, final UserId targetId) throws FatalError {
		// The controller is cast to World, so any other ScreenController fails here with a
		// ClassCastException.
		final World m = (World)game;
		// Only the target is checked for existence and for being AI; the kicker is taken as given.
		if(!(m.getActorByUser(targetId) != null))
			throw new FatalError("CannotKickNonExistingPlayerETC[i18n]: cannot kick non-existing player.", null, 0);
		if(AiDifficulty.isAiUnit(targetId))
			throw new FatalError("CannotKickAIPlayerETC[i18n]: Cannot kick AI player.", null, 0);
		final KickAlter alter = new KickAlter(CommandHandler.CANCEL);
		alter.kickerId = kickerId;
		alter.targetId = targetId;
		// The alter is dispatched before it is returned, so the caller gets an alter the handler
		// has already seen.
		dispatch(alter);
		return alter;
	}

	public final QuitAlter createDisjoin(final ScreenController game, final UserId playerIdToDisjoin) throws FatalError {
		final World m = (World)game;
		// Same checks as createKick, applied to the player being removed.
		if(!(m.getActorByUser(playerIdToDisjoin) != null))
			throw new FatalError("CannotDisjoinNonExistingPlayerETC[i18n]: cannot disjoin non-existing player.", null, 0);
		if(AiDifficulty.isAiUnit(playerIdToDisjoin))
			throw new FatalError("CannotDisjoinAIPlayerETC[i18n]: Cannot disjoin AI player.", null, 0);
		final QuitAlter alter = new QuitAlter(CommandHandler.LEAVE);
		alter.playerId = playerIdToDisjoin;
		dispatch(alter);
		return alter;
	}

	public final SendAlter createGameSend(final UserId userId, final ScreenController game, final UserId playerId, final ActorInput saved, final boolean forward) {
		final World m = (World)game;
		SendAlter alter = null;
		// Only the player itself may send its own input; userId and playerId are compared with a
		// null-safe equality.
		if(ArrayUtils.equalsNullSafe(userId, playerId)) {
			// When forwarding and the saved input is already active, nothing is built; every other
			// case from the matching user yields a SendAlter.
			if(forward && saved.isActive()) {
				alter = null;
			}
			else {
				alter = new SendAlter(playerId, saved);
			}
		}
		else {
			// A mismatch is only logged; alter stays null, and null is still dispatched and
			// returned.
			Diagnostics.logDebug("Game send sent by wrong user ("+userId+" =/= "+playerId+").");
		}
		dispatch(alter);
		return alter;
	}

	public final SwapAlter createSwap(final ScreenController game, final UserId userId, final IntCode seat, final boolean playerLookup) throws FatalError {
		final World m = (World)game;
		SwapAlter alter = null;
		// Checks run in this order: AI user, null seat, no actor or an already owned seat, and a
		// non-playable state; the first one that fails throws.
		if(AiDifficulty.isAiUnit(userId))
			throw new FatalError("Cannot swap AI player.", null, 0);
		if(seat == null)
			throw new FatalError("Selection cannot be 'null'.", null, 0);
		final Actor player = m.findActor(seat);
		if(player == null || player.hasUser())
			throw new FatalError("Invalid selection.", null, 0);
		if(!player.state.isPlayable())
			throw new FatalError("Selection is non-PLAY.", null, 0);
		// With playerLookup set, the checks above still run, but no alter is built and null is
		// dispatched and returned.
		if(!playerLookup) {
			final SwapAlter local = new SwapAlter(CommandHandler.TRANSFER);
			local.playerId = userId;
			local.seat = seat;
			alter = local;
		}
		dispatch(alter);
		return alter;
	}

	// Builds the next state update when it is due; returns null while no update is needed yet.
	public final WeaponValue buildStateUpdate(final ScreenController game) {
		// Every early return of null leaves queue and the deferred alters untouched; only a due
		// update reaches the draining step below.
		final ClockSettings settings = game.getSettings();
		check: {
			// Turn-based modes have nothing due before the match is set up, after it is over, or
			// while the count is zero.
			if(settings.mode != TimeMode.RT) {
				final TurnTracker model = game.getModel();
				if(model == null || model.isInit() || model.isOver() || game.getCount() == 0) return null;
				int i = 0;
				boolean anyPeerPlaying = false;
				boolean validSituation;
				// Check whether every playing peer is visible or active.
				while(true) {
					// validSituation ends true when the scan passes every screen; it turns false,
					// and the scan stops, at the first playable peer screen that is neither
					// visible nor active.
					if(i >= game.getSize()) {
						validSituation = true;
						break;
					}
					final Screen subscription = game.getScreen(i);
					final UserId user = subscription.getLayout();
					if(user != null && user.getType() == UserType.PEER && subscription.getMap().isPlayable()) {
						if(!subscription.isVisible() && !subscription.isActive()) {
							validSituation = false;
							anyPeerPlaying = true;
							break;
						}
						anyPeerPlaying = true;
					}
					i++;
				}
				// Fast turn-based modes send right away.
				if(anyPeerPlaying && validSituation) {
					final TimeMode mode = settings.mode;
					// Fast modes skip the timer only when at least one playable peer exists and
					// all of them are visible or active; otherwise they fall through to the timer
					// check like the other turn-based modes.
					if(mode == TimeMode.TB_CONCURRENT_FAST || mode == TimeMode.TB_SEQUENTIAL_FAST) {
						break check;
					}
				}
				// A span of Long.MAX_VALUE means no time limit, so in this branch an update never
				// becomes due by time alone.
				if(settings.span == Long.MAX_VALUE) return null;
				final long time = DateTime.currentMillis();
				final long started = model.elapsed.millis;
				// The update is due once the scaled span has passed since the model started; for
				// example, if spanForPercent yields 3000 and the model started at 10000, nothing
				// is sent before 13000 ms.
				if(time < settings.spanForPercent(game.getCount()) + started) return null;
			}
			else {
				final TurnTracker model = game.getModel();
				// Real-time mode needs no peer check and still sends after the model is over; only
				// a missing or initialising model or a zero count stops it.
				if(model == null || model.isInit() || game.getCount() == 0) return null;
				final long currentTime = DateTime.currentMillis();
				final long started = model.elapsed.millis;
				if(currentTime < settings.spanForPercent(game.getCount()) + started) return null;
			}
		}
		// The count is reset before refilling; the cast below throws a ClassCastException if this
		// handler is not an AiUpdater.
		queue.count = 0;
		final ManagerDelegate queueHolder = this.queueHolder;
		final AiUpdater server = (AiUpdater)this;
		// Move the deferred alters into the outgoing queue.
		synchronized(server.lock) {
			// Each popped alter is appended to both the outgoing items and the event queue, so
			// both see the same order.
			while(server.deferredQueue.isNotEmpty()) {
				final Alter boosint = (Alter)server.deferredQueue.pop();
				((RingBuffer)((WeaponValue)queueHolder.target).items).addLast(boosint);
				server.eventQueue.addLast(boosint);
			}
		}
		final World m = (World)game;
		final GameState worldState = m.state;
		final ReplayTracker tracker = worldState.tracker;
		Pair snapshot;
		resolve: {
			// A snapshot is only looked for while the owner is live; otherwise it stays null.
			if(tracker.world.state.owner.isLive()) {
				if(tracker.isEnabled()) {
					final int players = tracker.world.getPlayerCount();
					// With at least two participants, the match counts as decided when living
					// actors without a group plus teams with a living member total at most one;
					// for example, one such actor and no living team gives 1.
					if(tracker.world.getAiCount() + players >= 2) {
						// Count living actors without an owner.
						final World actorWorld = tracker.world;
						int i = 0;
						int unowned = 0;
						while(true) {
							final ArrayView actors = actorWorld.actors;
							if(i >= actors.list.size) {
								break;
							}
							final Actor actor = (Actor)actors.get(i);
							if(actor.isAlive() && actor.group == null) {
								unowned++;
							}
							i++;
						}
						// Count teams that still have a living member.
						final World teamWorld = tracker.world;
						int j = 0;
						int livingTeams = 0;
						while(true) {
							final ArrayView teams = teamWorld.teams;
							if(j >= teams.list.size) {
								break;
							}
							final Actor[] members = ((Team)teams.get(j)).members;
							int alive = 0;
							for(final Actor member : members) {
								if(member.isAlive()) {
									alive++;
								}
							}
							if(alive > 0) {
								livingTeams++;
							}
							j++;
						}
						// For a decided match, the newest stored world supplies the snapshot, or
						// the tracker's own world when there is no history or it is empty.
						if(unowned + livingTeams <= 1) {
							World latest = tracker.world;
							final WorldHistory history = latest.history;
							if(history != null) {
								final RingBuffer snapshots = history.snapshots;
								if((snapshots != null ? snapshots.size : 0) > 0) {
									latest = (World)snapshots.getObject((snapshots != null ? snapshots.size : 0) - 1);
								}
							}
							snapshot = latest.state.tracker.recorder.snapshot();
							break resolve;
						}
					}
				}
				// Otherwise the code looks for a stored world that is close in turns to the
				// current one.
				final World base = tracker.world;
				final WorldHistory history = base.history;
				World target;
				if(history != null) {
					// Find a stored world whose time lies near the current one.
					final long tolerance = history.stepLength * 3 + 1;
					final long center = base.state.owner.turns + history.offset;
					final long from = center - tolerance;
					final long to = center + tolerance;
					final RingBuffer snapshots = history.snapshots;
					final int count = snapshots != null ? snapshots.size : 0;
					int i = 0;
					while(true) {
						// If no stored world lies in the window, target becomes null and no
						// snapshot is sent.
						if(i >= count) {
							target = null;
							break;
						}
						target = (World)history.snapshots.getObject(i);
						final long time = target.state.owner.turns;
						if(time >= from && time <= to) {
							break;
						}
						i++;
					}
				}
				else {
					// Without history, the tracker's world itself is the candidate.
					target = base;
				}
				if(target != null) {
					final int players = target.getPlayerCount();
					boolean decided;
					// decided means at least two participants with at most one of them still
					// active.
					if(target.getAiCount() + players >= 2) {
						final int active = target.getActivePlayerCount();
						if(target.getActiveAiCount() + active <= 1) {
							decided = true;
						}
						else {
							decided = false;
						}
					}
					else {
						decided = false;
					}
					// When the tracker does not hold, the snapshot is left out only while all of
					// these hold: the turn minus the history offset is inside the timer window,
					// the turn is below the turn limit, the target has ended or has nothing
					// pending, and its tracker has nothing pending.
					if(!tracker.shouldHold(decided)) {
						final GameState baseState = base.state;
						final long time = baseState.owner.turns;
						final WorldHistory targetHistory = target.history;
						if(time - (targetHistory != null ? targetHistory.offset : 0L) < baseState.timer.window.length
								&& (time < target.state.ownerInfo.turnLimit.value && ((target.state.ended || target.getPendingCount() <= 0) && target.state.tracker.pending == null))) {
							snapshot = null;
						}
						else {
							snapshot = target.state.tracker.recorder.snapshot();
						}
					}
					else {
						snapshot = target.state.tracker.recorder.snapshot();
					}
				}
				else {
					snapshot = null;
				}
			}
			else {
				snapshot = null;
			}
		}
		// Collect the pending inputs and events of the head world.
		final World head = m.getHeadWorld();
		final WorldHistory headHistory = head.history;
		MessageBatch batch;
		if(headHistory != null) {
			ObjectList messages = null;
			while(true) {
				final ObjectList inputs = headHistory.pendingInputs;
				final ActorInput input;
				int size;
				// Inputs are taken from the end of the list, so messages holds them last-first,
				// and the list is empty afterwards.
				if(inputs != null && (size = inputs.size) > 0) {
					size--;
					input = (ActorInput)inputs.removeIndex(size);
				}
				else {
					input = null;
				}
				if(input == null) {
					break;
				}
				if(messages == null) {
					messages = new ObjectList(4, true);
				}
				final InputMessage message = new InputMessage();
				message.input = input;
				messages.add(message);
			}
			while(true) {
				final ObjectList events = headHistory.pendingEvents;
				final EventEntry event;
				int size;
				if(events != null && (size = events.size) > 0) {
					size--;
					event = (EventEntry)events.removeIndex(size);
				}
				else {
					event = null;
				}
				if(event == null) {
					break;
				}
				// An event due before turns plus lookahead is skipped when a group exists for its
				// id, unless that group holds exactly one entry with value Integer.MIN_VALUE or
				// MathUtil.isForced() is true; skipped events have already been removed from the
				// list.
				if(event.time < head.state.owner.turns + headHistory.lookahead) {
					final EventGroup group = headHistory.findGroup(event.id);
					if(group != null) {
						final ObjectList entries = group.entries;
						if(!(entries.size == 1 && ((EventEntry)entries.get(0)).value == Integer.MIN_VALUE) && !MathUtil.isForced()) {
							continue;
						}
					}
				}
				if(messages == null) {
					messages = new ObjectList(4, true);
				}
				final EventMessage message = new EventMessage();
				message.event = event;
				messages.add(message);
			}
			// A list is only created just before its first add, so batch is non-null exactly when
			// at least one message was collected.
			if(messages != null) {
				final int size = messages.size;
				if(size > 0) {
					batch = new MessageBatch();
					final Message[] array = new Message[size];
					messages.toArray(array);
					batch.messages = array;
				}
				else {
					batch = null;
				}
			}
			else {
				batch = null;
			}
		}
		else {
			batch = null;
		}
		final Long clockState;
		{
			// Once at least a second has passed since elapsed.millis, that difference is sent (for
			// example 1500 ms gives 1500); below a second, the timer's turn time is sent unless
			// the count is 100, in which case nothing is.
			if(DateTime.currentMillis() - worldState.owner.elapsed.millis >= 1000L) {
				clockState = DateTime.currentMillis() - worldState.owner.elapsed.millis;
			}
			else if(m.getCount() != 100) {
				clockState = worldState.timer.getTurnElapsed(m.getCount());
			}
			else {
				clockState = null;
			}
		}
		// Only send a full update if something changed.
		final StateAlter boosint;
		// With no snapshot, no batch and no clock state, the shared NOOP alter stands in for a
		// sync alter.
		if(snapshot == null && batch == null && clockState == null) {
			boosint = CommandHandler.NOOP;
		}
		else {
			final CommandHandler type = CommandHandler.DEFAULT;
			// The snapshot pair is split into the world summary (first) and the players summary
			// (second); both stay null without a snapshot.
			final ListHolder worldSummary = snapshot != null ? (ListHolder)snapshot.first : null;
			final ItemHolder playersSummary = snapshot != null ? (ItemHolder)snapshot.second : null;
			boosint = new SyncAlter(type);
			boosint.messages = batch;
			boosint.elapsed = clockState;
			// the tick's time, which the sync handler adds to the clock
			((SyncAlter)boosint).time = clockState;
			boosint.worldSummary = worldSummary;
			boosint.playersSummary = playersSummary;
			// the ranking that ends the match, as the sync handler hands it to the goal's tracker
			((SyncAlter)boosint).snapshot = worldSummary;
			((SyncAlter)boosint).stats = playersSummary;
			boosint.extra = null;
		}
		// The update is dispatched, then appended after the deferred alters so it is the last
		// item; the target's count is then set to 100 and queue is returned.
		server.dispatch(boosint);
		((RingBuffer)((WeaponValue)queueHolder.target).items).addLast(boosint);
		((WeaponValue)queueHolder.target).count = 100;
		return queue;
	}

	// Hands an alter to the concrete handler; the alter may be null.
	public abstract void dispatch(final Alter alter);

}
