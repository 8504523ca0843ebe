/*
 * Builds the editor dialog that creates or edits one faction actor, then writes the chosen values
 * back into the world model when Apply is pressed. The constructor fills rows for faction type,
 * alliance, starting/spawning, playable, technology, unavailable technology and starting assets,
 * seeding each control from the given faction, or from defaults when it is null. onButtonPressed
 * reads the controls back in a fixed order and validates them. It then either adds a new faction
 * or re-keys the existing one in the world's unit index before copying the values over. A
 * FatalError raised while applying is shown in a popup, and the dialog stays open.
 */
package app.editor2;

import static app.editor.AbstractFontRenderer.showThrowablePopup;
import static app.common.UiHelper.wrapCanvas;
import static app.gui.Gui.colored;
import static app.gui.Gui.emptySpacer;
import static app.gui.Gui.leftMiddle;
import static app.gui.Gui.translate;
import static app.gui.Gui.verticalBox;
import static app.gui.Gui.verticalSpacer;
import static app.gui.Gui.withWidth;

import actor.Actor;
import actor.ActorDef;
import actor.ActorRef;
import actor.Board;
import app.avatar2.DispatchRunnable;
import app.collect.ActionTask;
import app.collect.KeyedList;
import app.collect.NodeGroup;
import app.collect.ScoredList;
import app.collect.ObjectList;
import app.collect.ObjectMap;
import app.collect.ObjectSet;
import app.editor7.MapValidatedBundle;
import app.effects.WrappedImage;
import app.error.FatalError;
import app.gameui.GameSettingsMenu;
import app.gui.column.Strings;
import app.ids.Keyed;
import app.model4.LinearLayout;
import app.model4.PaddedWidget;
import app.task.ActionTask2;
import app.ui.state.ButtonState;
import app.ui8.Button;
import app.ui8.ListMenu;
import app.ui8.SimpleToggle;
import app.ui8.TextLabel;
import game.assets.Campaign;
import game.mission.World;
import game2.GameState;
import spawn.FactionSpawns;
import spawn.SpawnTable;
import stock.Asset;
import stock.StockItem;
import widget.Element;

public final class FactionEditDialog
extends OptionsDialog
{
	public final FactionSpawningDialog setupPanel;
	public final Button        setupButton;
	public final SimpleToggle startingCheck;
	public final SimpleToggle playableCheck;
	/**
	 * Null while creating a new faction; after a successful apply it holds the actor that
	 * addFaction returned.
	 */
	public       Actor        faction;
	/**
	 * Parallel to factionList: entry i of the menu is definition i here, because both are appended
	 * together.
	 */
	public final ObjectList   factionItems;
	public final ListMenu     factionList;
	public final ListMenu     allianceList;
	public final ListMenu     techItems;
	public final ChoicePanel  techList;
	/**
	 * Working set of unavailable technology that the No-Tech row edits; its contents replace the
	 * faction's own set on apply.
	 */
	public final FactionSpawns techState;



	/**
	 * A null faction means "create": the starting and playable checks then default to true and no
	 * alliance other than n/a is selected.
	 */
	public FactionEditDialog(final MapValidatedBundle modelRef, final Actor faction)
	{
		super(modelRef, translate("EditFaction[i18n]: Edit Faction"), 460, 420, new Object[]{
			translate("Apply[i18n]: Apply"),
			translate("Cancel[i18n]: Cancel"),
		});
		this.faction = faction;

		final World model = modelRef.getGameData();
		final LinearLayout all = verticalBox(16);
		this.addContent(all, true);
		this.factionList = new ListMenu(model.catalog.getCastCount());
		this.factionList.initLabel();
		this.factionList.listener = new ActionTask(this, model, faction, 9, false);
		this.factionItems = new ObjectList(model.catalog.getCastCount(), true);
		final Campaign gfx = modelRef.map;
		{
			// Lists a cast definition only if it is the edited faction's own type or no existing
			// unit uses it yet.
			for (int test=0; test<model.catalog.getCastCount(); test++)
			{
				final ActorDef f = (ActorDef)model.catalog.casts.getValue(test);
				boolean match = false;
				if (
					(faction != null)
				&&	faction.def.equals(f)
				){
					match = true;
				} else {
					// Only offer faction types that no unit uses yet.
					for (int pcid=0; pcid<model.getUnitCount(); pcid++)
					{
						if (f.equals(model.getUnit(pcid).def))
						{
							match = true;
							break;
						}
					}

					// Inverts the "used" flag, so an unused type matches. Example: if unit 2
					// already has definition f, match becomes true in the loop and false here, so
					// f is not offered.
					match = !match;
				}

				if (match)
				{
					final String name = translate(f.name);
					final WrappedImage icon = wrapCanvas(gfx.mapState.findCastFxByType(f).resolve(f));
					this.factionList.addItem(name, icon, icon);
					this.factionItems.add(f);
				}
				if (
					(faction != null)
				&&	faction.def.equals(f)
				){
					// Selects by position in factionItems, which equals the menu position since
					// both lists grew in step.
					Strings.selectItem(this.factionList, this.factionItems.indexOf(f, false));
				}
			}
		}
		all.addChild(new GameSettingsMenu(".-.", new Element[]{
			verticalSpacer(6),
			leftMiddle(colored(-2130706433,
			new TextLabel(Strings.concat("Faction[i18n]: Faction", ":", new StringBuilder()))
			)),
			withWidth(300, this.factionList)
		}, 0), false);

		// One extra slot for the n/a entry at index 0, so board i sits at menu index i+1.
		this.allianceList = new ListMenu(model.getBoardCount()+1);
		this.allianceList.addItem(translate("na[i18n]: n/a"), null, null);
		if (
			(faction == null)
		||	(faction.group == null)
		){
			// Otherwise the loop below selects the matching board; if faction.group is not among
			// the boards, nothing is selected.
			this.allianceList.setSelectedIndex(0);
		}
		for (int test=0; test<model.getBoardCount(); test++)
		{
			final String name = model.getBoard(test).toString();
			final WrappedImage icon = wrapCanvas(model.getBoard(test).getIcon(gfx.mapState));
			this.allianceList.addItem(name, icon, icon);
			if (
				(faction != null)
			&&	model.getBoard(test).equals(faction.group)
			){
				// Offset by one for the n/a entry.
				this.allianceList.setSelectedIndex(test+1);
			}
		}
		all.addChild(new GameSettingsMenu(".-.", new Element[]{
			verticalSpacer(6),
			leftMiddle(colored(-2130706433,
			new TextLabel(Strings.concat("Alliance[i18n]: Alliance", ":", new StringBuilder()))
			)),
			withWidth(300, this.allianceList)
		}, 0), false);

		this.setupButton = new Button(Strings.concat("Setup[i18n]: Setup", "...", new StringBuilder()));
		this.setupButton.stateListener = new DispatchRunnable(this, 6);
		// Its spawnPanel.choice is read on apply as the starting-unit table.
		this.setupPanel = new FactionSpawningDialog(modelRef, faction);
		this.startingCheck = new SimpleToggle();
		this.startingCheck.listener = new ActionTask2(this, 2);
		// Follows the faction's current playable state, or true for a new faction.
		this.startingCheck.checked = (
			(faction == null)
		||	faction.state.isPlayable()
		);
		this.startingCheck.listener.reset();
		all.addChild(new GameSettingsMenu(".-.", new Element[]{
				verticalSpacer(6),
				leftMiddle(colored(-2130706433,
				new TextLabel(Strings.concat("Starting[i18n]: Starting", ":", new StringBuilder()))
				)),
				withWidth(300, new GameSettingsMenu(".-..", new Element[]{
					startingCheck,
					emptySpacer(),
					leftMiddle(colored(-2130706433,
					new TextLabel(Strings.concat("Spawning[i18n]: Spawning", ": ", new StringBuilder()))
					)),
					new PaddedWidget(this.setupButton, 120, 0)
				}, 0))
			}, 0), false);

		this.playableCheck = new SimpleToggle();
		// Seeded from autoSpawn; the row's label says the faction is AI-only when this is
		// unchecked.
		this.playableCheck.checked = (
			(faction == null)
		||	faction.autoSpawn
		);
		all.addChild(new GameSettingsMenu(".-.", new Element[]{
				verticalSpacer(6),
				leftMiddle(colored(-2130706433,
				new TextLabel(Strings.concat("Playable[i18n]: Playable", ":", new StringBuilder()))
				)),
				withWidth(300, new GameSettingsMenu("..-", new Element[]{
					playableCheck,
					verticalSpacer(5),
					leftMiddle(colored(-2130706433,
					new TextLabel(translate("AIOnlyIfUncheckedETC[i18n]: AI only if unchecked."))
					))
				}, 0))
			}, 0), false);

		// Index 0 is "unassigned" and technology root i sits at index i+1, which onButtonPressed
		// undoes with selectedIndex-1.
		this.techItems = new ListMenu(model.catalog.roots.getCount() + 1);
		{
			final String name = translate("unassigned[i18n]: unassigned");
			final WrappedImage icon = wrapCanvas(gfx.mapState.techSkin(null).image);
			this.techItems.addItem(name, icon, icon);
			this.techItems.resetSelection();
		}
		for (int test=0; test<model.catalog.roots.getCount(); test++)
		{
			final ActorRef techno = model.catalog.getRootAt(test);
			final String name = translate(techno.name);
			final WrappedImage icon = wrapCanvas(gfx.mapState.techSkin(techno).image);
			this.techItems.addItem(name, icon, icon);
		}
		// Fired by hand once the technology list is filled, so the initial faction selection goes
		// through the same listener a user change would.
		this.factionList.listener.onChange();
		all.addChild(new GameSettingsMenu(".-.", new Element[]{
				verticalSpacer(6),
				leftMiddle(colored(-2130706433,
				new TextLabel(Strings.concat("Technology[i18n]: Technology", ":", new StringBuilder()))
				)),
				withWidth(300, techItems)
			}, 0), false);

		// Starts from a copy made through FactionSpawns.cacheKey for an existing faction, or from
		// an empty FactionSpawns whose set is created just below.
		this.techState = (faction != null) ? ((FactionSpawns)(FactionSpawns.cacheKey.copy(faction.factionSpawns, model.catalog))) : new FactionSpawns();
		if (faction == null)
		{
			this.techState.factionSpawn = new ObjectSet(4);
		}
		final Button noTech = new NoTechButton(this);
		noTech.stateListener = new EditorAction(this, modelRef, 1);
		all.addChild(new GameSettingsMenu(".-.", new Element[]{
				verticalSpacer(6),
				leftMiddle(colored(-2130706433,
				new TextLabel(Strings.concat("TechDOTNA[i18n]: Tech. N/A", ":", new StringBuilder()))
				)),
				withWidth(300, noTech)
			}, 0), false);
		this.techList = new ChoicePanel(modelRef, 1);
		final Asset techSpawns;
		if (faction != null)
		{
			// Uses the faction's own command queue object as the asset source.
			techSpawns = faction.cmdQueue;
		}
		else
		{
			// A new faction starts with a fresh asset holding the catalog's default stock item at
			// its default amount, if the catalog has one.
			techSpawns = Asset.create(model.catalog);
			final StockItem stash = model.catalog.getDefaultStock();
			if (stash != null)
			{
				techSpawns.set(stash, stash.defaultAmount);
			}
		}
		this.techList.setAsset(techSpawns);
		all.addChild(this.techList, false);
	}

	/** Inherited from parent. */
	@Override public final void onButtonPressed(final int button)
	{
		// Button 0 is Apply, the first option passed to the superclass. The while loop runs once:
		// break leads to close(), while an exception shows a popup and reaches return, leaving the
		// dialog open.
		if (button == 0)
		{
			final MapValidatedBundle modelRef = this.game;
			while (true)
			{
				try
				{
					// 1. Faction type.
					final int factionIndex = this.factionList.selectedIndex;
					// A negative index means no row is selected.
					if (factionIndex < 0)
					{
						throw new FatalError("NoFactionSelectedETC[i18n]: No faction selected.", null, 0);
					}
					final ActorDef finalFaction = (ActorDef)this.factionItems.get(factionIndex);
					// 2. Alliance.
					final int allianceIndex = this.allianceList.selectedIndex;
					// Index 0 (n/a) or nothing selected gives no alliance. Example: index 3 maps
					// to board 2.
					final Board finalAlliance = (allianceIndex >= 1)  ?  modelRef.getGameData().getBoard(this.allianceList.selectedIndex-1)  :  null;
					// 3. Starting units and flags.
					final SpawnTable finalStartingUnits = this.setupPanel.spawnPanel.choice;
					final boolean finalStartingFactionState = this.startingCheck.checked;
					final boolean finalPlayableFactionState = this.playableCheck.checked;
					// 4. Forced technology, if any.
					final ActorRef requiredTech;
					// No forced technology when the list is disabled, or when "unassigned" (index
					// 0) or nothing (-1) is selected.
					if (
						(this.techItems.enabledState == ButtonState.DISABLED)
					||	(this.techItems.selectedIndex <= 0)
					){
						requiredTech = null;
					}
					else
					{
						requiredTech = modelRef.getGameData().catalog.getRootAt(this.techItems.selectedIndex-1);
					}
					// 5. A pre-defined faction, whose definition fixes its technology, cannot have a forced one.
					if (
						(requiredTech != null)
					&&	(finalFaction.root != null)
					){
						// Raised when a technology is forced for a definition that already has a
						// root.
						throw new FatalError("TechnologyCannotBeSetPresetFactionETC[i18n]: Technology cannot be force-set for pre-defined factions.", null, 0);
					}
					// 6. Starting assets.
					final Asset techSpawns = this.techList.getAsset();
					// 7. Update the game model.
					if (this.faction == null)
					{
						// A new faction is created only here, from the chosen definition.
						this.faction = modelRef.getGameData().addFaction(finalFaction);
					}
					else
					{
						// Re-key the faction in the world's unit index, keeping its position.
						final Actor current = this.faction;
						final World world = modelRef.getGameData();
						// The world keeps units in an ordered list plus a keyed map, and both have
						// to be updated together.
						final int index = ((ObjectList)world.units.primary).indexOf(current, false);
						final ScoredList units = world.units;
						// Removes the entry under its old key before the definition changes,
						// because the key is read from the actor again after def is reassigned.
						final Keyed removed = (Keyed)((ObjectList)units.primary).removeIndex(index);
						if (removed != null)
						{
							((NodeGroup)units.secondary).remove(removed.getKey());
						}
						current.def = finalFaction;
						final ScoredList reindexed = world.units;
						final Object key = current.getValue();
						final NodeGroup map = (NodeGroup)reindexed.secondary;
						// Put back at its old list position only when the new key is not mapped
						// yet; the map entry is set to current either way.
						if (!map.containsKey(key))
						{
							((ObjectList)reindexed.primary).insert(index, current);
						}
						map.put(key, current);
					}

					// Checked "Starting" gives GameState.PLAY, otherwise VOID.
					this.faction.setState(
						finalStartingFactionState  ?  GameState.PLAY  :  GameState.VOID,
						0L
					);
					this.faction.autoSpawn = finalPlayableFactionState;
					this.faction.setGroup(finalAlliance);
					this.faction.cmdQueue.putAll(techSpawns);
					// Tested after setState, so it reflects the state just chosen: a playable
					// faction gets a copy of the chosen spawn table's entries, and any other
					// faction gets its entries cleared.
					if (this.faction.state.isPlayable())
					{
						this.faction.stance.spawnsByPiece = ((SpawnTable)SpawnTable.cacheKey.copy(finalStartingUnits, modelRef.getGameData().catalog)).spawnsByPiece;
					}
					else
					{
						this.faction.stance.spawnsByPiece.clear();
					}
					// The label's fallback (initial) and current tech are both set to the forced
					// technology, or both to null.
					this.faction.label.fallbackRef =
					this.faction.label.ref = requiredTech;
					// Replaces the contents of the faction's existing set in place rather than
					// swapping the set object.
					final FactionSpawns unavailable = this.faction.factionSpawns;
					unavailable.factionSpawn.clear();
					unavailable.factionSpawn.addAll(this.techState.factionSpawn);
					// Flags the map as changed, then breaks out so the dialog closes.
					modelRef.markModified();
					break;
				}
				catch (final Exception ohno)
				{
					showThrowablePopup(ohno, null);
				}

				// Reached only after an exception was shown, so close() is skipped.
				return;
			}
		}
		// Closes after a successful apply and on any other button.
		close();
	}

}
