/*
 * Keeps one MapOverlay per AI-run unit in scriptMap, keyed by unit id, and drives these overlays
 * on each update. runAiLoop walks the world's units. It drops the state of units that have a user,
 * builds state on first sight for the rest, and lets each overlay update. It then drains the
 * shared recorder's inputs into SendAlters handed to the sink. tickAi and postUpdateAi draw the
 * overlays. All three hold aiLock, while dispatch, markDirty and getWorldConfig hold lock, so
 * queuing alters never waits on an AI pass.
 */
package ai2;

import actor.Actor;
import alter.Alter;
import alter.SendAlter;
import app.checkout.UploadTask;
import app.collect.ActionTask;
import app.collect.Builder;
import app.collect.ByteBuffer2;
import app.collect.ObjectList;
import app.collect.OrderedStore;
import app.collect.RingBuffer;
import app.config.ConfigReport;
import app.crash.Diagnostics;
import app.editor2.Dispatcher;
import app.graphics.Batch;
import app.hud.MapOverlay;
import app.ids.IntCode;
import app.parse.TaskDispatcher;
import app.render2.DelayedWorker;
import app.rota.ManagerDelegate;
import app.server.ActionHandler;
import app.squad.BlockageMap;
import app.task.DispatcherTask;
import app.async.Priority;
import app.view5.ScreenController;
import codec2.ActorInput;
import game.mission.World;
import app.pulse.PulseState;
import app.pulse.WorldPulse;
import game2.AiDifficulty;

/**
 * Runs the AI of units that have no user and submits the resulting inputs as alters.
 */
public final class AiUpdater extends ActionHandler {
	/**
	 * Guards eventQueue, pendingSync and reads of worldConfig; it is separate from aiLock.
	 */
	public final Object lock = new Object();
	public final ScreenController worldConfig;
	public final RingBuffer eventQueue;
	public final RingBuffer deferredQueue;
	public final ManagerDelegate refreshTask;
	public boolean pendingSync;
	/**
	 * A single InputQueue shared by every overlay; runAiLoop binds it to one actor and the world
	 * at a time and unbinds it afterwards.
	 */
	public final InputQueue recorder;
	/**
	 * Maps unit id to MapOverlay; its list order gives the index used for the highlight in tickAi
	 * and for the tooltips.
	 */
	public final OrderedStore scriptMap;
	/**
	 * These four helpers stay null until the first overlay is built; a null tempStore triggers
	 * building all four together.
	 */
	public ByteBuffer2 stateTracker;
	public Builder stateCache;
	public final Object aiLock;
	public ActionTask flagStore;
	public TaskDispatcher tempStore;

	public AiUpdater(UploadTask uploadTask, JoinCommands commands, World world) {
		super(commands);
		synchronized(lock) {
			worldConfig = (ScreenController) World.REGISTRY.lookup(world);
			eventQueue = new RingBuffer(128, 0);
		}
		deferredQueue = new RingBuffer(128, 0);
		refreshTask = new ManagerDelegate(this, 21);
		pendingSync = false;
		// The worker is scheduled at standard priority with this updater passed in.
		DelayedWorker worker = new DelayedWorker(this);
		ConfigReport.getApp().schedule(worker, Priority.STD);
		recorder = new InputQueue();
		scriptMap = new OrderedStore(16);
		stateTracker = null;
		stateCache = null;
		aiLock = new Object();
		flagStore = null;
		tempStore = null;
	}

	@Override
	public final void dispatch(Alter alter) {
		synchronized(lock) {
			eventQueue.addLast(alter);
		}
	}

	/** Flags that a sync is pending. */
	public final void markDirty() {
		synchronized(lock) {
			pendingSync = true;
		}
	}

	public final ScreenController getWorldConfig() {
		synchronized(lock) {
			return worldConfig;
		}
	}

	/**
	 * First finds the first unit, in scriptMap order, that has no group or whose group has no
	 * member with a user; if none qualifies, selected stays 0. For keys [A, B, C], where A's group
	 * has a user and B has no group, selected becomes 1. Every overlay is then rendered, and only
	 * the one at that index is highlighted.
	 */
	public final void tickAi(Batch batch, World world) {
		synchronized(aiLock) {
			// Index of the first AI unit whose group has no member with a user, else 0.
			int selected = 0;
			while(true) {
				ObjectList keys = scriptMap.list;
				if (selected >= keys.size) {
					selected = 0;
					break;
				} else {
					Actor actor = world.getUnit((IntCode) keys.get(selected));
					if (!actor.hasGroup()) {
						break;
					}

					Actor[] members = actor.group.members;
					int withUser = 0;

					for(Actor member : members) {
						if (member.hasUser()) withUser++;
					}

					if (withUser <= 0) {
						break;
					}

					++selected;
				}
			}

			int index = 0;

			while(true) {
				if (index >= scriptMap.list.size) {
					break;
				} else {
					MapOverlay overlay = (MapOverlay) scriptMap.getValue(index);
					overlay.render(batch, world, index == selected);
					++index;
				}
			}
		}
	}

	/** Runs the AI of every unit without a user and submits its inputs. */
	public final void runAiLoop(ScreenController config, ManagerDelegate sink) {
		World world = (World) config;
		synchronized(aiLock) {
			// The world is described before and after the update to detect sync errors.
			String before = null;
			// The world is described before the update only when a handler is set, so the sync
			// check costs nothing otherwise.
			if (handler != null) {
				before = UploadTask.verifySync(world);
			}

			WorldPulse pulse = world.pulse;
			// While the pulse exists and is still in INIT, no unit is processed.
			if (pulse == null || pulse.getState() != PulseState.INIT) {
				for(int i = 0; i < world.getUnitCount(); ++i) {
					Actor actor = world.getUnitAt(i);
					// A unit with a user loses its AI state, so a fresh overlay is built if it
					// later runs without one.
					if (actor.hasUser()) {
						if (stateTracker != null) {
							stateTracker.remove(actor.def.id);
						}

						IntCode key = actor.def.id;
						scriptMap.remove(key);
						continue;
					}

					InputQueue queue = recorder;
					queue.world = world;
					queue.setActor(actor, true);
					recorder.advanceWorld();

					try {
						OrderedStore store = scriptMap;
						IntCode key = actor.def.id;
						MapOverlay overlay = (MapOverlay) store.order.get(key);
						if (overlay == null) {
							// The shared helpers are sized by the unit count at the time the first
							// overlay is created.
							if (tempStore == null) {
								stateTracker = new ByteBuffer2(world.getUnitCount());
								stateCache = new Builder(10, false, false);
								flagStore = new ActionTask(world.catalog);
								tempStore = new TaskDispatcher(world.catalog);
							}

							stateTracker.put(actor.def.id, BlockageMap.create(world));
							overlay = new MapOverlay(recorder, scriptMap, stateTracker, stateCache, flagStore, tempStore);
							scriptMap.put(actor.def.id, overlay);
						}

						// With STATIC difficulty the overlay does not update, but any queued
						// inputs are still drained below.
						if (world.state.route.output != AiDifficulty.STATIC) {
							overlay.update();
						}

						// Pops inputs until the queue is empty; each becomes a SendAlter for the
						// actor's user, submitted in pop order.
						while(true) {
							RingBuffer inputs = recorder.inputs;
							ActorInput input;
							if (inputs.isNotEmpty()) {
								input = (ActorInput) inputs.pop();
							} else {
								input = null;
							}

							if (input == null) {
								break;
							}

							SendAlter alter = new SendAlter(actor.user, input);
							sink.submit(alter);
						}
					} catch (Exception e) {
						Diagnostics.logSevere("AI Crash: error during execution (we reset).", e);
						if (stateTracker != null) {
							stateTracker.remove(actor.def.id);
						}

						IntCode key = actor.def.id;
						scriptMap.remove(key);
					}

					// Runs after success and failure alike, so no unit's actor or world stays
					// bound to the recorder.
					recorder.setActor(null, true);
					queue = recorder;
					queue.world = null;
				}
			}

			if (before != null) {
				String after = UploadTask.verifySync(world);
				// A changed description is logged with both versions, and a task for the handler
				// is dispatched.
				if (!before.equals(after)) {
					Dispatcher target = handler;
					String message = "Sync. Error /w Different World After AI-Update:\n" + "  World:       " + before + "\n" + "  World/After: " + after;
					Diagnostics.logDebug(message);
					ConfigReport.dispatch(new DispatcherTask(target, false, 3));
				}
			}
		}
	}

	/**
	 * Draws a tooltip for each overlay, passing the unit looked up by the overlay's key and its
	 * list index.
	 */
	public final void postUpdateAi(Batch batch, World world) {
		synchronized(aiLock) {
			int index = 0;

			while(true) {
				if (index >= scriptMap.list.size) {
					break;
				} else {
					MapOverlay overlay = (MapOverlay) scriptMap.getValue(index);
					Actor actor = world.getUnit((IntCode) scriptMap.list.get(index));
					overlay.drawTooltip(batch, actor, index);
					++index;
				}
			}

		}
	}
}
