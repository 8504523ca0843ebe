/*
 * Edits game data through one dialog class that works in several modes. Each constructor sets
 * `mode` and fills the untyped fields firstField…fourthField and target with the widgets or data
 * for that mode. onButtonPressed switches on `mode`, casts those same fields back and writes the
 * chosen values into the game data. Mode 0 edits the setting's text and hero icon, 1 binds a
 * mission record to a scenario and faction, 2 sizes the generated map, 3 sets percentages on a set
 * of pieces, and 4 lists a dialogue table's entries. Apply paths end with bundle.reload() and
 * close; an exception shows a popup and leaves the dialog open.
 */
package app.editor2;

import app.account.Account;
import game2.PlayerSlot;
import app.arena.MapGrid;
import app.avatar2.ActionHandler;
import app.callbacks.SettingsPanel;
import app.checkout.GameFormController;
import app.collect.ActionTask;
import app.collect.Builder;
import app.collect.ObjectList;
import app.combat.Combatant;
import app.crash.Diagnostics;
import app.editor.AbstractFontRenderer;
import app.editor7.MapValidatedBundle;
import app.effects.ColoredImage;
import app.effects.FixedSizeWrapper;
import app.effects.AlignedWrapper;
import app.error.FatalError;
import app.error2.ArenaException;
import app.film.PictBase;
import app.gameui.GameSettingsMenu;
import app.gui.column.Strings;
import app.i18n.MessageFormatter;
import app.ids.IntCode;
import app.layout2.Orientation;
import app.math.MathUtil;
import app.media.ContentPanel;
import app.model3.GridArea;
import app.model4.LinearLayout;
import app.model4.PaddedWidget;
import app.model5.Piece;
import app.objects.Record;
import app.objects.Table;
import app.scale.TileSpec;
import app.showcase.MessageUtil;
import app.ui.MainPanel;
import app.ui8.BaseMenu;
import app.ui8.EditorBase;
import app.ui8.ImageButton;
import app.ui8.ListMenu;
import app.ui8.OrientedBox;
import app.ui8.TabContainer;
import app.ui8.TextLabel;
import app.ui13.GameBase;
import app.widget.ColorWidget;
import galvorio.QuantSettings;
import actor.Actor;
import game.assets.BankHolder;
import game.assets.Campaign;
import game.assets.EffectManager;
import game.assets.Info;
import game.assets.Ref;
import game.assets.Resolver;
import game.mission.Mission;
import game.mission.World;
import icons.ForwardingView;
import ui.ClientProvider;
import widget.Element;

public final class EditorDialog extends OptionsDialog {
    /**
     * Chooses the onButtonPressed branch: 3 for the piece constructor, 4 for the table
     * constructor, 1 for the record constructor, and the passed value for the int constructor,
     * which builds the generator form for 2 and the setting form for any other value.
     */
    public final int mode;
    /**
     * Mode 3: strength list; mode 2: block count list; mode 1: scenario list; mode 0: title panel.
     * The table constructor leaves it null, and the default branch checks for null before
     * refreshing it as an ActionHandler.
     */
    public Object firstField;
    /**
     * Mode 3: shield list; mode 2: block width list; mode 1: ObjectList of the offered scenarios,
     * parallel to firstField's items; mode 0: story panel; mode 4: the edited Table.
     */
    public final Object secondField;
    /**
     * Mode 3: amount list; mode 2: combined width list; mode 1: title editor; mode 0: hero panel;
     * mode 4: the table's IntCode id.
     */
    public Object thirdField;
    /**
     * Mode 3: the Piece array; mode 2: combined height list; mode 1: the Record, which may be null
     * until Apply creates one; mode 0: the icon picker; mode 4: the list view.
     */
    public Object target;
    /**
     * Mode 3: experience list; mode 2: block height list; mode 1: faction list; mode 0: series
     * notes panel; mode 4: the SettingsPanel holding the speech toggle.
     */
    public final Element fourthField;
    /** The row whose toggle shows whether the chosen speech sound resolves; typed per mode. */
    public Object speechToggle;
    /** The preview refreshed when the speech sound changes; null when the dialog has none. */
    public Object preview;

    /** The list view of a dialogue table (mode 4), which the table's edits refresh. */
    public ToggleStateUpdater getView() {
        return (ToggleStateUpdater)this.target;
    }

    /**
     * Builds the mode 3 form for bulk-editing the pieces. It has four list pickers, for strength,
     * shield, experience and amount. The height argument is -1, and the title carries the piece
     * count.
     */
    public EditorDialog(MapValidatedBundle game, Piece[] target) {
        super(game, EditorDialog.buildTitle(target), 460, -1, new Object[]{
            GameBase.translate("Apply[i18n]: Apply"),
            GameBase.translate("Cancel[i18n]: Cancel")
        });
        this.mode = 3;
        this.target = target;
        LinearLayout layout = GameBase.verticalBox(16);
        super.addContent(layout, true);
        // The list is built with 101 items labelled 0% to 100%, so the selected index equals the
        // percentage read in onButtonPressed.
        this.firstField = new ListMenu(101);
        int percent = 0;
        while (percent <= 100) {
            ((ListMenu)this.firstField).addItem(GameBase.formatTranslated("HPXPercent[i18n]: HP: {0}%", Integer.valueOf(percent)), null, null);
            ++percent;
        }
        ((ListMenu)this.firstField).showMenu();
        Element[] rows = new Element[]{
            GameBase.verticalSpacer(6),
            GameBase.leftMiddle(GameBase.alignCenter(-2130706433, new TextLabel(Strings.joinParts("Strength[i18n]: Strength", ":", new StringBuilder())))),
            GameBase.withWidth(260, (ListMenu)this.firstField)
        };
        GameSettingsMenu strengthRow = new GameSettingsMenu(".-.", rows, 0);
        layout.addChild((Element)strengthRow, false);
        this.secondField = new ListMenu(101);
        int percent2 = 0;
        while (percent2 <= 100) {
            ((ListMenu)this.secondField).addItem(GameBase.formatTranslated("HPXPercent[i18n]: HP: {0}%", Integer.valueOf(percent2)), null, null);
            ++percent2;
        }
        ((ListMenu)this.secondField).resetSelection();
        Element[] rows2 = new Element[]{
            GameBase.verticalSpacer(6),
            GameBase.leftMiddle(GameBase.alignCenter(-2130706433, new TextLabel(Strings.joinParts("Shield[i18n]: Shield", ":", new StringBuilder())))),
            GameBase.withWidth(260, (ListMenu)this.secondField)
        };
        GameSettingsMenu shieldRow = new GameSettingsMenu(".-.", rows2, 0);
        layout.addChild((Element)shieldRow, false);
        // This loop advances only by what notifyAndSum returns; each call is given the current
        // value and a step of 1, and the loop stops once the returned value passes 250. Apply
        // clamps this list's index to 0..250.
        this.fourthField = new ListMenu(250);
        int value = 0;
        while (value <= 250) {
            value = MessageUtil.notifyAndSum(value, "%", (ListMenu)this.fourthField, null, null, value, 1);
        }
        ((ListMenu)this.fourthField).resetSelection();
        Element[] rows3 = new Element[]{
            GameBase.verticalSpacer(6),
            GameBase.leftMiddle(GameBase.alignCenter(-2130706433, new TextLabel(Strings.joinParts("Experience[i18n]: Experience", ":", new StringBuilder())))),
            GameBase.withWidth(260, (ListMenu)this.fourthField)
        };
        GameSettingsMenu expRow = new GameSettingsMenu(".-.", rows3, 0);
        layout.addChild((Element)expRow, false);
        // Same pattern as the experience list, but it stops once the returned value passes 100,
        // matching the 0..100 percent scale used for the secondary amount.
        this.thirdField = new ListMenu(101);
        int value2 = 0;
        while (value2 <= 100) {
            value2 = MessageUtil.notifyAndSum(value2, "%", (ListMenu)this.thirdField, null, null, value2, 1);
        }
        ((ListMenu)this.thirdField).showMenu();
        Element[] rows4 = new Element[]{
            GameBase.verticalSpacer(6),
            GameBase.leftMiddle(GameBase.alignCenter(-2130706433, new TextLabel(Strings.joinParts("Amount[i18n]: Amount", ":", new StringBuilder())))),
            GameBase.withWidth(260, (ListMenu)this.thirdField)
        };
        GameSettingsMenu amountRow = new GameSettingsMenu(".-.", rows4, 0);
        layout.addChild((Element)amountRow, false);
    }

    /**
     * For the Apply/Cancel modes, button 0 applies and any other index only closes. In mode 4 the
     * dialog stays open, and each button acts on the table and the list view.
     */
    @Override
    public final void onButtonPressed(int buttonIndex) {
        switch (this.mode) {
            // Serves mode 4, which has no case of its own. secondField holds the table, and target
            // holds the list view that gives the selected row.
            default: {
                MapValidatedBundle bundle = this.game;
                Table table = (Table)this.secondField;
                if (buttonIndex != 0) {
                    TabContainer container = (ToggleStateUpdater)this.target;
                    switch (buttonIndex) {
                        case 1: {
                            int idx = container.findSelectedIndex();
                            // Removes the selected row from the table's entries, then refreshes
                            // the handler if there is one; with firstField null the removal still
                            // happens.
                            table.entries.removeAt(idx);
                            ActionHandler holder = (ActionHandler)this.firstField;
                            if (holder == null) break;
                            holder.refresh();
                            break;
                        }
                        case 2: {
                            // Opens the entry editor on the row currently selected in the list
                            // view.
                            GameBase.dialogs.show(new EditorDialog2(bundle, (ActionHandler)this.firstField, table, table.getEntry(container.findSelectedIndex())));
                            break;
                        }
                        default: {
                            // Only buttons 0, 1 and 2 have actions; any other index throws here.
                            throw new ArenaException("Index not implemented: " + buttonIndex, 0);
                        }
                    }
                    return;
                }
                // Button 0 opens the entry editor with a null entry, for adding a new one.
                GameBase.dialogs.show(new EditorDialog2(bundle, (ActionHandler)this.firstField, table, null));
                return;
            }
            // Each picked percentage scales a per-piece limit, so pieces with different limits get
            // the same relative value.
            case 3: {
                if (buttonIndex == 0) {
                    MapValidatedBundle bundle = this.game;
                    World arena = bundle.getGameData();
                    try {
                        // Each index is used directly as a percent because the lists begin at 0.
                        int tempMax = ((ListMenu)this.firstField).selectedIndex;
                        int liveMax = ((ListMenu)this.secondField).selectedIndex;
                        int liveIdx = ((ListMenu)this.fourthField).selectedIndex;
                        int amountIdx = ((ListMenu)this.thirdField).selectedIndex;
                        int i = 0;
                        // Each field is applied only where the piece supports it. If an exception
                        // hits mid-loop, the earlier pieces keep their new values and reload is
                        // skipped.
                        while (i < ((Piece[])this.target).length) {
                            int tempVal;
                            Piece piece = ((Piece[])this.target)[i];
                            if (piece.hasHitProfile) {
                                // The multiply comes before the divide so integer division
                                // truncates only once: 50% of padLimit 80 gives 50*80/100 = 40,
                                // and 33% of 10 gives 3.
                                tempVal = tempMax * piece.hitProfile.padLimit / 100;
                                piece.combatant.setHpAndNotify(tempVal, arena);
                            }
                            if (piece.hasHitProfile && piece.hitProfile.hasDefShield()) {
                                // Shield is set only when the hit profile reports a defence
                                // shield, scaled against defLimit the same way as HP.
                                tempVal = liveMax * piece.hitProfile.defLimit / 100;
                                piece.combatant.setShieldClamped(tempVal);
                            }
                            if (piece.hasHitProfile) {
                                Combatant combatant = piece.combatant;
                                // The index is clamped to 0..250 and shifted by -128, so the
                                // stored byte ranges from -128 to 122; for example index 200 gives
                                // rank 72.
                                combatant.rank = (byte)(MathUtil.clamp(liveIdx, 0, 250) - 128);
                            }
                            if (piece.hasSecondary && !piece.secondary.stats.isEmpty()) {
                                // Scales against the secondary stats' maxHp: 25% of 120 gives 30.
                                tempVal = amountIdx * piece.secondary.stats.maxHp / 100;
                                piece.secondaryView.applyAmount(tempVal, arena);
                            }
                            ++i;
                        }
                        bundle.reload();
                    }
                    catch (Exception e) {
                        // Returning here skips close, so the user can correct the input and press
                        // Apply again.
                        AbstractFontRenderer.showThrowablePopup(e, null);
                        return;
                    }
                }
                this.close();
                return;
            }
            // The lists start at offsets, so each index is shifted back to its value: block count
            // starts at 4, block size at 20, and combined size at 2.
            case 2: {
                MapValidatedBundle bundle = this.game;
                if (buttonIndex == 0) {
                    try {
                        int blockCount = ((ListMenu)this.firstField).selectedIndex + 4;
                        int blockWidth = ((ListMenu)this.secondField).selectedIndex + 20;
                        int blockHeight = ((ListMenu)this.fourthField).selectedIndex + 20;
                        int combinedWidth = ((ListMenu)this.thirdField).selectedIndex + 2;
                        int combinedHeight = ((ListMenu)this.target).selectedIndex + 2;
                        // The limit is width times combined width at most 200, and height times
                        // combined height at most 160. For example, 50 wide and 5 combined gives
                        // 250 and fails, while 40×5 gives 200 and passes; nothing is stored when
                        // it fails.
                        if (blockWidth * combinedWidth > 200 || blockHeight * combinedHeight > 160) {
                            throw new FatalError("GeneratedMapSizeTooLargeETC[i18n]: Generated map size too large.", null, 0);
                        }
                        // The values are saved into the selection area, from which the int
                        // constructor preselects the lists the next time the dialog opens.
                        GridArea geo = bundle.getGameData().state.selection;
                        geo.extra = blockCount;
                        geo.width = blockWidth;
                        geo.height = blockHeight;
                        geo.left = combinedWidth;
                        geo.top = combinedHeight;
                        MapGrid landscape = bundle.getGameData().grid;
                        int rows = geo.width;
                        int rowCount = geo.extra;
                        // largest divisor of the block count that does not exceed its square root
                        int cols;
                        // For a block count of 12: sqrtFloor gives 3, and 12 % 3 == 0, so cols is
                        // 3. For a prime such as 7 the search stops at 1 because of the cols > 1
                        // bound.
                        for (cols = MathUtil.sqrtFloor(rowCount); cols > 1 && geo.extra % cols != 0; cols--) {
                        }
                        // The map width is blocks per row times block width: with 12 blocks, cols
                        // 3 and width 30, that is 12/3*30 = 120.
                        int n3 = rowCount / cols * rows;
                        int height = geo.height;
                        int dim;
                        // The same divisor search is run again to give the number of block rows,
                        // so the map height for 12 blocks and height 25 is 3*25 = 75.
                        for (dim = MathUtil.sqrtFloor(geo.extra); dim > 1 && geo.extra % dim != 0; dim--) {
                        }
                        landscape.resizeIfChanged(n3, dim * height, 0);
                        bundle.reload();
                    }
                    catch (Exception e) {
                        AbstractFontRenderer.showThrowablePopup(e, null);
                        return;
                    }
                }
                this.close();
                return;
            }
            // Checks run in order (scenario, then faction, then title), and the first one that
            // fails stops the apply with its own message.
            case 1: {
                if (buttonIndex == 0) {
                    MapValidatedBundle bundle = this.game;
                    try {
                        int scenarioIdx = ((ListMenu)this.firstField).selectedIndex;
                        if (scenarioIdx < 0) {
                            throw new FatalError("NoScenarioSelectedETC[i18n]: No scenario selected.", null, 0);
                        }
                        ListMenu factionList = (ListMenu)this.fourthField;
                        if (factionList.selectedIndex < 0) {
                            throw new FatalError("NoScenarioFactionSelectedETC[i18n]: No scenario faction selected.", null, 0);
                        }
                        // The scenario list index can be used on secondField because the
                        // constructor adds to both lists together, and only for offered scenarios.
                        Ref mission = (Ref)((ObjectList)this.secondField).get(scenarioIdx);
                        Actor actor = mission.source.getActor(factionList.selectedIndex);
                        String title = ((ImageButton)this.thirdField).getTextString();
                        if (title == null) {
                            throw new FatalError("NoTitleEnteredETC[i18n]: No title entered.", null, 0);
                        }
                        Record record = (Record)this.target;
                        // A new mission has no record yet, so a stage is created from the campaign
                        // and kept in target; a later Apply after a failure reuses that record.
                        if (record == null) {
                            Campaign setting = bundle.map;
                            this.target = setting.stage.source.createStage(setting);
                        }
                        record = (Record)this.target;
                        World scenario = mission.source;
                        // These two keys are what the record constructor compares against to
                        // preselect the scenario and the faction.
                        record.key = scenario.state.world;
                        record.altKey = actor.def.id;
                        ((Record)this.target).name = MessageFormatter.toResourceKey(title);
                        bundle.reload();
                    }
                    catch (Exception e) {
                        AbstractFontRenderer.showThrowablePopup(e, null);
                        return;
                    }
                }
                this.close();
                return;
            }
            // Title and story are required. Series notes and the hero title are taken as they are.
            case 0: {
                MapValidatedBundle bundle = this.game;
                if (buttonIndex == 0) {
                    try {
                        String name = ((MainPanel)this.firstField).getInputText();
                        if (name == null) {
                            throw new FatalError("NoTitleEnteredETC[i18n]: No title entered.", null, 0);
                        }
                        String path = ((MainPanel)this.secondField).getInputText();
                        if (path == null) {
                            throw new FatalError("NoStoryEnteredETC[i18n]: No story entered.", null, 0);
                        }
                        String notes = ((MainPanel)this.fourthField).getInputText();
                        String title = ((MainPanel)this.thirdField).getInputText();
                        PictBase icon = ((GameFormController)this.target).getImage();
                        // Name and story are written to both the stage info and its mission, so
                        // the two stay in step.
                        Info props = bundle.map.stage;
                        props.name = name;
                        Mission mission = props.source;
                        if (mission != null) {
                            mission.name = name;
                        }
                        props.path = path;
                        if (mission != null) {
                            mission.description = path;
                        }
                        mission.notes = notes;
                        PlayerSlot person = mission.replay;
                        // The cached title and locale are cleared along with the new title, so
                        // nothing cached from the old title remains.
                        person.info.title = title;
                        person.info.cachedTitle = null;
                        person.info.cachedLocale = null;
                        // The image from the icon picker becomes the hero handle, the same handle
                        // the setting form passes to setTheme when it opens.
                        person.handle = icon;
                        bundle.reload();
                    }
                    catch (Exception e2) {
                        AbstractFontRenderer.showThrowablePopup(e2, null);
                        return;
                    }
                }
                this.close();
                return;
            }
        }
    }

    /**
     * Mode 2 gets the generator title and a 380×200 size; every other mode gets the setting editor
     * at 460×350.
     */
    public EditorDialog(MapValidatedBundle game, int mode) {
        super(game, mode == 2 ? "GeneratorConfiguration[i18n]: Generator Configuration" : GameBase.translate("EditSetting[i18n]: Edit Setting"), mode == 2 ? 380 : 460, mode == 2 ? 200 : 350, new Object[]{
            GameBase.translate("Apply[i18n]: Apply"),
            GameBase.translate("Cancel[i18n]: Cancel")
        });
        this.mode = mode;
        if (mode == 2) {
            LinearLayout layout = GameBase.verticalBox(16);
            // The current generator settings are read so the lists open on the stored values.
            GridArea geo = game.getGameData().state.selection;
            this.firstField = new ListMenu(17);
            // Labels run from 4 to 20, which is 17 items and matches the list size of 17. showMenu
            // is called when the label equals the stored block count.
            int i = 4;
            while (i <= 20) {
                ((ListMenu)this.firstField).addItem("" + i, null, null);
                if (i == geo.extra) {
                    ((ListMenu)this.firstField).showMenu();
                }
                ++i;
            }
            Element[] rows = new Element[]{GameBase.verticalSpacer(6), GameBase.leftMiddle(GameBase.alignCenter(-2130706433, new TextLabel(Strings.joinParts("Blocks[i18n]: Blocks", ":", new StringBuilder())))), GameBase.rightMiddle(new TextLabel(Strings.joinParts("total[i18n]: total", " = ", new StringBuilder()))), new PaddedWidget((ListMenu)this.firstField, 80, 0)};
            GameSettingsMenu blocks = new GameSettingsMenu(".-..", rows, 0);
            layout.addChild((Element)blocks, false);
            this.secondField = new ListMenu(31);
            this.fourthField = new ListMenu(31);
            // Labels run from 20 to 50 (31 items), so index = value - 20; a stored width of 32
            // selects index 12.
            i = 20;
            while (i <= 50) {
                ((ListMenu)this.secondField).addItem("" + i, null, null);
                ((ListMenu)this.fourthField).addItem("" + i, null, null);
                ++i;
            }
            ((ListMenu)this.secondField).setSelectedIndex(geo.width - 20);
            ((ListMenu)this.fourthField).setSelectedIndex(geo.height - 20);
            Element[] rows2 = new Element[]{GameBase.verticalSpacer(6), GameBase.leftMiddle(GameBase.alignCenter(-2130706433, new TextLabel(Strings.joinParts("BlockSize[i18n]: Block Size", ":", new StringBuilder())))), new PaddedWidget((ListMenu)this.secondField, 80, 0), GameBase.centerMiddle(new TextLabel("\u00d7")), new PaddedWidget((ListMenu)this.fourthField, 80, 0)};
            GameSettingsMenu blockSize = new GameSettingsMenu(".-...", rows2, 0);
            layout.addChild((Element)blockSize, false);
            this.thirdField = new ListMenu(9);
            this.target = new ListMenu(9);
            // Labels run from 2 to 10 (9 items), so index = value - 2, the offset that Apply adds
            // back.
            i = 2;
            while (i <= 10) {
                ((ListMenu)this.thirdField).addItem("" + i, null, null);
                ((ListMenu)this.target).addItem("" + i, null, null);
                ++i;
            }
            ((ListMenu)this.thirdField).setSelectedIndex(geo.left - 2);
            ((ListMenu)this.target).setSelectedIndex(geo.top - 2);
            Element[] rows3 = new Element[]{GameBase.verticalSpacer(6), GameBase.leftMiddle(GameBase.alignCenter(-2130706433, new TextLabel(Strings.joinParts("Combined[i18n]: Combined", ":", new StringBuilder())))), new PaddedWidget((ListMenu)this.thirdField, 80, 0), GameBase.centerMiddle(new TextLabel("\u00d7")), new PaddedWidget((ListMenu)this.target, 80, 0)};
            GameSettingsMenu combinedSize = new GameSettingsMenu(".-...", rows3, 0);
            layout.addChild((Element)combinedSize, false);
            super.addContent(layout, true);
        } else {
            // The setting form is filled from the current stage's mission: title, story, hero
            // title, hero icon and series notes.
            Mission mission = game.map.stage.source;
            LinearLayout layout = GameBase.verticalBox(16);
            super.addContent(layout, true);
            this.firstField = new MainPanel(48);
            ((MainPanel)this.firstField).setFormattedText(mission.name);
            Element[] rows = new Element[]{GameBase.emptySpacer(), GameBase.leftMiddle(GameBase.alignCenter(-2130706433, new TextLabel(Strings.joinParts("Title[i18n]: Title", ": ", new StringBuilder())))), GameBase.withWidth(280, (MainPanel)this.firstField)};
            GameSettingsMenu titleRow = new GameSettingsMenu("-..", rows, 0);
            layout.addChild((Element)titleRow, false);
            this.secondField = new MainPanel((Object)null);
            ((MainPanel)this.secondField).setTitleText(GameBase.translate("EnterTheStoryETC[i18n]: Enter the story."));
            ((MainPanel)this.secondField).setFormattedText(mission.description);
            Element[] rows2 = new Element[]{GameBase.emptySpacer(), GameBase.withWidth(280, (MainPanel)this.secondField)};
            GameSettingsMenu storyRow = new GameSettingsMenu("-.", rows2, 0);
            layout.addChild((Element)storyRow, true);
            Orientation orientation = Orientation.HORIZONTAL;
            OrientedBox spacer1 = new OrientedBox(0);
            layout.addChild((Element)spacer1, false);
            this.thirdField = new MainPanel(20);
            ((MainPanel)this.thirdField).setFormattedText(mission.replay.info.title);
            Element[] rows3 = new Element[]{GameBase.emptySpacer(), GameBase.leftMiddle(GameBase.alignCenter(-2130706433, new TextLabel(Strings.joinParts("Hero[i18n]: Hero", ": ", new StringBuilder())))), GameBase.withWidth(280, (MainPanel)this.thirdField)};
            GameSettingsMenu heroRow = new GameSettingsMenu("-..", rows3, 0);
            layout.addChild((Element)heroRow, false);
            // The hero icon is held to a 50×50 tile quantised to 256 colours with dithering; the
            // size label beside the picker shows the same 50×50.
            TileSpec tile = TileSpec.create(50, 50, 50, 50);
            QuantSettings quantSettings = tile.cacheEntry;
            quantSettings.maxColors = 256;
            quantSettings.dithering = true;
            this.target = new GameFormController(tile);
            ((GameFormController)this.target).setCallback(ClientProvider.getOptions().storage.resolve("pack-asset"));
            Element[] rows4 = new Element[]{GameBase.emptySpacer(), GameBase.leftMiddle(GameBase.alignCenter(-2130706433, new TextLabel(Strings.joinParts("HeroIcon[i18n]: Hero Icon", ": ", new StringBuilder())))), GameBase.withWidth(280, new GameSettingsMenu("..", new Element[]{(GameFormController)this.target, GameBase.leftMiddle(GameBase.alignCenter(-2130706433, new TextLabel(" " + GameBase.formatTranslated("WxHpx[i18n]: {0}x{1}px", 50, 50))))}, 0))};
            GameSettingsMenu iconRow = new GameSettingsMenu("-..", rows4, 0);
            layout.addChild((Element)iconRow, false);
            ((GameFormController)this.target).setTheme(mission.replay.handle);
            OrientedBox spacer2 = new OrientedBox(0);
            layout.addChild((Element)spacer2, false);
            this.fourthField = new MainPanel(50);
            ((MainPanel)this.fourthField).setFormattedText(mission.notes);
            Element[] rows5 = new Element[]{GameBase.emptySpacer(), GameBase.leftMiddle(GameBase.alignCenter(-2130706433, new TextLabel(Strings.joinParts("SeriesOptional[i18n]: Series (optional)", ": ", new StringBuilder())))), GameBase.withWidth(280, (MainPanel)this.fourthField)};
            GameSettingsMenu notesRow = new GameSettingsMenu("-..", rows5, 0);
            layout.addChild((Element)notesRow, false);
        }
    }

    /**
     * Builds the mode 4 dialogue editor. Its buttons are add, remove, an empty slot and a pencil.
     * The content is the list view of the table's entries.
     */
    public EditorDialog(MapValidatedBundle game, Table target) {
        super(game, "ConfigureDialogue[i18n]: Configure Dialogue", 380, 350, new Object[]{
            new ColoredImage(Diagnostics.glyph('+', 12.0f, 12.0f), -3092272),
            new ColoredImage(Diagnostics.glyph('-', 12.0f, 12.0f), -3092272),
            null,
            new ColoredImage(Diagnostics.glyph('\u270f', 16.0f, 16.0f), -3092272)
        });
        this.mode = 4;
        this.secondField = target;
        this.thirdField = target.id;
        this.fourthField = new SettingsPanel();
        IntCode resourceCode = (IntCode)this.thirdField;
        EffectManager arena = game.map.mapState;
        Resolver assets = arena.resolver;
        // The resolver's bank is set to the default bank before the lookup, so the sound is
        // searched there; this changes the shared resolver.
        assets.bank = BankHolder.defaultBank;
        // A non-null sound for the table's id means the speech sound resolves, and the toggle row
        // is refreshed with that result.
        boolean hasAudio = assets.findSound(resourceCode) != null;
        ((ContentPanel)((ForwardingView)this.fourthField).target).refresh(hasAudio);
        ((SettingsPanel)this.fourthField).callback = new ActionTask(this, game, target, 10, false);
        // The list view knows this dialog and the table, and its page set is a Builder created
        // with code 28.
        BaseMenu listView = new ToggleStateUpdater(this, target, game);
        listView.pageSet = new Builder(this, target, 28);
        this.target = listView;
        LinearLayout layout = GameBase.verticalBox(3);
        super.addContent(layout, false);
        ColorWidget listViewWrapper = new ColorWidget(listView);
        layout.addChild(listViewWrapper, true);
    }

    /**
     * Builds the mode 1 mission form. target is null for a new mission and is filled in on Apply.
     */
    public EditorDialog(MapValidatedBundle game, Record target) {
        super(game, GameBase.translate("EditMission[i18n]: Edit Mission"), 460, 260, new Object[]{
            GameBase.translate("Apply[i18n]: Apply"),
            GameBase.translate("Cancel[i18n]: Cancel")
        });
        this.mode = 1;
        this.target = target;
        Mission mission = game.map.stage.source;
        LinearLayout layout = GameBase.verticalBox(16);
        super.addContent(layout, true);
        Campaign setting = game.map;
        // Sized for every scenario, although only the offered ones are added, and always in step
        // with secondField.
        this.firstField = new ListMenu(setting.getMissionCount());
        ((ListMenu)this.firstField).initLabel();
        this.secondField = new ObjectList(setting.getMissionCount(), true);
        int i = 0;
        while (i < setting.getMissionCount()) {
            Ref mission2 = setting.getMission(i);
            // a scenario is offered when it belongs to this record or no stage uses it yet
            boolean available;
            // The record's own scenario is always offered. Any other scenario is offered only when
            // no stage key equals its world, so one scenario cannot be bound to two stages.
            if (target == null || !target.key.equals(mission2.source.state.world)) {
                boolean used = false;
                int j = 0;
                while (j < mission.stages.count) {
                    if (mission2.source.state.world.equals(mission.getStage(j).key)) {
                        used = true;
                        break;
                    }
                    ++j;
                }
                available = !used;
            } else {
                available = true;
            }
            if (available) {
                ListMenu listMenu = (ListMenu)this.firstField;
                String title = GameBase.translate(mission2.name);
                AlignedWrapper alignedThumb = AbstractFontRenderer.alignCenter(mission2.bounds);
                FixedSizeWrapper thumb = new FixedSizeWrapper(16, 16, alignedThumb);
                listMenu.addItem(title, thumb, thumb);
                ((ObjectList)this.secondField).add(mission2);
            }
            if (target != null && target.key.equals(mission2.source.state.world)) {
                Strings.selectIndex((ListMenu)this.firstField, 1);
            }
            ++i;
        }
        ListMenu listMenu = (ListMenu)this.firstField;
        // The scenario list's listener is a Builder created with code 23.
        Builder builder = new Builder(this, game, 23);
        listMenu.listener = builder;
        Element[] rows = new Element[]{GameBase.emptySpacer(), GameBase.leftMiddle(GameBase.alignCenter(-2130706433, new TextLabel(Strings.joinParts("Scenario[i18n]: Scenario", ": ", new StringBuilder())))), new PaddedWidget((ListMenu)this.firstField, 280, 0)};
        GameSettingsMenu scenarioRow = new GameSettingsMenu("-..", rows, 0);
        layout.addChild((Element)scenarioRow, false);
        int factionCount = setting.info.scenario.getCount();
        this.fourthField = new ListMenu(factionCount);
        ((ListMenu)this.fourthField).initLabel();
        ((ListMenu)this.firstField).listener.onChange();
        // For an existing record, the faction is preselected by finding the actor of the selected
        // scenario whose def id matches altKey, and that actor index is used in the faction list.
        if (target != null && target.altKey != null) {
            int idx = ((ListMenu)this.firstField).selectedIndex;
            if (idx >= 0) {
                Ref mission2 = (Ref)((ObjectList)this.secondField).get(idx);
                int i2 = 0;
                while (i2 < mission2.source.getActorCount()) {
                    Actor actor = mission2.source.getActor(i2);
                    if (target.altKey.equals(actor.def.id)) {
                        ((ListMenu)this.fourthField).setSelectedIndex(i2);
                        break;
                    }
                    ++i2;
                }
            }
        }
        Element[] rows2 = new Element[]{GameBase.emptySpacer(), GameBase.leftMiddle(GameBase.alignCenter(-2130706433, new TextLabel(Strings.joinParts("ScenarioFaction[i18n]: Scenario Faction", ": ", new StringBuilder())))), new PaddedWidget((ListMenu)this.fourthField, 280, 0)};
        GameSettingsMenu factionRow = new GameSettingsMenu("-..", rows2, 0);
        layout.addChild((Element)factionRow, false);
        this.thirdField = new ImageButton(50);
        ((EditorBase)this.thirdField).setHint(GameBase.translate("EnterTitle[i18n]: Enter title") + "...");
        ImageButton imageEditor = (ImageButton)this.thirdField;
        // A new mission starts with an empty title; an existing one shows its stored name passed
        // through translateNoContext.
        String string = target != null ? target.name : null;
        imageEditor.setTextOrEmpty(string == null ? null : GameBase.translateNoContext(string));
        Element[] rows3 = new Element[]{GameBase.emptySpacer(), GameBase.leftMiddle(GameBase.alignCenter(-2130706433, new TextLabel(Strings.joinParts("Title[i18n]: Title", ": ", new StringBuilder())))), GameBase.withWidth(280, (EditorBase)this.thirdField)};
        GameSettingsMenu titleRow = new GameSettingsMenu("-..", rows3, 0);
        layout.addChild((Element)titleRow, false);
    }

    /**
     * Builds the mode 3 title. appendEscaped writes the label and ": [" into the buffer, then the
     * piece count and "]" are appended, so three pieces end in "3]".
     */
    private static String buildTitle(Piece[] pieceList) {
        StringBuilder titleBuf = new StringBuilder();
        MessageUtil.appendEscaped("EditObjects[i18n]: Edit Objects", ": [", titleBuf);
        return titleBuf.append(pieceList.length).append("]").toString();
    }
}
