/*
 * Builds a modal editor for a game's configuration and writes the edited values back into the
 * world when Apply is pressed. The constructor reads the current goal, clock settings and
 * `state.route` flags, and stacks one labelled row per setting into a vertical box, using
 * `OrientedBox` separators between groups. `onButtonPressed` first reads every control into
 * locals. It then swaps in the chosen goal, copies the goal-specific values, and writes the route
 * flags, refreshing or resetting timers where needed. Finally it reloads the game and closes the
 * dialog.
 */
package app.editor2;

import static app.gui.column.Strings.joinLabel;
import static app.setup.GameOptions.isAdvancedOptions;
import static app.ui13.GameBase.formatTranslated;
import static app.ui13.GameBase.leftMiddle;
import static app.ui13.GameBase.padWidth;
import static app.ui13.GameBase.translate;
import static app.ui13.GameBase.verticalBox;
import static app.ui13.GameBase.verticalSpacer;
import static app.ui13.GameBase.withBackground;

import app.error2.ArenaException;
import app.codec.ShroudMode;
import app.collect.ActionTask;
import app.config.ConfigReport;
import app.editor.AbstractFontRenderer;
import app.editor7.MapValidatedBundle;
import app.flags.AccessPolicy;
import app.gameui.GameSettingsMenu;
import app.model3.LayoutNode;
import app.model4.LinearLayout;
import app.model4.PaddedWidget;
import app.network.NetworkManager;
import app.palette.SyncState;
import app.state.GameRegistry;
import app.time.DateFormat;
import app.timecontrol.ClockSettings;
import app.timecontrol.TimeControls;
import app.timecontrol.TurnLimit;
import app.ui12.Summary;
import app.ui8.ListMenu;
import app.ui8.OrientedBox;
import app.ui8.SimpleToggle;
import app.ui8.TextLabel;
import app.util.ArrayUtils;
import game.GameState;
import game.mission.World;
import goal.CaptureTheFlagGoal;
import goal.Goal;
import goal.GoalEscort;
import goal.GoalKingOfTheHill;
import goal.GoalType;
import goal.MissionGoal;
import spawn.SteerMode;
import stock.TradePermission;
import widget.Element;

public final class GameConfigDialog extends OptionsDialog
{
	/**
	 * Lists every `GoalType` in `getAll()` order, so a selected index maps straight back to its
	 * type in `onButtonPressed`.
	 */
	public final ListMenu objectiveChoice;
	/**
	 * Time-limit editor built from the current `ClockSettings`; `onButtonPressed` reads it back
	 * with `getTurnLimit()`.
	 */
	public final Summary timeLimit;
	public final SimpleToggle markersShown;
	/**
	 * The markers, victory, hold, deliver-all and trigger rows are kept as fields, unlike most
	 * rows, so the objective listener can reach them after construction.
	 */
	public final GameSettingsMenu markersRow;
	/**
	 * Holds nine entries where index i means i+1 flags. Apply converts back with `selectedIndex +
	 * 1`, so index 2 becomes 3 flags.
	 */
	public final ListMenu dropXFlags;
	public final GameSettingsMenu victoryRow;
	/**
	 * Indexes match `GoalKingOfTheHill.timingOptions`, so the selected index picks the hold
	 * duration directly.
	 */
	public final ListMenu holdChoice;
	public final GameSettingsMenu holdRow;
	public final LinearLayout deliverAllPanel;
	public final SimpleToggle deliverAll;
	public final LinearLayout triggerPanel;
	/**
	 * Has one toggle per trigger of `state.cursor`, in trigger order; Apply maps toggle i back to
	 * `getTrigger(i)`.
	 */
	public final SimpleToggle[] triggerFlags;
	public final ListMenu initialTruce;
	public final SimpleToggle timeTravel;
	public final SimpleToggle handicap;
	public final SimpleToggle fogOfWar;
	public final ListMenu shroud;
	public final SimpleToggle research;
	public final ListMenu tradeAssets;
	public final ListMenu tradeTroops;
	public final SimpleToggle superTroops;
	public final SimpleToggle buildingOnMap;
	public final ListMenu mapControl;
	public final SimpleToggle dayCycles;
	public final SimpleToggle dayCycleStartDay;
	public final SimpleToggle precipCycles;
	public final SimpleToggle precipStart;
	public final SimpleToggle solarFlareCycles;
	public final SimpleToggle solarFlaresStart;
	public final SimpleToggle clouds;

	public GameConfigDialog(final MapValidatedBundle game)
	{
		super(game, translate("EditConfiguration[i18n]: Edit Configuration"), 460, -1, new Object[]
		{
			translate("Apply[i18n]: Apply"),
			translate("Cancel[i18n]: Cancel")
		});
		// Every initial control value below comes from this `GameState`: the goal from `snapshot`,
		// the time limit from `ownerInfo`, and the toggles and menus from `route`.
		final World world = game.getGameData();
		final GameState state = world.state;
		LinearLayout vertical = verticalBox(16);
		addContent(vertical, true);
		// Preselects the entry whose type equals the current goal's type, so the menu opens on the
		// active objective.
		objectiveChoice = new ListMenu(GoalType.getAll().length);
		for(int i = 0; i < GoalType.getAll().length; i++)
		{
			final GoalType type = GoalType.getAll()[i];
			objectiveChoice.addItem(type.toString(), null, null);
			if(state.snapshot.getType() == type)
			{
				objectiveChoice.setSelectedIndex(i);
			}
		}
		// The listener is only fired further down, once every row it is built alongside exists.
		objectiveChoice.listener = new ActionTask(this, state, world, 8, false);
		vertical.addChild(new GameSettingsMenu(".-.", new Element[]
		{
			verticalSpacer(6),
			leftMiddle(withBackground(-2130706433, new TextLabel(joinLabel("Objective[i18n]: Objective", ": ", new StringBuilder())))),
			new PaddedWidget(objectiveChoice, 200, 0)
		}, 0), false);
		final ClockSettings ownerInfo = state.ownerInfo;
		// Only ordinals 0 to 4 are handled. Ordinals 0 to 3 share one `Summary` set-up with
		// `countsAtLeast30()`, ordinal 4 uses `movesPerPeriod` of the current span, and any other
		// ordinal throws, so the dialog is never built.
		final int mode = ownerInfo.mode.ordinal();
		if(mode == 0 || mode == 1 || mode == 2 || mode == 3)
		{
			timeLimit = new Summary(false, ownerInfo.span, TimeControls.countsAtLeast30(), ownerInfo.turnLimit.value);
		}
		else if(mode == 4)
		{
			timeLimit = new Summary(true, ownerInfo.span, TimeControls.movesPerPeriod(ownerInfo.span), ownerInfo.turnLimit.value);
		}
		else
		{
			throw new ArenaException("Type not implemented: " + ownerInfo.mode, 0);
		}
		vertical.addChild(new GameSettingsMenu(".-.", new Element[]
		{
			verticalSpacer(6),
			leftMiddle(withBackground(-2130706433, new TextLabel(joinLabel("TimeLimit[i18n]: Time Limit", ": ", new StringBuilder())))),
			new PaddedWidget(timeLimit, 200, 0)
		}, 0), false);
		markersShown = new SimpleToggle();
		markersRow = new GameSettingsMenu(".-.", new Element[]
		{
			verticalSpacer(6),
			leftMiddle(withBackground(-2130706433, new TextLabel(joinLabel("MarkersShownForAll[i18n]: Markers Shown for All", ": ", new StringBuilder())))),
			new PaddedWidget(leftMiddle(markersShown), 200, 0)
		}, 0);
		vertical.addChild(markersRow, false);
		// Labels come from a plural pattern. Entry i reads as "drop 1 flag" for i=1 and "drop 9
		// flags" for i=9.
		dropXFlags = new ListMenu(9);
		for(int i = 1; i <= 9; i++)
		{
			dropXFlags.addItem(formatTranslated("dropXFlags[i18n]: drop {0,plural,one{1 flag}other{# flags}}", i), null, null);
		}
		victoryRow = new GameSettingsMenu(".-.", new Element[]
		{
			verticalSpacer(6),
			leftMiddle(withBackground(-2130706433, new TextLabel(joinLabel("Victory[i18n]: Victory", ": ", new StringBuilder())))),
			new PaddedWidget(dropXFlags, 200, 0)
		}, 0);
		vertical.addChild(victoryRow, false);
		holdChoice = new ListMenu(GoalKingOfTheHill.timingOptions.length);
		for(int i = 0; i < GoalKingOfTheHill.timingOptions.length; i++)
		{
			// Each label shows its timing option as a duration string, so entries stay aligned
			// with `timingOptions`.
			holdChoice.addItem(formatTranslated("holdForX[i18n]: hold for {0} min", DateFormat.toDurationString(GoalKingOfTheHill.timingOptions[i], true)), null, null);
		}
		holdRow = new GameSettingsMenu(".-.", new Element[]
		{
			verticalSpacer(6),
			leftMiddle(withBackground(-2130706433, new TextLabel(joinLabel("Victory[i18n]: Victory", ": ", new StringBuilder())))),
			new PaddedWidget(holdChoice, 200, 0)
		}, 0);
		vertical.addChild(holdRow, false);
		// Both panels are sized from the trigger count. The deliver-all panel holds only one row,
		// so the size only sets its initial capacity.
		deliverAllPanel = verticalBox(world.state.cursor.triggers.size);
		deliverAll = new SimpleToggle();
		deliverAllPanel.addChild(new GameSettingsMenu(".-.", new Element[]
		{
			verticalSpacer(6),
			leftMiddle(withBackground(-2130706433, new TextLabel(joinLabel("DeliverAll[i18n]: Deliver All", ": ", new StringBuilder())))),
			new PaddedWidget(leftMiddle(deliverAll), 200, 0)
		}, 0), false);
		vertical.addChild(deliverAllPanel, false);
		triggerPanel = verticalBox(world.state.cursor.triggers.size);
		triggerFlags = new SimpleToggle[world.state.cursor.triggers.size];
		// Each trigger gets its own labelled toggle, all starting unchecked here.
		for(int index = 0; index < world.state.cursor.triggers.size; index++)
		{
			final LayoutNode trigger = world.state.cursor.getTrigger(index);
			triggerFlags[index] = new SimpleToggle();
			triggerPanel.addChild(new GameSettingsMenu(".-.", new Element[]
			{
				verticalSpacer(6),
				leftMiddle(withBackground(-2130706433, new TextLabel(formatTranslated("TriggerX[i18n]: Trigger: {0}", trigger) + ": "))),
				new PaddedWidget(leftMiddle(triggerFlags[index]), 200, 0)
			}, 0), false);
		}
		vertical.addChild(triggerPanel, false);
		// Runs the objective listener once against the preselected goal type, now that all
		// objective-dependent rows are in place.
		objectiveChoice.listener.onChange();
		vertical.addChild(new OrientedBox(0), false);
		// Seventeen entries are built from `SyncState.waves`, and index i stays equal to wave i so
		// Apply can look the delay up again.
		initialTruce = new ListMenu(17);
		for(int i = 0; i < 17; i++)
		{
			final long delay = SyncState.waves[i];
			// A zero delay is shown as "no Truce" and selected by default. A later wave equal to
			// `route.timestamp` overrides that selection, because `setSelectedIndex` calls run in
			// order and the last one wins.
			if(delay == 0)
			{
				initialTruce.addItem(translate("noTruce[i18n]: no Truce"), null, null);
				initialTruce.setSelectedIndex(i);
			}
			else
			{
				initialTruce.addItem(DateFormat.toMinutesString(delay), null, null);
				if(delay == state.route.timestamp)
				{
					initialTruce.setSelectedIndex(i);
				}
			}
		}
		vertical.addChild(new GameSettingsMenu(".-.", new Element[]
		{
			verticalSpacer(6),
			leftMiddle(withBackground(-2130706433, new TextLabel(joinLabel("InitialTruce[i18n]: Initial Truce", ": ", new StringBuilder())))),
			new PaddedWidget(initialTruce, 200, 0)
		}, 0), false);
		// `OrientedBox(0)` rows separate the setting groups visually.
		vertical.addChild(new OrientedBox(0), false);
		timeTravel = new SimpleToggle();
		// The toggle is created and initialised even when its row is hidden, so Apply can always
		// read it. A hidden toggle writes the stored value back unchanged.
		timeTravel.checked = state.route.dirty;
		// Time Travel is offered only when advanced options are on and either the session passes
		// `AccessPolicy.canAccess` or the app config is enabled.
		if(isAdvancedOptions() && (AccessPolicy.canAccess(((NetworkManager)GameRegistry.context.contextProvider).session, true) || ConfigReport.getApp().config.enabled))
		{
			vertical.addChild(new GameSettingsMenu(".-.", new Element[]
			{
				verticalSpacer(6),
				leftMiddle(withBackground(-2130706433, new TextLabel(joinLabel("TimeTravel[i18n]: Time Travel", ": ", new StringBuilder())))),
				new PaddedWidget(leftMiddle(timeTravel), 200, 0)
			}, 0), false);
		}
		handicap = new SimpleToggle();
		handicap.checked = state.route.pending;
		vertical.addChild(new GameSettingsMenu(".-.", new Element[]
		{
			verticalSpacer(6),
			leftMiddle(withBackground(-2130706433, new TextLabel(joinLabel("Handicap[i18n]: Handicap", ": ", new StringBuilder())))),
			new PaddedWidget(leftMiddle(handicap), 200, 0)
		}, 0), false);
		vertical.addChild(new OrientedBox(0), false);
		fogOfWar = new SimpleToggle();
		fogOfWar.checked = state.route.changed;
		vertical.addChild(new GameSettingsMenu(".-.", new Element[]
		{
			verticalSpacer(6),
			leftMiddle(withBackground(-2130706433, new TextLabel(joinLabel("FogOfWar[i18n]: Fog of War", ": ", new StringBuilder())))),
			new PaddedWidget(leftMiddle(fogOfWar), 200, 0)
		}, 0), false);
		shroud = new ListMenu(ShroudMode.VALUES.length);
		for(int i = 0; i < ShroudMode.VALUES.length; i++)
		{
			shroud.addItem(ShroudMode.VALUES[i].toString(), null, null);
		}
		// Selection uses the stored policy's ordinal, which relies on items being added in
		// `ShroudMode.VALUES` order so that index equals ordinal.
		shroud.setSelectedIndex(state.route.policy.ordinal());
		vertical.addChild(new GameSettingsMenu(".-.", new Element[]
		{
			verticalSpacer(6),
			leftMiddle(withBackground(-2130706433, new TextLabel(joinLabel("Shroud[i18n]: Shroud", ": ", new StringBuilder())))),
			new PaddedWidget(shroud, 200, 0)
		}, 0), false);
		vertical.addChild(new OrientedBox(0), false);
		research = new SimpleToggle();
		research.checked = state.route.enabled;
		vertical.addChild(new GameSettingsMenu(".-.", new Element[]
		{
			verticalSpacer(6),
			leftMiddle(withBackground(-2130706433, new TextLabel(joinLabel("Research[i18n]: Research", ": ", new StringBuilder())))),
			new PaddedWidget(leftMiddle(research), 200, 0)
		}, 0), false);
		tradeAssets = new ListMenu(ShroudMode.VALUES.length);
		for(int i = 0; i < TradePermission.VALUES.length; i++)
		{
			tradeAssets.addItem(TradePermission.VALUES[i].toString(), null, null);
		}
		// Index equals the `TradePermission` ordinal because items are added in `VALUES` order.
		// Apply maps the index back through the same array.
		tradeAssets.setSelectedIndex(state.route.source.ordinal());
		vertical.addChild(new GameSettingsMenu(".-.", new Element[]
		{
			verticalSpacer(6),
			leftMiddle(withBackground(-2130706433, new TextLabel(joinLabel("TradeAssets[i18n]: Trade Assets", ": ", new StringBuilder())))),
			new PaddedWidget(tradeAssets, 200, 0)
		}, 0), false);
		tradeTroops = new ListMenu(ShroudMode.VALUES.length);
		for(int i = 0; i < TradePermission.VALUES.length; i++)
		{
			tradeTroops.addItem(TradePermission.VALUES[i].toString(), null, null);
		}
		tradeTroops.setSelectedIndex(state.route.target.ordinal());
		vertical.addChild(new GameSettingsMenu(".-.", new Element[]
		{
			verticalSpacer(6),
			leftMiddle(withBackground(-2130706433, new TextLabel(joinLabel("TradeTroops[i18n]: Trade Troops", ": ", new StringBuilder())))),
			new PaddedWidget(tradeTroops, 200, 0)
		}, 0), false);
		vertical.addChild(new OrientedBox(0), false);
		superTroops = new SimpleToggle();
		superTroops.checked = state.route.hidden;
		vertical.addChild(new GameSettingsMenu(".-.", new Element[]
		{
			verticalSpacer(6),
			leftMiddle(withBackground(-2130706433, new TextLabel(joinLabel("SuperTroops[i18n]: Super Troops", ": ", new StringBuilder())))),
			new PaddedWidget(leftMiddle(superTroops), 200, 0)
		}, 0), false);
		vertical.addChild(new OrientedBox(0), false);
		buildingOnMap = new SimpleToggle();
		buildingOnMap.checked = state.route.locked;
		vertical.addChild(new GameSettingsMenu(".-.", new Element[]
		{
			verticalSpacer(6),
			leftMiddle(withBackground(-2130706433, new TextLabel(joinLabel("BuildingOnMap[i18n]: Building on Map", ": ", new StringBuilder())))),
			new PaddedWidget(leftMiddle(buildingOnMap), 200, 0)
		}, 0), false);
		mapControl = new ListMenu(SteerMode.values.length);
		for(int i = 0; i < SteerMode.values.length; i++)
		{
			mapControl.addItem(SteerMode.values[i].toString(), null, null);
		}
		// Items follow `SteerMode.values` order, so the stored filter's ordinal is its menu index.
		mapControl.setSelectedIndex(state.route.filter.ordinal());
		vertical.addChild(new GameSettingsMenu(".-.", new Element[]
		{
			verticalSpacer(6),
			leftMiddle(withBackground(-2130706433, new TextLabel(joinLabel("MapControl[i18n]: Map Control", ": ", new StringBuilder())))),
			new PaddedWidget(mapControl, 200, 0)
		}, 0), false);
		vertical.addChild(new OrientedBox(0), false);
		dayCycles = new SimpleToggle();
		dayCycles.checked = state.route.ready;
		vertical.addChild(new GameSettingsMenu(".-.", new Element[]
		{
			verticalSpacer(6),
			leftMiddle(withBackground(-2130706433, new TextLabel(joinLabel("DayCycles[i18n]: Day Cycles", ": ", new StringBuilder())))),
			new PaddedWidget(leftMiddle(dayCycles), 200, 0)
		}, 0), false);
		dayCycleStartDay = new SimpleToggle();
		dayCycleStartDay.checked = state.route.muted;
		vertical.addChild(new GameSettingsMenu(".-.", new Element[]
		{
			verticalSpacer(6),
			leftMiddle(withBackground(-2130706433, new TextLabel(joinLabel("DayCycleStartDayNotNight[i18n]: Daylight at Start (not Night)", ": ", new StringBuilder())))),
			new PaddedWidget(leftMiddle(dayCycleStartDay), 200, 0)
		}, 0), false);
		precipCycles = new SimpleToggle();
		precipCycles.checked = state.route.active;
		vertical.addChild(new GameSettingsMenu(".-.", new Element[]
		{
			verticalSpacer(6),
			leftMiddle(withBackground(-2130706433, new TextLabel(joinLabel("PrecipCycles[i18n]: Precip Cycles", ": ", new StringBuilder())))),
			new PaddedWidget(leftMiddle(precipCycles), 200, 0)
		}, 0), false);
		precipStart = new SimpleToggle();
		// The toggle is the inverse of `route.visible`. Apply inverts it again, so an untouched
		// toggle round-trips to the same flag.
		precipStart.checked = !state.route.visible;
		vertical.addChild(new GameSettingsMenu(".-.", new Element[]
		{
			verticalSpacer(6),
			leftMiddle(withBackground(-2130706433, new TextLabel(joinLabel("PrecipStart[i18n]: Precip at Start", ": ", new StringBuilder())))),
			new PaddedWidget(leftMiddle(precipStart), 200, 0)
		}, 0), false);
		solarFlareCycles = new SimpleToggle();
		solarFlareCycles.checked = state.route.paused;
		vertical.addChild(new GameSettingsMenu(".-.", new Element[]
		{
			verticalSpacer(6),
			leftMiddle(withBackground(-2130706433, new TextLabel(joinLabel("SolarFlareCycles[i18n]: Solar Flare Cycles", ": ", new StringBuilder())))),
			new PaddedWidget(leftMiddle(solarFlareCycles), 200, 0)
		}, 0), false);
		solarFlaresStart = new SimpleToggle();
		// Inverted in the same way as `precipStart`; Apply stores `!solarFlaresStart.checked` back
		// into `route.checked`.
		solarFlaresStart.checked = !state.route.checked;
		final GameSettingsMenu solarStartRow = new GameSettingsMenu(".-.", new Element[]
		{
			verticalSpacer(6),
			leftMiddle(withBackground(-2130706433, new TextLabel(joinLabel("SolarFlaresStart[i18n]: Solar Flare at Start", ": ", new StringBuilder())))),
			padWidth(200, leftMiddle(solarFlaresStart))
		}, 0);
		vertical.addChild(solarStartRow, false);
		clouds = new SimpleToggle();
		clouds.checked = state.route.reverse;
		final GameSettingsMenu cloudsRow = new GameSettingsMenu(".-.", new Element[]
		{
			verticalSpacer(6),
			leftMiddle(withBackground(-2130706433, new TextLabel(joinLabel("Clouds[i18n]: Clouds", ": ", new StringBuilder())))),
			padWidth(200, leftMiddle(clouds))
		}, 0);
		vertical.addChild(cloudsRow, false);
		vertical.addChild(new OrientedBox(0), false);
	}
	
	/**
	 * Button 0 is Apply, the first entry in the constructor's button array. Any other index closes
	 * the dialog without touching the world.
	 */
	@Override
	public final void onButtonPressed(final int buttonIndex)
	{
		final SimpleToggle[] triggerFlags = this.triggerFlags;
		final MapValidatedBundle game = this.game;
		boolean apply = buttonIndex == 0;
		if(apply)
		{
			try
			{
				// A fresh goal is created for the selected type. When that type matches the
				// current goal, the existing goal is kept instead, so its own state survives an
				// apply that leaves the objective unchanged.
				Goal pending = GoalType.getAll()[objectiveChoice.selectedIndex].createGoal();
				if(pending.getType() == game.getGameData().state.snapshot.getType())
				{
					pending = game.getGameData().state.snapshot;
				}
				// Every control is read into a local before the world is modified. An out-of-range
				// selection, such as index -1 into an array, throws here before the goal swap.
				final TurnLimit turnLimit = timeLimit.getTurnLimit();
				final boolean markers = markersShown.checked;
				final int flagCount = dropXFlags.selectedIndex + 1;
				final long duration2 = GoalKingOfTheHill.timingOptions[holdChoice.selectedIndex];
				final boolean halt = deliverAll.checked;
				// Collects the checked triggers in toggle order; `count` is how many of them are
				// filled in.
				Object[] selected = new Object[triggerFlags.length];
				int count = 0;
				for(int i = 0; i < triggerFlags.length; i++)
				{
					if(triggerFlags[i].checked)
					{
						final LayoutNode trigger = game.getGameData().state.cursor.getTrigger(i);
						if(count == selected.length)
						{
							// grow by 1.75x, keeping at least 8 slots
							int capacity = (int)(count * 1.75F);
							if(8 >= capacity)
							{
								capacity = 8;
							}
							final Object[] grown = new Object[capacity];
							System.arraycopy(selected, 0, grown, 0, Math.min(count, capacity));
							selected = grown;
						}
						selected[count++] = trigger;
					}
				}
				// Looks the truce delay up by index in the same `waves` table the menu was built
				// from; the zero entry stores no truce.
				final long timestamp = SyncState.waves[initialTruce.selectedIndex];
				final boolean dirty = timeTravel.checked;
				final boolean pending2 = handicap.checked;
				final boolean changed = fogOfWar.checked;
				final ShroudMode shroud = ShroudMode.VALUES[this.shroud.selectedIndex];
				final boolean enabled = research.checked;
				final TradePermission source = TradePermission.VALUES[tradeAssets.selectedIndex];
				final TradePermission target = TradePermission.VALUES[tradeTroops.selectedIndex];
				final boolean hidden = superTroops.checked;
				final boolean locked = buildingOnMap.checked;
				final SteerMode filter = SteerMode.values[mapControl.selectedIndex];
				final boolean ready = dayCycles.checked;
				final boolean muted = dayCycleStartDay.checked;
				final boolean active = precipCycles.checked;
				final boolean visible = !precipStart.checked;
				final boolean paused = solarFlareCycles.checked;
				final boolean checked = !solarFlaresStart.checked;
				final boolean reverse = clouds.checked;
				final GameState state = game.getGameData().state;
				// Detaches the world from the old goal, installs the new one and attaches the
				// world to it. When the goal is reused, `current` and `pending` are the same
				// object, so it ends up reattached.
				final Goal current = state.snapshot;
				final World world = current.world;
				current.setWorld(null);
				state.snapshot = pending;
				pending.setWorld(world);
				final Goal snapshot = game.getGameData().state.snapshot;
				// The new time limit is copied only into a goal that already carries a duration.
				if(snapshot.duration != null)
				{
					snapshot.duration = turnLimit;
				}
				// Also updates `ownerInfo` on the goal's world, skipped when the world or its
				// state is null, so the clock settings the constructor reads next time match the
				// goal.
				final World gameData = snapshot.world;
				if(gameData != null)
				{
					final GameState state1 = gameData.state;
					if(state1 != null)
					{
						state1.ownerInfo.turnLimit = turnLimit;
					}
				}
				// Passes the markers-shown choice to the installed goal.
				game.getGameData().state.snapshot.onPause(markers);
				// Each goal-specific value is applied only when the new goal has the matching
				// type; other types ignore the controls they do not use.
				if(pending.getType() == CaptureTheFlagGoal.type)
				{
					((CaptureTheFlagGoal)pending).flagCount = flagCount;
				}
				if(pending.getType() == GoalKingOfTheHill.KOTH_TYPE)
				{
					((GoalKingOfTheHill)pending).duration = duration2;
				}
				if(pending.getType() == GoalEscort.ESCORT_TYPE)
				{
					((GoalEscort)pending).halt = halt;
				}
				if(pending.getType() == MissionGoal.type)
				{
					final MissionGoal active2 = (MissionGoal)pending;
					// Copies only the first `count` entries into a typed array, so unused slots
					// are not added, then replaces the mission's trigger list with them.
					final LayoutNode[] triggers = ArrayUtils.copyOfRange(selected, 0, count, LayoutNode.class);
					active2.triggers.clear();
					active2.triggers.addAll(triggers, triggers.length);
				}
				game.getGameData().state.route.timestamp = timestamp;
				game.getGameData().state.route.dirty = dirty;
				game.getGameData().state.route.pending = pending2;
				final SyncState route = game.getGameData().state.route;
				final World gameData2 = game.getGameData();
				// Fog of war triggers `SyncState.refreshAll` only when its value actually changes,
				// so an unchanged setting costs no refresh.
				if(changed != route.changed)
				{
					route.changed = changed;
					SyncState.refreshAll(gameData2);
				}
				final SyncState route2 = game.getGameData().state.route;
				final World gameData3 = game.getGameData();
				// Shroud follows the same rule: the world is refreshed only when the policy
				// differs from the stored one.
				if(shroud != route2.policy)
				{
					route2.policy = shroud;
					SyncState.refreshAll(gameData3);
				}
				game.getGameData().state.route.enabled = enabled;
				game.getGameData().state.route.source = source;
				game.getGameData().state.route.target = target;
				game.getGameData().state.route.hidden = hidden;
				game.getGameData().state.route.locked = locked;
				game.getGameData().state.route.filter = filter;
				final SyncState route3 = game.getGameData().state.route;
				final World gameData4 = game.getGameData();
				// Each of the six cycle flags is followed by `resetTimers` on the map data, so the
				// timers are rebuilt after every flag change. The last call sees all six updated
				// values.
				route3.ready = ready;
				gameData4.grid.mapData.resetTimers(gameData4);
				final SyncState route4 = game.getGameData().state.route;
				final World gameData5 = game.getGameData();
				route4.muted = muted;
				gameData5.grid.mapData.resetTimers(gameData5);
				final SyncState route5 = game.getGameData().state.route;
				final World gameData6 = game.getGameData();
				route5.active = active;
				gameData6.grid.mapData.resetTimers(gameData6);
				final SyncState route6 = game.getGameData().state.route;
				final World gameData7 = game.getGameData();
				route6.visible = visible;
				gameData7.grid.mapData.resetTimers(gameData7);
				final SyncState route7 = game.getGameData().state.route;
				final World gameData8 = game.getGameData();
				route7.paused = paused;
				gameData8.grid.mapData.resetTimers(gameData8);
				final SyncState route8 = game.getGameData().state.route;
				final World gameData9 = game.getGameData();
				route8.checked = checked;
				gameData9.grid.mapData.resetTimers(gameData9);
				// `reverse` is written without a timer reset, after the six cycle flags.
				game.getGameData().state.route.reverse = reverse;
				// Reloads the game once every value is stored, so the running game picks up the
				// full new configuration.
				game.reload();
			}
			catch(final Exception ex)
			{
				// Any failure shows a popup and returns without closing, leaving the dialog open.
				// Changes written before the failure are not rolled back.
				AbstractFontRenderer.showThrowablePopup(ex, null);
				return;
			}
		}
		// Reached after a successful apply or any non-Apply button.
		close();
	}
}
