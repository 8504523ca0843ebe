/*
 * Builds the tool panel of a map editor dialog and places a chosen model into the current world.
 * createPanel creates the toggle tools, which the DispatchCallback toolbar groups so that one is
 * selected at a time. It also builds the angle, percent and faction selectors and twelve
 * recent-model buttons, and hooks each control to a listener that carries its own numeric code.
 * applyBrush acts only while the object tool is selected: it works out owner, direction, altitude
 * and position, then loads the model into a given piece or places a new one. It then applies the
 * percent, turf, clearing and hatch settings and moves the model to the front of the recent list.
 */
package app.editor2;

import actor.Actor;
import ai.TerrainSettings;
import app.advice.BlinkingLabel;
import app.arena.MapGrid;
import app.arena.SpawnEntry;
import app.arena.Turf;
import app.skin.AbstractStyleParser;
import app.avatar2.DispatchRunnable;
import app.codec.Altitude;
import app.codec.Vec3i;
import app.collect.ObjectList;
import app.combat.ModelSpec;
import app.crash.Diagnostics;
import app.editor.AbstractFontRenderer;
import app.editor4.DialogBase;
import app.effects.ColoredImage;
import app.effects.FixedSizeWrapper;
import app.effects.FlaggedWrapper;
import app.effects.InsetWrapper;
import app.gameui.GameSettingsMenu;
import app.gui.column.Strings;
import app.menu.ItemAdder;
import app.model2.DispatchCallback;
import app.model4.LinearLayout;
import app.model4.WrapLayout;
import app.model5.Model;
import app.model5.Piece;
import app.overlay.MapView;
import app.panels.ToolsPanel;
import app.pixel.Canvas;
import app.render3.BlockHandlerX;
import app.setup.GameOptions;
import app.shortcuts.KeyCode;
import app.geometry2.Size;
import app.ui13.GameBase;
import app.ui8.Button;
import app.ui8.DelayedHoverPane;
import app.ui8.ListMenu;
import app.ui8.ToggleButton;
import app.ui8.TypedLabel;
import game.mission.World;
import icons.IconLinkResolver;
import text.markup.MarkupFormatter;
import widget.Element;

/**
 * Scenario/world editor dialog with terrain painting, object/unit placement,
 * angle assignment, and faction tooling.
 */
public final class MapEditor extends DialogBase
{
	public final ObjectList undoStack = new ObjectList(128, true);
	public final ObjectList redoStack = new ObjectList(128, true);
	/**
	 * Recent-model buttons, twelve of them after createPanel; the button at index i shows the
	 * model held at index i of brushes.
	 */
	public final ObjectList toolButtons = new ObjectList(6, true);
	/**
	 * Parallel to toolButtons and the same length; createPanel fills it with nulls, and applyBrush
	 * keeps the newest model at index 0.
	 */
	public final ObjectList brushes = new ObjectList(6, true);

	/**
	 * Model browser shown in the Elements group at 106 by 92; its listener carries code 0.
	 */
	public ActiveSpriteTracker objectPanel;
	public BlinkingLabel viewport;
	public StateUpdater updateHandler;
	/**
	 * Holds 72 entries from 0° to 355° in steps of 5, so entry k reads 5k degrees, e.g. entry 3
	 * reads "15°".
	 */
	public EnabledStateItem angleSelector;
	/**
	 * Holds 101 entries, 0% to 100%; applyBrush uses selectedIndex directly as the percentage.
	 */
	public ListMenu percentSlider;
	/**
	 * Index 0 means no owner; index k of 1 or more picks world unit (k - 1) modulo the unit count
	 * in applyBrush.
	 */
	public WorldSyncBuffer factionSelector;
	/**
	 * Holds the seven toggle tools; applyBrush compares its selected item with objectTool.
	 */
	public DispatchCallback toolbar;
	public ToggleButton tileTool;
	public DeferredUpdate terrainSelector;
	public ToggleButton objectTool;
	public ToggleButton removeTool;
	public ToggleButton angleTool;
	public ToggleButton amountsTool;
	public ToggleButton factionsTool;
	public GameSettingsMenu angleMenu;
	public GameSettingsMenu amountsMenu;
	public SettingsWatcher setupTool;

	/**
	 * Called after each placement so the new piece shows at once.
	 */
	public final void redraw()
	{
		getPalette().repaint();
	}

	@Override
	public final LinearLayout createPanel() // {{{
	{
		// Root panel that the generator row is added to at the end.
		final LinearLayout root = GameBase.importTheme(16);
		final int bg = 0xFFA0A0A0;

		// Glyph icons drawn at 12 or 16 units on the shared background colour; one plusEqualsIcon
		// instance serves several tools.
		final ColoredImage plusEqualsIcon = new ColoredImage(
			Diagnostics.glyph('=', 12f, 12f), bg);

		final ColoredImage plusIcon = new ColoredImage(
			Diagnostics.glyph('+', 12f, 12f), bg);

		final ColoredImage minusIcon = new ColoredImage(
			Diagnostics.glyph('-', 12f, 12f), bg);

		final ColoredImage paintbrushIcon = new ColoredImage(
			Diagnostics.glyph('\u270F', 16f, 16f), bg);

		final ColoredImage spikeIcon = new ColoredImage(
			Diagnostics.glyph('>', 16f, 16f), bg);

		final InsetWrapper spikeMargin = new InsetWrapper(spikeIcon, 4, -4, 0, 0);

		/* bars */

		setupTool = new SettingsWatcher(this, paintbrushIcon, paintbrushIcon);

		final Button setup = new Button(Strings.joinWith("Setup[i18n]: Setup", "...", new StringBuilder()));
		setup.stateListener = new DispatchRunnable(this, 4);

		// One-element holder passed to the generate button and to both GenerateMapTask listeners,
		// so all three see the same slot; the tasks differ only by their last argument, 0 or 1.
		final TerrainSettings[] stateRef = new TerrainSettings[1];

		final Button generateTerrain = new ToolbarAction(spikeMargin, AbstractFontRenderer.wrapIndexed(spikeMargin), stateRef);
		generateTerrain.stateListener = new GenerateMapTask(this, stateRef, 0);

		final Button generateDraft = new Button(Strings.joinWith("Draft[i18n]: Draft", "...", new StringBuilder()));
		generateDraft.stateListener = new GenerateMapTask(this, stateRef, 1);

		tileTool = new ToggleButton(plusEqualsIcon, plusEqualsIcon);

		terrainSelector = new DeferredUpdate(this);
		terrainSelector.listener = new StateUpdater(this, 5);

		objectTool = new ToggleButton(plusIcon, plusIcon);
		removeTool = new ToggleButton(minusIcon, minusIcon);
		angleTool = new ToggleButton(plusEqualsIcon, plusEqualsIcon);
		amountsTool = new ToggleButton(plusEqualsIcon, plusEqualsIcon);

		final AbstractStyleParser ides = (AbstractStyleParser) Diagnostics.currentGame;
		viewport = new BlinkingLabel(ides);

		objectPanel = new ActiveSpriteTracker(this, viewport);
		objectPanel.enabled = true;

		viewport.currentSize = new Size(Integer.MAX_VALUE, 54);

		// StateUpdater codes in this method: 0 object panel, 1 angle, 2 percent, 3 faction, 4
		// toolbar group, 5 terrain selector, 6 updateHandler.
		updateHandler = new StateUpdater(this, 6);
		objectPanel.listener = new StateUpdater(this, 0);

		angleSelector = new EnabledStateItem(this);

		// Adds 72 labels, from t = 0 to t = 355.
		for (int t=0; t < 360; t += 5)
		{
			angleSelector.addItem(t + "\u00B0", null, null);
		}

		angleSelector.listener = new StateUpdater(this, 1);
		// Starts at the 0° entry.
		angleSelector.setSelectedIndex(0);

		percentSlider = new ListMenu(101);
		percentSlider.listener = new StateUpdater(this, 2);

		// Fill the slider with 0% .. 100%.
		int i = 0;
		// The loop body is empty, so the loop moves forward only through the value that
		// addNumbered returns as the next t.
		for (int t=0; t <= 100; t = ItemAdder.addNumbered(t, "%", percentSlider, null, null, t, 1));
		Strings.selectIndex(percentSlider, 1);

		// Each recent button gets ActionTask with its own index, and brushes gains a null in the
		// same slot so the two lists stay the same length.
		for (i=0; i < 12; ++i)
		{
			final Button modelButton = new ProgressIndicator(this, i);
			modelButton.stateListener = new ActionTask(this, i, 0);

			toolButtons.add(modelButton);
			brushes.add(null);
		}

		factionsTool = new ToggleButton(plusEqualsIcon, plusEqualsIcon);
		factionSelector = new WorldSyncBuffer(this);
		factionSelector.listener = new StateUpdater(this, 3);

		toolbar = new DispatchCallback(32);
		toolbar.addButton(setupTool);
		toolbar.addButton(tileTool);
		toolbar.addButton(objectTool);
		toolbar.addButton(removeTool);
		toolbar.addButton(angleTool);
		toolbar.addButton(amountsTool);
		toolbar.addButton(factionsTool);

		final DispatchCallback theGroup = toolbar;
		theGroup.source = new StateUpdater(this, 4);
		// setupTool starts selected, so applyBrush places nothing until the object tool is chosen.
		theGroup.selectItem(setupTool);

		/* bars */

		final KeyCode yKey = KeyCode.SHIFT_LEFT;
		final KeyCode nKey = KeyCode.CONTROL_LEFT;

		final IconLinkResolver codec = MarkupFormatter.codec;
		// Suffix for most tool tooltips, two newlines and then a line naming the left Shift and
		// left Control keys.
		final String shortcutKeySpeedDirsHintFix = "\n\n" + GameBase.formatTranslated("PushXYForBoxDrawingETC[i18n]: Push {0} or {1} for box-drawing.",
			IconLinkResolver.keyLink(yKey, false), IconLinkResolver.keyLink(nKey, false));

		/* generator */

		final LinearLayout generatorRow = new ToolsPanel(this, 3);
		generatorRow.addChild(new GameSettingsMenu("..-", new Element[]{new DelayedHoverPane(setupTool,
			GameBase.translate("EditorEditObjectsETC[i18n]: Edit objects.")), GameBase.verticalSpacer(1), setup}, 0), false);
		generatorRow.addChild(GameBase.horizontalSpacer(5), false);
		generatorRow.addChild(GameBase.withMargin(5, GameBase.colored(0x80FFFFFF, new TypedLabel(GameBase.translate("Generate[i18n]: Generate")))), false);
		generatorRow.addChild(new GameSettingsMenu("..-", new Element[]{new DelayedHoverPane(GameBase.sizedTo(53, generateTerrain),
			MarkupFormatter.replaceTokens(GameBase.translate("EditorMapGeneratorETC[i18n]: Map generator."))), GameBase.verticalSpacer(1), new DelayedHoverPane(GameBase.sizedTo(53, generateDraft),
					MarkupFormatter.replaceTokens(GameBase.translate("EditorMapGeneratorConfigurationETC[i18n]: Map generator configuration.")))}, 0), false);

		generatorRow.addChild(GameBase.horizontalSpacer(5), false);
		generatorRow.addChild(GameBase.withMargin(5, GameBase.colored(0x80FFFFFF, new TypedLabel(GameBase.translate("Terrain[i18n]: Terrain")))), false);
		final StringBuilder tilesHint = new StringBuilder();
		// The tiles tooltip reads "<n1 key>-<n9 key> Place tiles." followed by the box-drawing
		// suffix.
		tilesHint.append(IconLinkResolver.keyLink(GameOptions.n1ShortcutKey, false)).append("-");
		generatorRow.addChild(new GameSettingsMenu("..", new Element[]{new DelayedHoverPane(tileTool,
			MarkupFormatter.replaceTokens(tilesHint.append(IconLinkResolver.keyLink(GameOptions.n9ShortcutKey, false)).append(" ").append(GameBase.translate("EditorPlaceTilesETC[i18n]: Place tiles.")).append(shortcutKeySpeedDirsHintFix).toString())), GameBase.sizedTo(78, terrainSelector)}, 0), false);

		generatorRow.addChild(GameBase.horizontalSpacer(5), false);
		generatorRow.addChild(GameBase.withMargin(5, GameBase.colored(0x80FFFFFF, new TypedLabel(GameBase.translate("Elements[i18n]: Elements")))), false);
		generatorRow.addChild(new GameSettingsMenu("..", new Element[]{new GameSettingsMenu("..", new Element[]{new DelayedHoverPane(objectTool, MarkupFormatter.replaceTokens(
			IconLinkResolver.keyLink(GameOptions.equalShortcutKey, false) + " " + GameBase.translate("EditorPlaceObjectsETC[i18n]: Place objects.") + shortcutKeySpeedDirsHintFix)),
			new DelayedHoverPane(removeTool, MarkupFormatter.replaceTokens(IconLinkResolver.keyLink(GameOptions.minusShortcutKey, false) + " " + GameBase.translate("EditorRemoveObjectsETC[i18n]: Remove objects.") + shortcutKeySpeedDirsHintFix))}, 1),
			GameBase.sized(objectPanel, 106, 92)}, 0), false);
		angleMenu = new GameSettingsMenu(".-", new Element[]{new DelayedHoverPane(angleTool, MarkupFormatter.replaceTokens(GameBase.translate("EditorAssignObjectAngleETC[i18n]: Assign object angle.") + shortcutKeySpeedDirsHintFix)), angleSelector}, 0);
		generatorRow.addChild(angleMenu, false);
		amountsMenu = new GameSettingsMenu(".-", new Element[]{new DelayedHoverPane(amountsTool, MarkupFormatter.replaceTokens(GameBase.translate("EditorAssignElementAmountsETC[i18n]: Assign element amounts.") + shortcutKeySpeedDirsHintFix)), percentSlider}, 0);
		generatorRow.addChild(amountsMenu, false);
		final LinearLayout factionsBox = GameBase.importTheme(8);
		factionsBox.addChild(GameBase.horizontalSpacer(5), false);
		factionsBox.addChild(GameBase.withMargin(5, GameBase.colored(0x80FFFFFF, new TypedLabel(GameBase.translate("Recent[i18n]: Recent")))), false);
		final WrapLayout factionsRow = new WrapLayout(BlockHandlerX.INSTANCE, 32);
		factionsBox.addChild(factionsRow, false);
		// Every third button (i % 3 == 2, so indices 2, 5, 8, 11) is 52 wide and the others 53,
		// which gives 158 for each row of three.
		for (i=0; i < toolButtons.size; ++i)
		{
			factionsRow.appendChild(GameBase.sized((Element) toolButtons.get(i), (i % 3 == 2) ? 52 : 53, 53));
		}
		generatorRow.addChild(new PanelWidget(factionsBox, generatorRow, 0), false);
		generatorRow.addChild(GameBase.horizontalSpacer(5), false);
		generatorRow.addChild(GameBase.withMargin(5, GameBase.colored(0x80FFFFFF, new TypedLabel(GameBase.translate("Factions[i18n]: Factions")))), false);
		generatorRow.addChild(new GameSettingsMenu("..", new Element[]{new DelayedHoverPane(factionsTool, MarkupFormatter.replaceTokens(GameBase.translate("EditorAssignFactionsETC[i18n]: Assign factions.") + shortcutKeySpeedDirsHintFix)), GameBase.sizedTo(78, factionSelector)}, 0), false);

		root.addChild(generatorRow, true);

		return root;
	} // }}}

	/**
	 * x and y are position units, and shifting them right by 10 gives the tile. When original is
	 * given, the model is first offered to that piece for loading. baseTile, if not null, replaces
	 * the tile found from x and y.
	 */
	public final void applyBrush(SpawnEntry baseTile, int x, int y, final Model modelInfo, int angle, final Piece original)
	{
		final World world = getPalette().getGameData();

		if (world != null)
		{
			if (toolbar.findSelected() == objectTool)
			{
				final Actor actor;
				final int altitude;

				// Owner example: with 2 units and selectedIndex 3, (3 - 1) % 2 = 0 picks unit 0;
				// models without isOwn get no owner.
				if (modelInfo.isOwn && factionSelector.selectedIndex >= 1)
				{
					actor = world.getUnit((factionSelector.selectedIndex - 1) % world.getUnitCount());
				}
				else
				{
					actor = null;
				}

				// A dirBegin of -1 means the model has no fixed start direction, so the angle
				// passed in is used.
				final int dir = (modelInfo.position.dirBegin != -1) ? modelInfo.position.dirBegin : angle;

				// An air model drops to level LVL only if checkTile at that level returns null,
				// the model isMov and its mountData isDsc(); otherwise it keeps its own altitude.
				if (modelInfo.position.alt == Altitude.AIR)
				{
					if (modelInfo.position.checkTile(world, null, x, y, Altitude.LVL.level, dir, false, null) == null && modelInfo.isMov && modelInfo.mountData.isDsc())
					{
						altitude = Altitude.LVL.level;
					}
					else
					{
						altitude = modelInfo.position.alt.level;
					}
				}
				else
				{
					altitude = modelInfo.position.alt.level;
				}

				// Tile coordinates are position >> 10.
				final SpawnEntry tile = (baseTile != null) ? baseTile : world.grid.getCell(x >> 10, y >> 10);
				int finalAngle = dir;
				int finalY = y;
				int finalX = x;

				// Snap a mountable model onto an occupied tile and derive its angle from the mount.
				if (original == null && modelInfo.isMov && modelInfo.mountData.dirCoast != -1 && tile != null && tile.isDeleted())
				{
					final Vec3i pos = tile.position;
					final MapGrid board = world.grid;
					final SpawnEntry segment = board.getCell(pos.xTile(), pos.yTile());
					final SpawnEntry headTile = (segment != null && segment.isDeleted()) ? board.findBestNeighbor(pos.xTile(), pos.yTile(), false, null) : null;

					if (headTile != null)
					{
						finalX = pos.xPos;
						finalY = pos.yPos;

						final SpawnEntry midTile = board.getCellAt(pos);
						// The angle is the heading from the middle cell toward the best neighbour,
						// plus the mount's dirCoast offset.
						finalAngle = midTile.position.headingTo(dir, headTile.position) + modelInfo.mountData.dirCoast;
					}
				}

				Piece thePiece = null;

				// Load into the given piece if it accepts the model.
				if (original != null && original.canMove && original.rally.canRallyTo(modelInfo, actor, false))
				{
					thePiece = world.newPiece(modelInfo, world.idSource.next());
					thePiece.placed.setAngle(finalAngle);
					thePiece.linker.linkTo(original);
					thePiece.linker.resolve(world, true);
					thePiece.linker.refresh(world);

					if (thePiece.hasValidator)
					{
						thePiece.ownership.setOwner(world, actor);
					}

					if (thePiece.canMove)
					{
						thePiece.mover.applyTo(world);
					}

					redraw();
				}
				else if (modelInfo.position.checkTile(world, modelInfo.position.off != null ? actor : null, finalX, finalY, altitude, finalAngle, false, null) == null && !modelInfo.isAmo)
				{
					thePiece = world.newPiece(modelInfo, world.idSource.next());
					thePiece.placed.forcePlace(world, finalX, finalY, altitude, finalAngle);

					if (thePiece.hasValidator)
					{
						thePiece.ownership.setOwner(world, actor);
					}

					// The mover is applied only when the piece is above ground, is actively
					// visible, or stands on a cell whose turf is restrictedA.
					if (thePiece.canMove && (thePiece.placed.position.zPos > 0 || (thePiece.vision.isActive() && thePiece.vision.visible) || world.grid.getCellAt(thePiece.placed.position).turf.restrictedA))
					{
						thePiece.mover.applyTo(world);
					}

					redraw();
				}

				// Apply settings.
				if (thePiece != null)
				{
					if (thePiece.hasHelper && thePiece.spec.flagD && !thePiece.timer.bar.isFinished())
					{
						// The product is taken in long before dividing. Example: 50% of a bar
						// value of 300 gives 50 * 300 / 100 = 150.
						final int newLoad = (int) ((long) percentSlider.selectedIndex * thePiece.timer.bar.value / 100L);
						thePiece.progress.setPosition(newLoad, world);
					}

					// Assign the piece's turf to every tile it covers.
					for (int i=0; i < world.board.getTurfCount(); ++i)
					{
						final Turf tileInfo = world.board.getTurfAt(i);

						if (tileInfo.contains(thePiece))
						{
							final int minX;
							final int maxX;
							final int minY;
							final int maxY;

							if (thePiece.hasHelper)
							{
								minX = thePiece.bounds.getMinX();
								minY = thePiece.bounds.getMinY();
								maxX = thePiece.bounds.getMaxX();
								maxY = thePiece.bounds.getMaxY();
							}
							else
							{
								minX = thePiece.placed.position.xTile();
								minY = thePiece.placed.position.yTile();
								maxX = minX;
								maxY = minY;
							}

							for (int py=minY; py <= maxY; ++py)
							{
								for (int px=minX; px <= maxX; ++px)
								{
									final SpawnEntry cell = world.grid.getCell(px, py);

									if (cell != null && cell.turf != tileInfo)
									{
										cell.setTurf(world, tileInfo);
									}
								}
							}
						}
					}

					// Remove pieces of the spec's listed models standing on the target tile.
					if (thePiece.hasHelper)
					{
						final ModelSpec spec = thePiece.modelSpec;
						Piece p;

						for (int i=0; i < world.board.getModelCount(); ++i)
						{
							final Model mi = world.board.getModelAt(i);

							if (spec.items.contains(mi, false))
							{
								// Counts down so that, if destroyPiece removes an entry, the
								// indices still to be visited do not shift.
								for (int i2=world.getPieceCount() - 1; i2 >= 0; --i2)
								{
									p = world.getPiece(i2);

									if (p.model.equals(mi))
									{
										final Vec3i pos2 = p.placed.position;

										if (pos2.isAtTileOf(tile.position))
										{
											world.destroyPiece(p, false);
										}
									}
								}
							}
						}
					}

					if (thePiece.hasHelper)
					{
						final ModelSpec spec = thePiece.modelSpec;

						// Each hatch of the spec spawns on the target tile.
						for (int i=0; i < spec.hatches.length; ++i)
						{
							spec.hatches[i].spawn(world, tile);
						}
					}
				}

				// Keep the model in the recent list, newest first.
				if (!brushes.contains(modelInfo, false))
				{
					// Shift everything one slot to the right.
					for (int i=brushes.size - 1; i >= 1; --i)
					{
						final Button b0 = (Button) toolButtons.get(i);
						b0.setIconForAll(((Button) toolButtons.get(i - 1)).icons[0]);
						((Button) toolButtons.get(i)).setPopup(((Button) toolButtons.get(i - 1)).popup);
						brushes.set(i, (Model) brushes.get(i - 1));
					}

					final Button theButton = (Button) toolButtons.get(0);
					final MapView preview = new MapView(getPalette(), modelInfo);
					theButton.setIconForAll(new FixedSizeWrapper(36, 36, preview));
					final Button popupButton = (Button) toolButtons.get(0);
					// The popup wraps the icon just set on button 0.
					final Canvas icon = ((Button) toolButtons.get(0)).icons[0];
					popupButton.setPopup(new FlaggedWrapper(icon));
					brushes.set(0, modelInfo);
				}
				else
				{
					// Move to left.
					final Model modelInfo2 = (Model) brushes.get(0);

					if (!modelInfo2.equals(modelInfo))
					{
						final int index = brushes.indexOf(modelInfo, false);
						// Icon and popup are saved before the shift overwrites slot k.
						final Canvas icon2 = ((Button) toolButtons.get(index)).icons[0];
						final Canvas icon3 = ((Button) toolButtons.get(index)).popup;

						for (int i2=index; i2 >= 1; --i2)
						{
							final Button b3 = (Button) toolButtons.get(i2);
							b3.setIconForAll(((Button) toolButtons.get(i2 - 1)).icons[0]);
							((Button) toolButtons.get(i2)).setPopup(((Button) toolButtons.get(i2 - 1)).popup);
							brushes.set(i2, (Model) brushes.get(i2 - 1));
						}

						((Button) toolButtons.get(0)).setIconForAll(icon2);
						((Button) toolButtons.get(0)).setPopup(icon3);
						brushes.set(0, modelInfo);
					}
				}
			}
			else
			{
				Diagnostics.logDebug("Editor.handleCreate(...) not implemented.");
			}
		}
	}
}
