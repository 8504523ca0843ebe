/*
 * Builds a panel of command buttons and slots for the units selected on the map, then keeps each
 * button's enabled state, visibility, icon and tooltip in step with that selection. The
 * constructor gives each button an icon from the shared cell grid, a tinted alternate look, a
 * hover tooltip and an action object bound to an index. It arranges them in three grid columns
 * inside one horizontal box. The update override reads the selection through
 * hostState.selectionState.manager and the session's tracker, recomputes the controls in turn, and
 * ends by calling the base update. Toggle buttons pair an on and an off icon with a cooldown
 * field: while the app clock is before the cooldown the icon is left alone, and disabling the
 * button resets the cooldown to Long.MIN_VALUE.
 */
package app.editor3;

import actor.Actor;
import app.avatar2.DecoratedView;
import app.codec.UnitRecord;
import app.color.ColorUtils;
import app.combat.DetonationSpec;
import app.combat.ForgeConfig;
import app.combat.OwnershipHandler;
import app.combat.RallyQueue;
import app.config.ConfigReport;
import controller.GameController;
import app.editor.AbstractFontRenderer;
import app.editor.GestureType;
import app.editor2.ActionHandler;
import app.editor2.UiActionTask;
import app.effects.AlignedWrapper;
import app.effects.EmptyNode;
import app.effects.FixedSizeWrapper;
import app.effects.FlaggedWrapper;
import app.effects.IndexedWrapper;
import app.effects.InsetWrapper;
import app.effects.NumericText;
import app.effects.TextElement;
import app.font.Alignment;
import app.font.ScaledFont;
import app.font.ScopedStateNode;
import app.font.TintSettings;
import app.format.FormatBase;
import app.gameui.GameSettingsMenu;
import app.graphics.Clock;
import app.layout2.CardinalDirection;
import app.map.MapView;
import app.map.SelectionState;
import app.model4.ClampedWidget;
import app.model4.ContentView;
import app.model4.FixedSizeLayout;
import app.model4.FixedSizeView;
import app.model4.LinearLayout;
import app.model4.WidgetGroup;
import app.model4.WrapLayout;
import app.model5.Model;
import app.model5.Piece;
import app.overlay.ProgressBar;
import app.overlay.SelectionManager;
import app.pixel.Canvas;
import app.server.GameSource;
import app.serverlist.PromptDialog;
import app.setup.GameOptions;
import app.setup.Markers;
import app.shortcuts.KeyCode;
import app.ui.CellGrid;
import app.ui.state.ButtonState;
import app.ui.state.Visibility;
import app.ui13.GameBase;
import app.ui8.DelayedHoverPane;
import app.ui8.PressState2;
import app.widget.BaseWidget;
import app.widget.LinkedWidget;
import game.GameState;
import game.diplomacy.RelationTable;
import game.mission.World;
import goal.Goal;
import game.timing.TimeWindow;
import icons.IconLinkResolver;
import spawn.SteerMode;
import text.markup.MarkupFormatter;
import widget.Element;

/**
 * All fields are public, and the constructor passes this panel to several action objects, so those
 * actions can reach these widgets and cooldown fields.
 */
public final class TroopCommandPanel
extends AbstractPanel {
    /**
     * Game controller that supplies the tracker for canAct and getWorld, the local actor through
     * getSettings, and the host and syncDelay values read by the two static helpers.
     */
    public final GameController session;
    /**
     * Map view whose selectionState drives every check in update; update also writes its
     * showRoutes flag back to false while the UI timer is young.
     */
    public final MapView hostState;
    /**
     * Each slot wraps its button in a hover pane with a tooltip and fixes it at 52 by 52. Update
     * hides or shows slots, not buttons, when a whole place in the grid should disappear.
     */
    public final FixedSizeLayout reclaimSlot;
    public final FixedSizeLayout infoSlot;
    public final FixedSizeLayout editLabelSlot;
    public final FixedSizeLayout autoMoveSlot;
    public final FixedSizeLayout hostMoveSlot;
    /**
     * Build column holding the twelve build slots and their placeholders; shown only when the
     * single selected unit is controlled and has a forge.
     */
    public final DecoratedView queuePanel;
    /**
     * Built over an ActionsHolder for eActions with a byte argument of 0; assignFactionPanel uses
     * the constructor without that argument.
     */
    public final PromptDialog editLabelPanel;
    public final FixedSizeLayout detonateSlot;
    public final FixedSizeLayout autoAimSlot;
    public final FixedSizeLayout pauseProdSlot;
    public final FixedSizeLayout pauseConSlot;
    public final FixedSizeLayout assignFactionSlot;
    public final FixedSizeLayout repairSlot;
    public final FixedSizeLayout repairReturnSlot;
    public final PromptDialog assignFactionPanel;
    public final FixedSizeLayout dropFlagSlot;
    public final FixedSizeLayout repeatConSlot;
    public final FixedSizeLayout regenSlot;
    /**
     * Panel around the hosted rally-queue row, framed with cOrange; it is visible under the same
     * rule as queuePanel.
     */
    public final QueueEmptyPanel modifierPanel;
    public final BaseWidget reclaimButton;
    public final BaseWidget infoButton;
    public final BaseWidget editLabelButton;
    public final BaseWidget autoMoveButton;
    public final BaseWidget hostMoveButton;
    /**
     * Twelve build slots, one per model index of the selected unit's forge. Index z here matches
     * unitSelectors, unitLabels, unitLastSelected and unitCrossSlots at z.
     */
    public final DelayedHoverPane[] unitSlots;
    public final app.overlay.MapView[] unitSelectors;
    /**
     * Placeholder shown in place of a build slot when that index has no buildable model, so the
     * row keeps its shape.
     */
    public final Element[] unitCrossSlots;
    public final TextElement[] unitLabels;
    /**
     * Model last written into each build slot's tooltip and label. Update compares by reference
     * and rebuilds the text only when the model at that index changes; all entries start as null,
     * so the first update always writes text.
     */
    public final Model[] unitLastSelected;
    public final BaseWidget detonateButton;
    public final BaseWidget autoAimButton;
    public final BaseWidget pauseProdButton;
    public final BaseWidget pauseConButton;
    public final BaseWidget assignFactionButton;
    public final BaseWidget repairButton;
    public final BaseWidget repairReturnButton;
    public final BaseWidget dropFlagButton;
    public final BaseWidget regenButton;
    public final BaseWidget repeatConButton;
    /**
     * Five slots for the forge's rally-queue entries; hostedSelectors and hostedBars at the same
     * index show the entry's model and its count.
     */
    public final DelayedHoverPane[] hostedSlots;
    public final app.overlay.MapView[] hostedSelectors;
    public final Element[] hostedCrossSlots;
    /**
     * Count per hosted entry; update fills it from the rally entry record or clears it with null
     * text when the position is empty.
     */
    public final NumericText[] hostedBars;
    /**
     * Double-width button that leads the troop row; it runs action 4 of eActions and, for a single
     * selection, is enabled whenever the manager has a selection.
     */
    public final DelayedHoverPane hostedTroopsSlot;
    /**
     * Eight slots for the troops in the selected unit's roster, indexed like queueSelectors and
     * queueCrossSlots.
     */
    public final DelayedHoverPane[] queueSlots;
    public final Element[] queueCrossSlots;
    /**
     * Progress bar per troop slot; its content source is compared with the roster troop to decide
     * whether to rebind and rebuild the tooltip.
     */
    public final ProgressBar[] queueSelectors;
    /**
     * Troop row stacked over the pause and repeat construction slots and clamped to 104; shown
     * only for a single own selection that has troops, and hiding it hides those two toggles as
     * well.
     */
    public final ClampedWidget rootLayout;
    /**
     * Info button icons: the off icon is forced while the UI timer's elapsed count is below 1000,
     * after which OnA or OnB follows the map's showRoutes flag.
     */
    public final AlignedWrapper toggleIconOff;
    public final AlignedWrapper toggleIconOnA;
    public final AlignedWrapper toggleIconOnB;
    public final AlignedWrapper hostMoveIconOff;
    public final AlignedWrapper hostMoveIconOn;
    /**
     * Toggle cooldown: while the app clock reads less than this value, update keeps the button's
     * current icon instead of recomputing it. Long.MIN_VALUE means no hold, and update writes it
     * back whenever the button becomes disabled, so the next enable refreshes the icon at once.
     * The other toggle cooldowns below follow the same rule.
     */
    public long hostMoveCooldown;
    public final AlignedWrapper autoMoveIconOn;
    public final AlignedWrapper autoMoveIconOff;
    public long autoMoveCooldown;
    public final AlignedWrapper autoAimIconOn;
    public final AlignedWrapper autoAimIconOff;
    public long autoAimCooldown;
    public final AlignedWrapper pauseProdIconOn;
    public final AlignedWrapper pauseProdIconOff;
    public long pauseProdCooldown;
    public final AlignedWrapper pauseConIconOn;
    public final AlignedWrapper pauseConIconOff;
    public long pauseConCooldown;
    public final AlignedWrapper repeatConIconOn;
    public final AlignedWrapper repeatConIconOff;
    public long repeatConCooldown;
    public final AlignedWrapper regenIconOn;
    public final AlignedWrapper regenIconOff;
    public long regenCooldown;
    /**
     * Hold for the hosted rally-queue row: while the app clock is before this value, update leaves
     * those slots as they are. Only the constructor sets it in this class.
     */
    public long unitRowCooldown;

    /**
     * Builds every widget once; update later changes only state, icons, text and visibility. Each
     * action receives an index into eActions, so two buttons with the same runner type must keep
     * distinct indices.
     */
    public TroopCommandPanel(GameController session, InputQueueActions eActions, MapView hostState) {
        this.session = session;
        this.hostState = hostState;
        // Two font nodes are made the same way, each with its own TintSettings; fonthoverWhite
        // draws the build-slot labels and font draws the hosted counts.
        ScaledFont fonthover2 = ScaledFont.ofWidth(FormatBase.topAlign, 12.0f);
        TintSettings ts = TintSettings.createDefault();
        ts.setHoverColor(-16777216);
        final ScopedStateNode fonthoverWhite = ScopedStateNode.withState(fonthover2, ts);
        fonthover2 = ScaledFont.ofWidth(FormatBase.topAlign, 12.0f);
        ts = TintSettings.createDefault();
        ts.setHoverColor(-16777216);
        final ScopedStateNode font = ScopedStateNode.withState(fonthover2, ts);
        // cOrange frames modifierPanel and cOrangeLight underlines the build row through
        // ColorLine.
        final int cOrange = ColorUtils.interpolate(0.3f, -2323968, -16777216);
        final int cOrangeLight = ColorUtils.interpolate(0.7f, -2323968, 2130706432);
        // The horizontal box is the panel's only child; the three grid columns are added to it at
        // the end of the constructor.
        final LinearLayout topBox = GameBase.horizontalBox(10);
        this.setSingleChild(topBox);
        this.reclaimButton = new BaseWidget(null);
        // For fixed-icon buttons the subtitle is the normal-frame icon wrapped in a tinted
        // IndexedWrapper; the same pattern repeats for edit label, detonate, repair,
        // repair-return, assign faction and drop flag.
        this.reclaimButton.setIcon(AbstractFontRenderer.alignCenter(CellGrid.shared.cells[14]));
        PressState2 frame2 = PressState2.NORM;
        Canvas icon2 = this.reclaimButton.getIcon(frame2);
        this.reclaimButton.setSubtitle(new IndexedWrapper(-10461088, icon2));
        // SettingsActionRunner indices used here: repair 0, repair-return 1, drop flag 2, reclaim
        // 3, select-all 4, detonate 5.
        this.reclaimButton.setSettings(new SettingsActionRunner(eActions, 3));
        CharSequence tip = MarkupFormatter.replaceTokens(IconLinkResolver.keyLink(GameOptions.zKey, true) + ": " + GameBase.translate("InputReclaimUnitOrDeleteMarkerETC[i18n]: Reclaim unit or delete marker."));
        this.reclaimSlot = GameBase.fixedSize(new DelayedHoverPane(this.reclaimButton, tip), 52, 52);
        this.toggleIconOff = AbstractFontRenderer.alignCenter(CellGrid.shared.cells[3]);
        this.toggleIconOnA = AbstractFontRenderer.alignCenter(CellGrid.shared.cells[4]);
        this.toggleIconOnB = AbstractFontRenderer.alignCenter(CellGrid.shared.cells[5]);
        this.infoButton = new BaseWidget(null);
        this.infoButton.setSubtitle(new IndexedWrapper(-10461088, this.toggleIconOff));
        // The info action gets the panel, the map view and eActions with index 5; the icon starts
        // as toggleIconOff and update swaps it.
        this.infoButton.setSettings(new UiActionTask(this, hostState, eActions, 5));
        tip = MarkupFormatter.replaceTokens(GameBase.translate("InformationAboutUnitETC[i18n]: Shows unit information."));
        this.infoSlot = GameBase.fixedSize(new DelayedHoverPane(this.infoButton, tip), 52, 52);
        this.editLabelPanel = new PromptDialog(new ActionsHolder(eActions), (byte) 0);
        this.editLabelButton = new BaseWidget(null);
        this.editLabelButton.setIcon(AbstractFontRenderer.alignCenter(CellGrid.shared.cells[6]));
        icon2 = this.editLabelButton.getIcon(frame2);
        this.editLabelButton.setSubtitle(new IndexedWrapper(-10461088, icon2));
        // Edit label runs an ActionHandler on the map view with index 7; assign faction uses the
        // same type on the session with index 6.
        this.editLabelButton.setSettings(new ActionHandler(this, hostState, 7));
        String tip2 = GameBase.translate("EditTheUnitLabelETC[i18n]: Edit the unit label.");
        this.editLabelSlot = GameBase.fixedSize(new DelayedHoverPane(this.editLabelButton, tip2), 52, 52);
        this.hostMoveIconOff = AbstractFontRenderer.alignCenter(CellGrid.shared.cells[7]);
        this.hostMoveIconOn = AbstractFontRenderer.alignCenter(CellGrid.shared.cells[8]);
        // Starting at Long.MIN_VALUE lets the first update compute this icon without waiting.
        this.hostMoveCooldown = Long.MIN_VALUE;
        this.hostMoveButton = new BaseWidget(null);
        this.hostMoveButton.setSubtitle(new IndexedWrapper(-10461088, this.hostMoveIconOn));
        // SettingToggleAction indices used here: pause construction 0, repeat construction 1,
        // regen 2, host move 3, auto move 4, auto aim 5, pause production 6.
        this.hostMoveButton.setSettings(new SettingToggleAction(this, eActions, 3));
        // Only the host-move button is wrapped in a simple component under the slot24 marker
        // before its hover pane; the select-all button gets slot23 the same way.
        Element slot = FormatBase.createSimpleComponent(Markers.slot24, null, this.hostMoveButton);
        tip = MarkupFormatter.replaceTokens(GameBase.translate("HostMovementOnOrOffByUnitsEnteringETC[i18n]: Switch for auto-movement ON or OFF for units entering the host."));
        this.hostMoveSlot = GameBase.fixedSize(new DelayedHoverPane(slot, tip), 52, 52);
        this.autoMoveIconOn = AbstractFontRenderer.alignCenter(CellGrid.shared.cells[9]);
        this.autoMoveIconOff = AbstractFontRenderer.alignCenter(CellGrid.shared.cells[10]);
        this.autoMoveCooldown = Long.MIN_VALUE;
        this.autoMoveButton = new BaseWidget(null);
        this.autoMoveButton.setSubtitle(new IndexedWrapper(-10461088, this.autoMoveIconOff));
        this.autoMoveButton.setSettings(new SettingToggleAction(this, eActions, 4));
        tip = MarkupFormatter.replaceTokens(GameBase.translate("AutoMovementOnOrOffETC[i18n]: Switch for auto-movement ON or OFF."));
        this.autoMoveSlot = GameBase.fixedSize(new DelayedHoverPane(this.autoMoveButton, tip), 52, 52);
        this.autoAimIconOn = AbstractFontRenderer.alignCenter(CellGrid.shared.cells[11]);
        this.autoAimIconOff = AbstractFontRenderer.alignCenter(CellGrid.shared.cells[12]);
        this.autoAimCooldown = Long.MIN_VALUE;
        this.autoAimButton = new BaseWidget(null);
        this.autoAimButton.setSubtitle(new IndexedWrapper(-10461088, this.autoAimIconOff));
        this.autoAimButton.setSettings(new SettingToggleAction(this, eActions, 5));
        tip = MarkupFormatter.replaceTokens(GameBase.translate("AutoAimingOnOrOffETC[i18n]: Switch for auto-firing ON or OFF."));
        this.autoAimSlot = GameBase.fixedSize(new DelayedHoverPane(this.autoAimButton, tip), 52, 52);
        this.detonateButton = new BaseWidget(null);
        this.detonateButton.setIcon(AbstractFontRenderer.alignCenter(CellGrid.shared.cells[13]));
        icon2 = this.detonateButton.getIcon(frame2);
        this.detonateButton.setSubtitle(new IndexedWrapper(-10461088, icon2));
        this.detonateButton.setSettings(new SettingsActionRunner(eActions, 5));
        tip = MarkupFormatter.replaceTokens(IconLinkResolver.keyLink(GameOptions.yKey, true) + ": " + GameBase.translate("DetonateTheObjectETC[i18n]: Detonate the object."));
        this.detonateSlot = GameBase.fixedSize(new DelayedHoverPane(this.detonateButton, tip), 52, 52);
        this.pauseProdIconOn = AbstractFontRenderer.alignCenter(CellGrid.shared.cells[21]);
        this.pauseProdIconOff = AbstractFontRenderer.alignCenter(CellGrid.shared.cells[20]);
        this.pauseProdCooldown = Long.MIN_VALUE;
        // Unlike the other toggles, the pause-production button is constructed with its off icon
        // twice instead of null.
        this.pauseProdButton = new BaseWidget(this.pauseProdIconOff, this.pauseProdIconOff);
        this.pauseProdButton.setSubtitle(new IndexedWrapper(-10461088, this.pauseProdIconOff));
        this.pauseProdButton.setSettings(new SettingToggleAction(this, eActions, 6));
        tip = MarkupFormatter.replaceTokens(GameBase.translate("PauseProductionETC[i18n]: Pause production."));
        this.pauseProdSlot = GameBase.fixedSize(new DelayedHoverPane(this.pauseProdButton, tip), 52, 52);
        // Pause construction reuses the two grid cells of pause production, so both toggles look
        // alike; update decides separately when each shows which icon.
        this.pauseConIconOn = AbstractFontRenderer.alignCenter(CellGrid.shared.cells[21]);
        this.pauseConIconOff = AbstractFontRenderer.alignCenter(CellGrid.shared.cells[20]);
        this.pauseConCooldown = Long.MIN_VALUE;
        this.pauseConButton = new BaseWidget(this.pauseConIconOff, this.pauseConIconOff);
        this.pauseConButton.setSubtitle(new IndexedWrapper(-10461088, this.pauseConIconOff));
        this.pauseConButton.setSettings(new SettingToggleAction(this, eActions, 0));
        tip = MarkupFormatter.replaceTokens(GameBase.translate("PauseConstructionETC[i18n]: Pause construction."));
        this.pauseConSlot = GameBase.fixedSize(new DelayedHoverPane(this.pauseConButton, tip), 52, 52);
        this.repairButton = new BaseWidget(null);
        this.repairButton.setIcon(AbstractFontRenderer.alignCenter(CellGrid.shared.cells[15]));
        icon2 = this.repairButton.getIcon(frame2);
        this.repairButton.setSubtitle(new IndexedWrapper(-10461088, icon2));
        this.repairButton.setSettings(new SettingsActionRunner(eActions, 0));
        // One key serves both repair tooltips; the repair-and-return tooltip adds the left shift
        // key to it.
        KeyCode repairKey = GameOptions.lKey;
        CharSequence tip3 = MarkupFormatter.replaceTokens(IconLinkResolver.keyLink(repairKey, true) + ": " + GameBase.translate("RepairTroopsETC[i18n]: Repair troops."));
        this.repairSlot = GameBase.fixedSize(new DelayedHoverPane(this.repairButton, tip3), 52, 52);
        this.repairReturnButton = new BaseWidget(null);
        this.repairReturnButton.setIcon(AbstractFontRenderer.alignCenter(CellGrid.shared.cells[16]));
        icon2 = this.repairReturnButton.getIcon(frame2);
        this.repairReturnButton.setSubtitle(new IndexedWrapper(-10461088, icon2));
        this.repairReturnButton.setSettings(new SettingsActionRunner(eActions, 1));
        tip3 = MarkupFormatter.replaceTokens(IconLinkResolver.keyLink(repairKey, true) + "+" + IconLinkResolver.keyLink(KeyCode.SHIFT_LEFT, true) + ": " + GameBase.translate("RepairTroopsReturnETC[i18n]: Repair troops and return to current location."));
        this.repairReturnSlot = GameBase.fixedSize(new DelayedHoverPane(this.repairReturnButton, tip3), 52, 52);
        this.assignFactionPanel = new PromptDialog(new ActionsHolder(eActions));
        this.assignFactionButton = new BaseWidget(null);
        this.assignFactionButton.setIcon(AbstractFontRenderer.alignCenter(CellGrid.shared.cells[24]));
        icon2 = this.assignFactionButton.getIcon(frame2);
        this.assignFactionButton.setSubtitle(new IndexedWrapper(-10461088, icon2));
        this.assignFactionButton.setSettings(new ActionHandler(this, session, 6));
        CharSequence tip4 = MarkupFormatter.replaceTokens(GameBase.translate("AssignToOtherFactionETC[i18n]: Assign to other faction."));
        this.assignFactionSlot = GameBase.fixedSize(new DelayedHoverPane(this.assignFactionButton, tip4), 52, 52);
        this.dropFlagButton = new BaseWidget(null);
        this.dropFlagButton.setIcon(AbstractFontRenderer.alignCenter(CellGrid.shared.cells[25]));
        icon2 = this.dropFlagButton.getIcon(frame2);
        this.dropFlagButton.setSubtitle(new IndexedWrapper(-10461088, icon2));
        this.dropFlagButton.setSettings(new SettingsActionRunner(eActions, 2));
        CharSequence tip5 = MarkupFormatter.replaceTokens(IconLinkResolver.keyLink(GameOptions.qKey, true) + ": " + GameBase.translate("DropTheFlagETC[i18n]: Drop the flag."));
        this.dropFlagSlot = GameBase.fixedSize(new DelayedHoverPane(this.dropFlagButton, tip5), 52, 52);
        this.repeatConIconOn = AbstractFontRenderer.alignCenter(CellGrid.shared.cells[18]);
        this.repeatConIconOff = AbstractFontRenderer.alignCenter(CellGrid.shared.cells[19]);
        this.repeatConCooldown = Long.MIN_VALUE;
        this.repeatConButton = new BaseWidget(null);
        this.repeatConButton.setSubtitle(new IndexedWrapper(-10461088, this.repeatConIconOff));
        this.repeatConButton.setSettings(new SettingToggleAction(this, eActions, 1));
        tip = MarkupFormatter.replaceTokens(GameBase.translate("RepeatConstructionETC[i18n]: Repeat construction."));
        this.repeatConSlot = GameBase.fixedSize(new DelayedHoverPane(this.repeatConButton, tip), 52, 52);
        this.regenIconOn = AbstractFontRenderer.alignCenter(CellGrid.shared.cells[23]);
        this.regenIconOff = AbstractFontRenderer.alignCenter(CellGrid.shared.cells[22]);
        this.regenCooldown = Long.MIN_VALUE;
        this.regenButton = new BaseWidget(null);
        this.regenButton.setSubtitle(new IndexedWrapper(-10461088, this.regenIconOff));
        this.regenButton.setSettings(new SettingToggleAction(this, eActions, 2));
        tip = MarkupFormatter.replaceTokens(GameBase.translate("RegenerateLostUnitsETC[i18n]: Regenerate lost units."));
        this.regenSlot = GameBase.fixedSize(new DelayedHoverPane(this.regenButton, tip), 52, 52);
        int i2;
        // Twelve build slots; each loop pass fills the same index of all four arrays.
        this.unitSlots = new DelayedHoverPane[12];
        this.unitSelectors = new app.overlay.MapView[12];
        this.unitLabels = new TextElement[12];
        this.unitLastSelected = new Model[12];
        for (i2 = 0; i2 < this.unitSlots.length; ++i2) {
            // the first four function keys belong to the hosted troop slots
            KeyCode hotkey = KeyCode.keys[GameOptions.f1Key.ordinal() + i2 + 4];
            app.overlay.MapView unitSelector = new app.overlay.MapView(session, null);
            unitSelector.useCache = true;
            TextElement unitLabel = new TextElement(fonthoverWhite, null, -1);
            unitLabel.alignment = Alignment.POPULAR;
            // Build slots use InputQueueHitHandler in mode 0 and troop slots use mode 1, each with
            // the hotkey computed for its index.
            BaseWidget slot2 = new InputQueueHitHandler(this, hostState, i2, hotkey, 0);
            // The normal look layers the selector at bottom left and the text label at bottom
            // right inside a 52 by 52 box.
            AlignedWrapper iconNormalSelector = AbstractFontRenderer.alignLeftBottom(new InsetWrapper(unitSelector, 5, 0, -8, 5));
            AlignedWrapper iconNormalLabel = AbstractFontRenderer.alignRightBottom(new InsetWrapper(unitLabel, 0, 6, 0, 3));
            slot2.setIcon(AbstractFontRenderer.createLayerGroup(iconNormalSelector, new FixedSizeWrapper(52, 52, iconNormalLabel)));
            // The alternate look tints only the selector and adds an empty 52 by 52 layer, so the
            // label is left out of it.
            IndexedWrapper iconHoverSelector = new IndexedWrapper(-9408400, iconNormalSelector);
            slot2.setSubtitle(AbstractFontRenderer.createLayerGroup(new FlaggedWrapper(iconHoverSelector), new FixedSizeWrapper(52, 52, EmptyNode.INSTANCE)));
            // Build slots run InputQueueSlotAction in mode 0; hosted slots use mode 1 with the
            // same other arguments.
            slot2.setSettings(new InputQueueSlotAction(this, hostState, i2, session, 0));
            // The slot is registered under the slot9 marker with its index, anchored north.
            Element slred = FormatBase.createComponent(Markers.slot9, i2, GameBase.fixedSize(slot2, 52, 52), false, CardinalDirection.NORTH, 0, 0, null);
            this.unitSlots[i2] = new DelayedHoverPane(slred);
            this.unitSelectors[i2] = unitSelector;
            this.unitLabels[i2] = unitLabel;
        }
        // One placeholder per build slot: a 52 by 52 solid block with a border of 4.
        this.unitCrossSlots = new Element[this.unitSlots.length];
        i2 = 0;
        while (i2 < this.unitCrossSlots.length) {
            this.unitCrossSlots[i2] = GameBase.fixedSize(GameBase.withBorder(4, GameBase.solid(-12308723)), 52, 52);
            ++i2;
        }
        this.unitRowCooldown = Long.MIN_VALUE;
        // Five hosted slots; update shows at most forge.iniQueue of them.
        this.hostedSlots = new DelayedHoverPane[5];
        this.hostedSelectors = new app.overlay.MapView[5];
        this.hostedBars = new NumericText[5];
        i2 = 0;
        while (i2 < this.hostedSlots.length) {
            app.overlay.MapView contBlue = new app.overlay.MapView(session, null);
            contBlue.useCache = true;
            NumericText hostedBar2 = new NumericText(font, -5570766);
            BaseWidget b2 = new BaseWidget(null);
            AlignedWrapper icon = AbstractFontRenderer.alignLeftBottom(new InsetWrapper(contBlue, 5, 0, -8, 5));
            AlignedWrapper ef = AbstractFontRenderer.alignRightBottom(new InsetWrapper(hostedBar2, 0, 6, 0, 3));
            b2.setIcon(AbstractFontRenderer.createLayerGroup(icon, new FixedSizeWrapper(52, 52, ef)));
            IndexedWrapper iconHover = new IndexedWrapper(-9408400, icon);
            b2.setSubtitle(AbstractFontRenderer.createLayerGroup(new FlaggedWrapper(iconHover), new FixedSizeWrapper(52, 52, EmptyNode.INSTANCE)));
            b2.setSettings(new InputQueueSlotAction(this, hostState, i2, session, 1));
            FixedSizeLayout slred = GameBase.fixedSize(b2, 52, 52);
            this.hostedSlots[i2] = new DelayedHoverPane(slred);
            this.hostedSelectors[i2] = contBlue;
            this.hostedBars[i2] = hostedBar2;
            // The suffix is set once here; update only changes the number or clears the text.
            hostedBar2.suffix = "x";
            ++i2;
        }
        this.hostedCrossSlots = new Element[this.hostedSlots.length];
        i2 = 0;
        while (i2 < this.hostedCrossSlots.length) {
            // Hosted and troop placeholders are empty content views; a single selection keeps
            // every hosted placeholder hidden.
            this.hostedCrossSlots[i2] = GameBase.fixedSize(new ContentView(EmptyNode.INSTANCE), 52, 52);
            ++i2;
        }
        // Select-all button: a tinted icon for both its normal and alternate looks, at double
        // width of 104 by 52.
        BaseWidget selectAll = new BaseWidget(null);
        Canvas iconAll = CellGrid.shared.cells[17];
        selectAll.setIcon(new IndexedWrapper(-1513240, iconAll));
        Canvas iconAllHover = CellGrid.shared.cells[17];
        selectAll.setSubtitle(new IndexedWrapper(-10461088, iconAllHover));
        selectAll.setSettings(new SettingsActionRunner(eActions, 4));
        FixedSizeLayout slred = GameBase.fixedSize(FormatBase.createSimpleComponent(Markers.slot23, null, selectAll), 104, 52);
        // The tooltip names the select key and also the alternative of unloading with the mouse
        // gesture plus left alt.
        CharSequence tip9 = MarkupFormatter.replaceTokens(IconLinkResolver.keyLink(GameOptions.tKey, true) + ": " + GameBase.translate("SelectHostedTroopsETC[i18n]: Select hosted troops.") + "\n\n" + GameBase.formatTranslated("AlternativelyUnloadTroopsUsingXETC[i18n]: Alternatively, unload hosted troops using {0}.", MarkupFormatter.iconTag(GestureType.MOUSE_PUSH_2X1) + "+" + IconLinkResolver.keyLink(KeyCode.ALT_LEFT, true)));
        this.hostedTroopsSlot = new DelayedHoverPane(slred, tip9);
        // Eight troop slots whose hotkeys start at f1Key itself and step through KeyCode.keys by
        // index.
        this.queueSlots = new DelayedHoverPane[8];
        this.queueSelectors = new ProgressBar[8];
        i2 = 0;
        while (i2 < this.queueSlots.length) {
            KeyCode hotkey = KeyCode.keys[GameOptions.f1Key.ordinal() + i2];
            ProgressBar progressBar = new ProgressBar(session);
            progressBar.content.view.useCache = true;
            BaseWidget troopSlot = new InputQueueHitHandler(this, hostState, i2, hotkey, 1);
            AlignedWrapper iconNormal = AbstractFontRenderer.alignLeftBottom(new InsetWrapper(progressBar, 5, 0, -8, 5));
            troopSlot.setIcon(AbstractFontRenderer.createLayerGroup(iconNormal, new FixedSizeWrapper(52, 52, EmptyNode.INSTANCE)));
            IndexedWrapper imgR = new IndexedWrapper(-9408400, iconNormal);
            troopSlot.setSubtitle(AbstractFontRenderer.createLayerGroup(new FlaggedWrapper(imgR), new FixedSizeWrapper(52, 52, EmptyNode.INSTANCE)));
            // Troop slots act through ActionTask with the map view, the slot index and eActions.
            troopSlot.setSettings(new ActionTask(hostState, i2, eActions));
            FixedSizeLayout hostedSerum = GameBase.fixedSize(troopSlot, 52, 52);
            this.queueSlots[i2] = new DelayedHoverPane(hostedSerum);
            this.queueSelectors[i2] = progressBar;
            ++i2;
        }
        this.queueCrossSlots = new Element[this.queueSlots.length];
        i2 = 0;
        while (i2 < this.queueCrossSlots.length) {
            this.queueCrossSlots[i2] = GameBase.fixedSize(new ContentView(EmptyNode.INSTANCE), 52, 52);
            ++i2;
        }
        // The build row holds all twelve slots followed by all twelve placeholders; for a single
        // selection update shows either the slot or its placeholder for each index.
        WrapLayout flexBox = GameBase.fixedLength(this.unitSlots.length);
        i2 = 0;
        while (i2 < this.unitSlots.length) {
            flexBox.appendChild(this.unitSlots[i2]);
            ++i2;
        }
        i2 = 0;
        while (i2 < this.unitCrossSlots.length) {
            flexBox.appendChild(this.unitCrossSlots[i2]);
            ++i2;
        }
        // Clamped to 156 and underlined with cOrangeLight before being decorated into queuePanel.
        ClampedWidget clamped2 = GameBase.clamped(156, new ColorLine(flexBox, cOrangeLight));
        this.queuePanel = new DecoratedView(clamped2, 10, 0, 0, 0, 1);
        WidgetGroup hostedGroup = GameBase.fixedLength(this.hostedSlots.length);
        i2 = 0;
        while (i2 < this.hostedSlots.length) {
            hostedGroup.appendChild(this.hostedSlots[i2]);
            ++i2;
        }
        for (i2 = 0; i2 < this.hostedCrossSlots.length; ++i2) {
            hostedGroup.appendChild(this.hostedCrossSlots[i2]);
        }
        FixedSizeView spacer = GameBase.emptySpacer();
        // The hosted row is clamped to 260, padded and set under two spacers in nested menus; each
        // pattern string given to these menus has one character per element.
        GameSettingsMenu griddo = new GameSettingsMenu("-.", new Element[]{GameBase.emptySpacer(), GameBase.padded(GameBase.clamped(260, hostedGroup), 0, 0, 1, -1)}, 0);
        griddo = new GameSettingsMenu("-.", new Element[]{spacer, griddo}, 1);
        this.modifierPanel = new QueueEmptyPanel(this, griddo, cOrange);
        WidgetGroup queueGroup = GameBase.fixedLength(this.queueSlots.length);
        // The select-all button leads the troop row, ahead of the eight troop slots and then their
        // placeholders.
        queueGroup.appendChild(this.hostedTroopsSlot);
        i2 = 0;
        while (i2 < this.queueSlots.length) {
            queueGroup.appendChild(this.queueSlots[i2]);
            ++i2;
        }
        i2 = 0;
        while (i2 < this.queueCrossSlots.length) {
            queueGroup.appendChild(this.queueCrossSlots[i2]);
            ++i2;
        }
        LinkedWidget autoanchor = new LinkedWidget(285212671, queueGroup);
        // The two construction toggles sit with the troop row inside rootLayout, so hiding
        // rootLayout hides them too.
        griddo = new GameSettingsMenu("..", new Element[]{this.pauseConSlot, this.repeatConSlot}, 0);
        griddo = new GameSettingsMenu("..", new Element[]{autoanchor, griddo}, 1);
        this.rootLayout = GameBase.clamped(104, griddo);
        // First column: info, pause production, host move, auto move, auto aim, repair and drop
        // flag; update shows only one of the three movement and production slots at a time.
        griddo = new GameSettingsMenu(".......", new Element[]{this.infoSlot, this.pauseProdSlot, this.hostMoveSlot, this.autoMoveSlot, this.autoAimSlot, this.repairSlot, this.dropFlagSlot}, 1);
        topBox.addChild(griddo, false);
        // Second column: edit label, regen, assign faction, detonate, repair-return and reclaim;
        // regen and assign faction are shown one at a time.
        griddo = new GameSettingsMenu("......", new Element[]{this.editLabelSlot, this.regenSlot, this.assignFactionSlot, this.detonateSlot, this.repairReturnSlot, this.reclaimSlot}, 1);
        topBox.addChild(griddo, false);
        // Third column: troop row and build row grouped, then combined with the hosted-row panel.
        griddo = new GameSettingsMenu("..", new Element[]{this.rootLayout, this.queuePanel}, 0);
        griddo = new GameSettingsMenu(".-", new Element[]{griddo, this.modifierPanel}, 1);
        topBox.addChild(griddo, false);
    }

    // Earliest time at which the toggle icons may be refreshed again, allowing for a round trip.
    public static long nextRefreshTime(TroopCommandPanel panel) {
        long now = ConfigReport.getApp().now();
        // Example: getMinSlots 40 and now 1000 give 40 * 2 + 1000 + 350 = 1430. Multiplying by 2L
        // makes the arithmetic long from the start.
        return panel.session.host.getMinSlots() * 2L + now + 350L;
    }

    /**
     * Recomputes the panel from the current selection, in order: reclaim, the per-unit rows, edit
     * label, the toggles with their icons, which movement slot shows, detonate, repair, assign,
     * drop flag, regen, the regen/assign swap, and last the base update. Most checks first require
     * active2, the tracker's canAct answer for the selection size.
     */
    @Override
    public final void update(Clock timer) {
        // Aliases read far below: tab and actual3 are the assign-faction and regen slots,
        // hostedBar2 is the regen off icon, selected the repeat off icon and nSelect the auto-aim
        // off icon.
        FixedSizeLayout tab = this.assignFactionSlot;
        FixedSizeLayout actual3 = this.regenSlot;
        AlignedWrapper hostedBar2 = this.regenIconOff;
        AlignedWrapper selected = this.repeatConIconOff;
        AlignedWrapper nSelect = this.autoAimIconOff;
        MapView view = this.hostState;
        int selCount = view.selectionState.manager.getSelectedCount();
        GameController session = this.session;
        boolean active2 = session.tracker.canAct(selCount, false);
        BaseWidget reclaim = this.reclaimButton;
        SelectionState ss = view.selectionState;
        ButtonState state;
        // Reclaim is enabled if any selected unit is reclaimable, or carries a marker that belongs
        // to the local actor and is not permanent; the scan runs from the last unit down and stops
        // at the first match. Example: three units where only the first has a non-permanent own
        // marker still enable it.
        reclaimCheck: {
            if (active2) {
                SelectionManager selMan = ss.manager;
                Actor localActor = (Actor) selMan.context.getSettings();
                for (int n = selMan.getSelectedCount() - 1; n >= 0; --n) {
                    Piece theUnit = selMan.getUnitAt(n);
                    if (theUnit.status.isReclaimable() || theUnit.hasMarker && theUnit.marker.belongsTo(localActor) && !theUnit.marker.isPermanent()) {
                        state = ButtonState.ENABLED;
                        break reclaimCheck;
                    }
                }
            }
            state = ButtonState.DISABLED;
        }
        reclaim.onStateChanged(state);
        // More aliases: game is the info button, loading the troop row, prog the troop slots, gift
        // the hosted panel, guest the hosted slots, detail the build slots and mouse the build
        // column.
        BaseWidget game = this.infoButton;
        ClampedWidget loading = this.rootLayout;
        DelayedHoverPane[] prog = this.queueSlots;
        QueueEmptyPanel gift = this.modifierPanel;
        DelayedHoverPane[] guest = this.hostedSlots;
        DelayedHoverPane[] detail = this.unitSlots;
        DecoratedView mouse = this.queuePanel;
        // With nothing selected neither branch runs, so these rows keep whatever state the
        // previous update left.
        if (selCount == 1) {
            World seriallevel = session.tracker.getWorld();
            Actor use2 = session.getSettings();
            Piece theUnit2 = ss.manager.getFirstUnit();
            // A forge with ctl set clears both hasCtrl and selOwn, even with the debug flag.
            // hasCtrl needs a validator and ownership by the local actor; selOwn also accepts a
            // unit with no validator or a matching owner. Otherwise the debug flag passes both.
            boolean forgeRepair = theUnit2.hasForge && theUnit2.forge.ctl;
            boolean hasCtrl = !forgeRepair && (theUnit2.hasValidator && theUnit2.ownership.isOwnedBy(use2) || GameBase.debugFlag);
            boolean selOwn = !forgeRepair && (!theUnit2.hasValidator || theUnit2.ownership.matchesOwner(use2) || GameBase.debugFlag);
            // From here use2 is the unit's owner when it has one, so buildability and troop
            // tooltips are judged for that owner rather than for the local actor.
            if (theUnit2.hasValidator && theUnit2.ownership.hasOwner()) {
                use2 = theUnit2.ownership.owner;
            }
            game.onStateChanged(ButtonState.ENABLED);
            // Example: at an elapsed count of 999 the info button shows the off icon and
            // showRoutes is forced false; from 1000 on, the icon follows showRoutes.
            if (GameBase.uiTimer.elapsed >= 1000) {
                game.setIcon(view.showRoutes ? this.toggleIconOnA : this.toggleIconOnB);
            } else {
                game.setIcon(this.toggleIconOff);
                view.showRoutes = false;
            }
            // A build slot shows only when the unit has a forge, the index is below the forge's
            // model count and that model can be built for the owner in this world; every other
            // case falls through to the hide step after the if.
            for (int z = 0; z < detail.length; ++z) {
                DelayedHoverPane slot = detail[z];
                Element cross = this.unitCrossSlots[z];
                if (theUnit2.hasForge) {
                    ForgeConfig forge = theUnit2.forge;
                    if (z < forge.iniModels.size && forge.getIniModel(z).buildInfo.canBuildFor(seriallevel, use2, false)) {
                        ButtonState available;
                        // Same key offset as in the constructor, so the tooltip names the key that
                        // the slot's hit handler was given.
                        KeyCode hotKey = KeyCode.keys[GameOptions.f1Key.ordinal() + z + 4];
                        Model unit2 = theUnit2.forge.getIniModel(z);
                        slot.setVisibility(Visibility.VISIBLE);
                        cross.setVisibility(Visibility.INVISIBLE_GONE);
                        // Example: iniQueue 3 with entries A, A, B keeps the slots for A and B
                        // enabled, while a slot for C stays disabled until an entry leaves.
                        if (theUnit2.rallyQueue.entries.size >= theUnit2.forge.iniQueue) {
                            // a full queue only accepts more of what it already holds
                            available = ButtonState.DISABLED;
                            for (int q = 0; q < theUnit2.rallyQueue.entries.size; ++q) {
                                if (unit2.equals(theUnit2.rallyQueue.getEntry(q).unit)) {
                                    available = ButtonState.ENABLED;
                                    break;
                                }
                            }
                        } else {
                            available = ButtonState.ENABLED;
                        }
                        slot.setEnabledState(available);
                        Model[] lastSelected = this.unitLastSelected;
                        // Reference comparison against the cached model; the rebuilt tooltip lists
                        // the hotkey, the model line and the shift modifier that adds five.
                        if (unit2 != lastSelected[z]) {
                            StringBuilder buildbuild = new StringBuilder();
                            buildbuild.append(IconLinkResolver.keyLink(hotKey, true)).append(" ");
                            slot.text = MarkupFormatter.replaceTokens(buildbuild.append(unit2.formatLine(false)).append("\n\n").append(IconLinkResolver.keyLink(KeyCode.SHIFT_LEFT, true)).append(": ").append(GameBase.formatTranslated("InputQueueModifierAddXTimesETC[i18n]: Add {0}x.", 5)).toString());
                            // The label text shows only when the forge's build list is flagged. Otherwise it
                            // is left empty.
                            String labelText = theUnit2.forge.iniFlag ? unit2.buildInfo.text.getText() : "";
                            lastSelected[z] = unit2;
                            this.unitLabels[z].setText(MarkupFormatter.replaceTokens(labelText));
                        }
                        // The selector is refreshed on every update, even when the text is cached.
                        this.unitSelectors[z].updateLayout(unit2, null);
                        continue;
                    }
                }
                // Reached for no forge, an index past the model list or a model that cannot be
                // built: the slot is hidden, its placeholder shown and its selector cleared.
                slot.setVisibility(Visibility.INVISIBLE_GONE);
                cross.setVisibility(Visibility.VISIBLE);
                this.unitSelectors[z].updateLayout(null, null);
            }
            FixedSizeLayout repeatSlot = this.repeatConSlot;
            FixedSizeLayout group2 = this.pauseConSlot;
            // The build column and both construction toggles need control of a unit that has a
            // forge.
            if (hasCtrl && theUnit2.hasForge) {
                mouse.setVisibility(Visibility.VISIBLE);
                group2.setVisibility(Visibility.VISIBLE);
                repeatSlot.setVisibility(Visibility.VISIBLE);
            } else {
                mouse.setVisibility(Visibility.INVISIBLE_GONE);
                group2.setVisibility(Visibility.INVISIBLE_GONE);
                repeatSlot.setVisibility(Visibility.INVISIBLE_GONE);
            }
            // Hosted slots below the forge's queue size are refreshed only once unitRowCooldown
            // has passed; until then they keep their last state.
            for (int zx = 0; zx < guest.length; ++zx) {
                DelayedHoverPane persius = guest[zx];
                Element hoslot = this.hostedCrossSlots[zx];
                if (theUnit2.hasForge && zx < theUnit2.forge.iniQueue) {
                    if (this.unitRowCooldown <= ConfigReport.getApp().now()) {
                        RallyQueue rally = theUnit2.rallyQueue;
                        NumericText[] bars = this.hostedBars;
                        // Occupied entry: highlighted, placeholder hidden and count set to height
                        // minus width of the entry record. Example: height 5 and width 2 give 3.
                        if (zx < rally.entries.size) {
                            Model unit = rally.getEntry(zx).unit;
                            persius.setVisibility(Visibility.VISIBLE);
                            persius.setEnabledState(ButtonState.ENABLED_HIGHLIGHTED);
                            hoslot.setVisibility(Visibility.INVISIBLE_GONE);
                            UnitRecord mer = theUnit2.rallyQueue.getEntry(zx);
                            bars[zx].setNumber(mer.height - mer.width);
                            // The selector's world field is compared with the entry's model, and
                            // the tooltip and selector change only when they differ.
                            if (unit != this.hostedSelectors[zx].world) {
                                persius.text = MarkupFormatter.replaceTokens(unit.formatLine(false) + "\n\n" + MarkupFormatter.iconTag(GestureType.MOUSE_PUSH_2X1) + ": " + GameBase.translate("InputQueueModifierClearAllETC[i18n]: Clear all.") + " " + IconLinkResolver.keyLink(KeyCode.SHIFT_LEFT, true) + ": " + GameBase.formatTranslated("InputQueueModifierRemoveXTimesETC[i18n]: Remove {0}x.", 5));
                                this.hostedSelectors[zx].updateLayout(unit, null);
                            }
                        } else {
                            // A queue position inside iniQueue but past the current entries is
                            // hidden and disabled, with its text, count and selector cleared.
                            persius.text = null;
                            persius.setVisibility(Visibility.INVISIBLE_GONE);
                            persius.setEnabledState(ButtonState.DISABLED);
                            hoslot.setVisibility(Visibility.INVISIBLE_GONE);
                            bars[zx].setText(null);
                            this.hostedSelectors[zx].updateLayout(null, null);
                        }
                    }
                } else {
                    // Without a forge, or at or beyond iniQueue, the slot is hidden and its
                    // selector cleared; in every path of this loop the hosted placeholder stays
                    // hidden.
                    persius.setVisibility(Visibility.INVISIBLE_GONE);
                    hoslot.setVisibility(Visibility.INVISIBLE_GONE);
                    this.hostedSelectors[zx].updateLayout(null, null);
                }
            }
            // Same condition as the build column above.
            gift.setVisibility(hasCtrl && theUnit2.hasForge ? Visibility.VISIBLE : Visibility.INVISIBLE_GONE);
            for (int zx = 0; zx < prog.length; ++zx) {
                DelayedHoverPane persius = prog[zx];
                Element hoslot = this.queueCrossSlots[zx];
                // A troop slot shows when the unit has troops and the index is below
                // troops.useMajor.size. It is enabled only if the roster returns a troop with a
                // detection count of at least 1; a null troop leaves it visible but disabled.
                if (theUnit2.hasTroops && zx < theUnit2.troops.useMajor.size) {
                    KeyCode hotKey = KeyCode.keys[GameOptions.f1Key.ordinal() + zx];
                    Piece sq = theUnit2.roster.getTroopAt(zx);
                    persius.setVisibility(Visibility.VISIBLE);
                    if (sq != null && sq.detection.count >= 1) {
                        persius.setEnabledState(ButtonState.ENABLED);
                    } else {
                        persius.setEnabledState(ButtonState.DISABLED);
                    }
                    hoslot.setVisibility(Visibility.INVISIBLE_GONE);
                    // Rebinding and the tooltip change only when the troop differs from the bound
                    // source. The model line is formatted with true when the troop has no
                    // validator or its owner differs from use2.
                    if (sq != (Piece) this.queueSelectors[zx].content.source) {
                        CharSequence musa;
                        if (sq != null) {
                            StringBuilder buildbuild = new StringBuilder();
                            buildbuild.append(IconLinkResolver.keyLink(hotKey, true)).append(" ");
                            musa = MarkupFormatter.replaceTokens(buildbuild.append(sq.model.formatLine(!sq.hasValidator || sq.ownership.differsFromOwner(use2))).toString());
                        } else {
                            musa = null;
                        }
                        persius.text = musa;
                        this.queueSelectors[zx].content.bind(sq);
                    }
                    continue;
                }
                persius.setVisibility(Visibility.INVISIBLE_GONE);
                // Empty troop slot: its placeholder shows for a unit without a forge, or for the
                // first four indices when the unit has one. Example: a forge unit with two troops
                // shows placeholders at 2 and 3 and hides 4 to 7.
                hoslot.setVisibility(!theUnit2.hasForge || zx < 4 ? Visibility.VISIBLE : Visibility.INVISIBLE_GONE);
                this.queueSelectors[zx].content.bind(null);
            }
            this.hostedTroopsSlot.setEnabledState(ss.manager.hasSelection() ? ButtonState.ENABLED : ButtonState.DISABLED);
            loading.setVisibility(selOwn && theUnit2.hasTroops ? Visibility.VISIBLE : Visibility.INVISIBLE_GONE);
        } else if (selCount >= 2) {
            // Several units: the per-unit rows are hidden and cleared and the info button
            // disabled; the construction toggles and the placeholders keep their last visibility.
            game.onStateChanged(ButtonState.DISABLED);
            for (int z = 0; z < detail.length; ++z) {
                detail[z].setVisibility(Visibility.INVISIBLE_GONE);
                this.unitSelectors[z].updateLayout(null, null);
            }
            mouse.setVisibility(Visibility.INVISIBLE_GONE);
            for (int z = 0; z < guest.length; ++z) {
                guest[z].setVisibility(Visibility.INVISIBLE_GONE);
                this.hostedSelectors[z].updateLayout(null, null);
            }
            gift.setVisibility(Visibility.INVISIBLE_GONE);
            for (int z = 0; z < prog.length; ++z) {
                prog[z].setVisibility(Visibility.INVISIBLE_GONE);
                this.queueSelectors[z].content.bind(null);
            }
            loading.setVisibility(Visibility.INVISIBLE_GONE);
        }
        BaseWidget editBtn = this.editLabelButton;
        if (active2) {
            SelectionManager selMan = ss.manager;
            // Game data from the selection context is cast to World, and its state holds the map
            // flag and the locks checked below.
            GameState mv = ((World) selMan.context.getGameData()).state;
            // Editing a label needs: no map in the game state, exactly one unit, and an active
            // mode. The unit must also have an owner, must not be one of that owner's protected
            // models, and must be neither locked nor pinned in the game state.
            if (!mv.hasMap() && selMan.getSelectedCount() == 1 && selMan.isActiveMode()) {
                Piece theUnit = selMan.getUnitAt(0);
                if (theUnit.hasValidator && theUnit.ownership.hasOwner() && !theUnit.ownership.owner.protectedModels.contains(theUnit.model) && !mv.locks.isLocked(theUnit) && !mv.locks.isPinned(theUnit)) {
                    editBtn.onStateChanged(ButtonState.ENABLED);
                } else {
                    editBtn.onStateChanged(ButtonState.DISABLED);
                }
            } else {
                editBtn.onStateChanged(ButtonState.DISABLED);
            }
        } else {
            editBtn.onStateChanged(ButtonState.DISABLED);
        }
        BaseWidget trouble = this.hostMoveButton;
        AlignedWrapper currentIcon = this.hostMoveIconOn;
        // Host move is enabled when the selection has a loaded unit. Once its cooldown has passed,
        // the icon named off shows if some unit matches SteerMode.SELF and a selected unit with
        // troops has moveOnEnter equal to Boolean.TRUE; the on icon shows otherwise, including for
        // a null moveOnEnter.
        hostMove: {
            if (active2 && ss.manager.hasLoadedUnit()) {
                trouble.onStateChanged(ButtonState.ENABLED);
                if (this.hostMoveCooldown <= ConfigReport.getApp().now()) {
                    SelectionManager selMan = ss.manager;
                    if (selMan.anyUnitMatches(SteerMode.SELF)) {
                        for (int n = selMan.getSelectedCount() - 1; n >= 0; --n) {
                            Piece theUnit = selMan.getUnitAt(n);
                            if (theUnit.hasTroops && theUnit.roster.moveOnEnter == Boolean.TRUE) {
                                trouble.setIcon(this.hostMoveIconOff);
                                break hostMove;
                            }
                        }
                    }
                    trouble.setIcon(currentIcon);
                }
            } else {
                trouble.onStateChanged(ButtonState.DISABLED);
                trouble.setIcon(currentIcon);
                this.hostMoveCooldown = Long.MIN_VALUE;
            }
        }
        trouble = this.autoMoveButton;
        currentIcon = this.autoMoveIconOff;
        // Enabled only when some unit matches SteerMode.SELF and a selected unit has auto-move
        // with detCloak set; the on icon needs a unit with auto-move whose detection has detNight.
        // Each path that breaks out skips the disable step at the block's end, which runs only
        // when no unit qualifies.
        autoMove: {
            if (active2) {
                SelectionManager selMan = ss.manager;
                if (selMan.anyUnitMatches(SteerMode.SELF)) {
                    for (int n = selMan.getSelectedCount() - 1; n >= 0; --n) {
                        Piece theUnit = selMan.getUnitAt(n);
                        if (theUnit.hasAutoMove && theUnit.autoMove.detCloak) {
                            trouble.onStateChanged(ButtonState.ENABLED);
                            if (this.autoMoveCooldown <= ConfigReport.getApp().now()) {
                                SelectionManager current = ss.manager;
                                if (current.anyUnitMatches(SteerMode.SELF)) {
                                    for (int j = current.getSelectedCount() - 1; j >= 0; --j) {
                                        Piece other = current.getUnitAt(j);
                                        if (other.hasAutoMove && other.detection.detNight) {
                                            trouble.setIcon(this.autoMoveIconOn);
                                            break autoMove;
                                        }
                                    }
                                }
                                trouble.setIcon(currentIcon);
                            }
                            break autoMove;
                        }
                    }
                }
            }
            trouble.onStateChanged(ButtonState.DISABLED);
            trouble.setIcon(currentIcon);
            this.autoMoveCooldown = Long.MIN_VALUE;
        }
        BaseWidget pauseProdSlide = this.pauseProdButton;
        AlignedWrapper pauseProdIcon = this.pauseProdIconOff;
        // Pause production is enabled when the selection has a movable producer; the on icon shows
        // when a self-steered selection holds a forge whose rally queue is active.
        pauseProd: {
            if (active2 && ss.manager.hasMovableProducer()) {
                pauseProdSlide.onStateChanged(ButtonState.ENABLED);
                if (this.pauseProdCooldown <= ConfigReport.getApp().now()) {
                    SelectionManager selMan = ss.manager;
                    if (selMan.anyUnitMatches(SteerMode.SELF)) {
                        for (int n = selMan.getSelectedCount() - 1; n >= 0; --n) {
                            Piece theUnit = selMan.getUnitAt(n);
                            if (theUnit.hasForge && theUnit.rallyQueue.active) {
                                pauseProdSlide.setIcon(this.pauseProdIconOn);
                                break pauseProd;
                            }
                        }
                    }
                    pauseProdSlide.setIcon(pauseProdIcon);
                }
            } else {
                pauseProdSlide.onStateChanged(ButtonState.DISABLED);
                pauseProdSlide.setIcon(pauseProdIcon);
                this.pauseProdCooldown = Long.MIN_VALUE;
            }
        }
        pauseProdSlide = this.pauseConButton;
        AlignedWrapper hostedBar = this.pauseConIconOff;
        // Pause construction is enabled by any forge without ctl. The off icon, held in hostedBar,
        // shows when some forge's rally queue is ready, and the on icon when none is.
        pauseCon: {
            if (active2) {
                SelectionManager selMan = ss.manager;
                if (selMan.anyUnitMatches(SteerMode.SELF)) {
                    for (int n = selMan.getSelectedCount() - 1; n >= 0; --n) {
                        Piece theUnit = selMan.getUnitAt(n);
                        if (theUnit.hasForge && !theUnit.forge.ctl) {
                            pauseProdSlide.onStateChanged(ButtonState.ENABLED);
                            if (this.pauseConCooldown <= ConfigReport.getApp().now()) {
                                SelectionManager current = ss.manager;
                                if (current.anyUnitMatches(SteerMode.SELF)) {
                                    for (int j = current.getSelectedCount() - 1; j >= 0; --j) {
                                        Piece other = current.getUnitAt(j);
                                        if (other.hasForge && other.rallyQueue.ready) {
                                            pauseProdSlide.setIcon(hostedBar);
                                            break pauseCon;
                                        }
                                    }
                                }
                                pauseProdSlide.setIcon(this.pauseConIconOn);
                            }
                            break pauseCon;
                        }
                    }
                }
            }
            pauseProdSlide.onStateChanged(ButtonState.DISABLED);
            pauseProdSlide.setIcon(hostedBar);
            this.pauseConCooldown = Long.MIN_VALUE;
        }
        // Exactly one of the three movement slots shows: pause production for a movable producer,
        // else host move for a loaded unit, else auto move.
        boolean hasProduction = ss.manager.hasMovableProducer();
        FixedSizeLayout pauseProdSlot = this.pauseProdSlot;
        FixedSizeLayout autoMoveSlot = this.autoMoveSlot;
        FixedSizeLayout hostMoveSlot = this.hostMoveSlot;
        if (hasProduction) {
            hostMoveSlot.setVisibility(Visibility.INVISIBLE_GONE);
            autoMoveSlot.setVisibility(Visibility.INVISIBLE_GONE);
            pauseProdSlot.setVisibility(Visibility.VISIBLE);
        } else if (ss.manager.hasLoadedUnit()) {
            hostMoveSlot.setVisibility(Visibility.VISIBLE);
            autoMoveSlot.setVisibility(Visibility.INVISIBLE_GONE);
            pauseProdSlot.setVisibility(Visibility.INVISIBLE_GONE);
        } else {
            hostMoveSlot.setVisibility(Visibility.INVISIBLE_GONE);
            autoMoveSlot.setVisibility(Visibility.VISIBLE);
            pauseProdSlot.setVisibility(Visibility.INVISIBLE_GONE);
        }
        // The slot carries the overall enabled state, apart from each button's own state.
        hostMoveSlot.enabledState = active2 ? ButtonState.ENABLED : ButtonState.DISABLED;
        autoMoveSlot.enabledState = active2 ? ButtonState.ENABLED : ButtonState.DISABLED;
        pauseProdSlot.enabledState = active2 ? ButtonState.ENABLED : ButtonState.DISABLED;
        BaseWidget autoAim = this.autoAimButton;
        // Auto aim scans forward for any forge to enable; its on icon shows when some forge's
        // rally queue is active, the same test as pause production.
        autoAimCheck: {
            if (active2) {
                SelectionManager selMan = ss.manager;
                if (selMan.anyUnitMatches(SteerMode.SELF)) {
                    for (int n = 0; n < selMan.getSelectedCount(); ++n) {
                        if (selMan.getUnitAt(n).hasForge) {
                            autoAim.onStateChanged(ButtonState.ENABLED);
                            if (this.autoAimCooldown <= ConfigReport.getApp().now()) {
                                SelectionManager current = ss.manager;
                                if (current.anyUnitMatches(SteerMode.SELF)) {
                                    for (int j = current.getSelectedCount() - 1; j >= 0; --j) {
                                        Piece theUnit = current.getUnitAt(j);
                                        if (theUnit.hasForge && theUnit.rallyQueue.active) {
                                            autoAim.setIcon(this.autoAimIconOn);
                                            break autoAimCheck;
                                        }
                                    }
                                }
                                autoAim.setIcon(nSelect);
                            }
                            break autoAimCheck;
                        }
                    }
                }
            }
            autoAim.onStateChanged(ButtonState.DISABLED);
            autoAim.setIcon(nSelect);
            this.autoAimCooldown = Long.MIN_VALUE;
        }
        BaseWidget detonate = this.detonateButton;
        ButtonState detonateState;
        // Detonate is enabled by the first unit that has a validator with ready ownership and
        // either no detonations, no linked world, or a detonation schedule that fits the linked
        // world's window. A unit outside the window is skipped with continue, and the scan goes on
        // to the next unit.
        detonateCheck: {
            if (active2) {
                SelectionManager selMan = ss.manager;
                if (selMan.isActiveMode()) {
                    World world = (World) selMan.context.getGameData();
                    for (int n = 0; n < selMan.getSelectedCount(); ++n) {
                        Piece theUnit = selMan.getUnitAt(n);
                        if (theUnit.hasValidator) {
                            OwnershipHandler ownership = theUnit.ownership;
                            if (ownership.isReady()) {
                                if (ownership.delegate.detonation.count != 0 && world.hasLinkedWorld()) {
                                    // every detonation must fall inside the linked world's time window
                                    World linked = world.getLinkedWorld();
                                    long linkedStart = linked.state.startClock.value;
                                    GameState worldState = world.state;
                                    long start = worldState.startClock.value;
                                    TimeWindow timeWindow = linked.schedule;
                                    long open = timeWindow.openOffset;
                                    long close = timeWindow.closeOffset;
                                    long grace = timeWindow.graceOffset;
                                    DetonationSpec spec = ownership.delegate.detonation;
                                    int delay = spec.delay;
                                    long ticks = worldState.tickClock.value;
                                    // Ticks convert to time by integer division, so tickClock must
                                    // not be zero or the division throws ArithmeticException.
                                    // Example: ticks 20 gives 50 per tick; delay 10 makes first
                                    // start + 500; interval 4 and count 3 give lastTick 22 and
                                    // last start + 1100. With ticks 30 the step truncates to 33.
                                    long first = 1000L / ticks * delay + start;
                                    int lastTick = spec.interval * spec.count + delay;
                                    long last = 1000L / ticks * lastTick + start;
                                    long windowStart = linkedStart + open;
                                    // The window runs from linkedStart + open to linkedStart +
                                    // close + grace with both ends inclusive, and both the first
                                    // and the last detonation must fall inside it.
                                    if (first < windowStart) {
                                        continue;
                                    }
                                    long windowEnd = linkedStart + close + grace;
                                    if (first > windowEnd || last < windowStart || last > windowEnd) {
                                        continue;
                                    }
                                }
                                detonateState = ButtonState.ENABLED;
                                break detonateCheck;
                            }
                        }
                    }
                }
            }
            detonateState = ButtonState.DISABLED;
        }
        detonate.onStateChanged(detonateState);
        // Repair and repair-return share one condition: an active selection that has a repairable
        // unit.
        this.repairButton.onStateChanged(active2 && ss.manager.hasRepairableUnit() ? ButtonState.ENABLED : ButtonState.DISABLED);
        this.repairReturnButton.onStateChanged(active2 && ss.manager.hasRepairableUnit() ? ButtonState.ENABLED : ButtonState.DISABLED);
        BaseWidget assign = this.assignFactionButton;
        ButtonState assignState;
        // Assign is enabled when a local actor exists, some unit is self-steered, an actor allied
        // with the local one is found scanning from the last actor down, and a selected unit has a
        // validator whose ownership can take orders in this world.
        assignCheck: {
            if (active2) {
                SelectionManager selMan = ss.manager;
                GameSource source = selMan.context;
                World world = (World) source.getGameData();
                if ((Actor) source.getSettings() != null && selMan.anyUnitMatches(SteerMode.SELF)) {
                    World current = (World) source.getGameData();
                    RelationTable relations = current.state.diplomacy.relations;
                    Actor localActor = (Actor) source.getSettings();
                    if (localActor != null) {
                        for (int n = current.getActorCount() - 1; n >= 0; --n) {
                            if (relations.areAllied(localActor, current.getActor(n))) {
                                for (int j = selMan.getSelectedCount() - 1; j >= 0; --j) {
                                    Piece theUnit = selMan.getUnitAt(j);
                                    if (theUnit.hasValidator && theUnit.ownership.canTakeOrders(world)) {
                                        assignState = ButtonState.ENABLED;
                                        break assignCheck;
                                    }
                                }
                                // Once the first allied actor is found and the unit scan has run
                                // without a match, this break leaves the actor loop, so later
                                // actors are not tried.
                                break;
                            }
                        }
                    }
                }
            }
            assignState = ButtonState.DISABLED;
        }
        assign.onStateChanged(assignState);
        BaseWidget dropFlag = this.dropFlagButton;
        ButtonState dropState;
        // Drop flag is enabled when, for a self-steered selection, the state's snapshot goal
        // reports any selected unit as droppable.
        dropFlagCheck: {
            if (active2) {
                SelectionManager selMan = ss.manager;
                if (selMan.anyUnitMatches(SteerMode.SELF)) {
                    Goal registry = ((World) selMan.context.getGameData()).state.snapshot;
                    for (int n = selMan.getSelectedCount() - 1; n >= 0; --n) {
                        if (registry.isDroppable(selMan.getUnitAt(n))) {
                            dropState = ButtonState.ENABLED;
                            break dropFlagCheck;
                        }
                    }
                }
            }
            dropState = ButtonState.DISABLED;
        }
        dropFlag.onStateChanged(dropState);
        BaseWidget repeat = this.repeatConButton;
        // Repeat construction uses the same enable test as pause construction, a forge without
        // ctl; its on icon needs some forge with an active rally queue, else the off icon held in
        // selected.
        repeatCon: {
            if (active2) {
                SelectionManager selMan = ss.manager;
                if (selMan.anyUnitMatches(SteerMode.SELF)) {
                    for (int n = selMan.getSelectedCount() - 1; n >= 0; --n) {
                        Piece theUnit = selMan.getUnitAt(n);
                        if (theUnit.hasForge && !theUnit.forge.ctl) {
                            repeat.onStateChanged(ButtonState.ENABLED);
                            if (this.repeatConCooldown <= ConfigReport.getApp().now()) {
                                SelectionManager current = ss.manager;
                                if (current.anyUnitMatches(SteerMode.SELF)) {
                                    for (int j = current.getSelectedCount() - 1; j >= 0; --j) {
                                        Piece other = current.getUnitAt(j);
                                        if (other.hasForge && other.rallyQueue.active) {
                                            repeat.setIcon(this.repeatConIconOn);
                                            break repeatCon;
                                        }
                                    }
                                }
                                repeat.setIcon(selected);
                            }
                            break repeatCon;
                        }
                    }
                }
            }
            repeat.onStateChanged(ButtonState.DISABLED);
            repeat.setIcon(selected);
            this.repeatConCooldown = Long.MIN_VALUE;
        }
        BaseWidget regen = this.regenButton;
        // Regen is enabled by a unit with troops that can regenerate and is not already
        // regenerating; the on icon shows when some unit's roster has regenerate set, else the off
        // icon held in hostedBar2.
        regenCheck: {
            if (active2) {
                SelectionManager selMan = ss.manager;
                if (selMan.anyUnitMatches(SteerMode.SELF)) {
                    for (int n = selMan.getSelectedCount() - 1; n >= 0; --n) {
                        Piece theUnit = selMan.getUnitAt(n);
                        if (theUnit.hasTroops && theUnit.troops.canRegenerate() && !theUnit.troops.regenerating) {
                            regen.onStateChanged(ButtonState.ENABLED);
                            if (this.regenCooldown <= ConfigReport.getApp().now()) {
                                SelectionManager current = ss.manager;
                                if (current.anyUnitMatches(SteerMode.SELF)) {
                                    for (int j = current.getSelectedCount() - 1; j >= 0; --j) {
                                        Piece other = current.getUnitAt(j);
                                        if (other.hasTroops && other.roster.regenerate) {
                                            regen.setIcon(this.regenIconOn);
                                            break regenCheck;
                                        }
                                    }
                                }
                                regen.setIcon(hostedBar2);
                            }
                            break regenCheck;
                        }
                    }
                }
            }
            regen.onStateChanged(ButtonState.DISABLED);
            regen.setIcon(hostedBar2);
            this.regenCooldown = Long.MIN_VALUE;
        }
        // regeneration and faction assignment share one place in the grid
        if (regen.getEnabledState() != ButtonState.DISABLED) {
            // Regen is not disabled, so its slot shows and assign faction hides; this reads the
            // state set in the regen block, which must therefore come first.
            actual3.setVisibility(Visibility.VISIBLE);
            tab.setVisibility(Visibility.INVISIBLE_GONE);
        } else {
            // A disabled regen button gives the shared place to assign faction.
            actual3.setVisibility(Visibility.INVISIBLE_GONE);
            tab.setVisibility(Visibility.VISIBLE);
        }
        // Called last, so the base update sees every state set above.
        super.update(timer);
    }

    /**
     * The time until which a button keeps the icon that a click gave it: the game releases the
     * input after the session's sync delay, and half a second more lets the new state come back.
     */
    public static long computeDeadline(TroopCommandPanel panel) {
        // Example: now 10000 with syncDelay 200 gives 10000 + 200 + 500 = 10700.
        return ConfigReport.getApp().now() + panel.session.syncDelay + 500L;
    }
}
