/*
 * Builds a dialog that edits one trigger (a LayoutNode) of the current world and writes the edits
 * back when the first button is pressed. The constructor reads each trigger property into a widget
 * and stacks the widgets as labelled sections of one column layout: name, hint, popup, alert,
 * repetitions, pre-condition, the conditions, then the effects. Most choices are list menus whose
 * row 0 means "n/a" and whose later rows line up with a source list: the world's actors or boards,
 * the scenario's ideas, or an ObjectList the constructor fills alongside the menu. Because rows
 * line up, a selected index maps straight back to an object, and onButtonPressed reverses every
 * mapping before it calls the trigger's setters. The pieces offered in every piece menu come from
 * the shared triggerOwners list, and popupTarget holds the popup data that the Edit button opens
 * and that Apply stores.
 */
package app.editor2;

import actor.Actor;
import actor.Board;
import app.editor7.MapValidatedBundle;
import app.model4.ClampedWidget;
import widget3.CanvasWidget;
import widget.Element;
import app.model3.LayoutNode;
import app.model3.TriggerManager;
import app.gui.column.ColumnEntry;
import app.gui.column.ColumnLayout;
import layout.ListMenuUtil;
import app.model5.Model;
import app.model5.Piece;
import app.objects.Descriptor;
import app.objects.Table;
import app.editor.AbstractFontRenderer;
import game.AlertLevel;
import game.Scenario;
import spawn.SpawnTable;
import stock.Asset;
import stock.ItemType;
import stock.StockItem;
import research.model.Idea;
import app.ui.MainPanel;
import app.time.DateFormat;
import app.ui13.GameBase;
import app.codec.RouteState;
import app.codec.Movement;
import app.codec.Placement;
import app.codec.Vec3i;
import app.collect.ObjectList;
import app.overlay.MapView;
import app.ui8.Button;
import app.ui8.ImageButton;
import app.ui8.ListMenu;
import app.ui8.SimpleToggle;
import app.ui8.TextLabel;
import game.mission.World;

/**
 * A dialog with two buttons, Apply at index 0 and Cancel at index 1. The constructor fills every
 * widget from the trigger, and onButtonPressed reads them all back in one pass.
 */
public final class TriggerEditDialog extends OptionsDialog
{
    /**
     * Not final: onButtonPressed puts a new LayoutNode.create() here when it finds null, and the
     * popup listener reads this field each time the popup choice changes.
     */
    public LayoutNode trigger;
    /**
     * Row 0 is always null, and every later entry is a Piece. Every piece menu builds its rows by
     * walking this list in order, so row i of any of those menus is triggerOwners.get(i);
     * onButtonPressed relies on that to turn an index back into a Piece.
     */
    public final ObjectList triggerOwners;
    /**
     * Used as the single-line name input; setText fills it from trigger.label and getTextString
     * reads it back on Apply.
     */
    public final ImageButton nameField;

    /**
     * Multi-line hint text input whose placeholder tells the user to write {PARA} where a
     * parameter belongs.
     */
    public final MainPanel parameterHint;
    public final SimpleToggle showAsWarningCheck;
    public final SimpleToggle hideWhenDoneCheck;
    public final ListMenu hintDisplayCombo;
    
    public final ListMenu popupCombo;
    /**
     * Holds the popup data being edited: a Descriptor when popupCombo row 1 is chosen, a Table for
     * row 2, and null otherwise. The Edit button and onButtonPressed both cast it by that same
     * index.
     */
    public Object popupTarget;
    public final ListMenu popupActivatorCombo;

    public final MainPanel alertText;
    public final ListMenu alertTypeCombo;
    public final ListMenu alertOutputCombo;

    public final ListMenu repetitionsCombo;

    public final ListMenu preConditionCombo;
    /**
     * Runs in step with preConditionCombo: entry 0 is null for "n/a", and entry i is the
     * LayoutNode shown in row i.
     */
    public final ObjectList preConditionTriggers;
    public final SimpleToggle preConditionOptionalCheck;
    public final SimpleToggle invertedPreConditionCheck;

    public final ListMenu afterTimeCombo;
    public final ListMenu everyTimeCombo;

    public final ListMenu placedBuildingCombo;
    /**
     * Runs in step with placedBuildingCombo, with null at 0 and the listed Model at each later
     * index. The same parallel-list rule holds for builtBuildings, loadBuildings, unloadBuildings,
     * heldAssets, transformationBuildings, transformBuildingRefs and createObjectRefs.
     */
    public final ObjectList placedBuildings;
    public final ListMenu placedTypeCombo;

    public final ListMenu builtBuildingCombo;
    public final ObjectList builtBuildings;
    public final ListMenu builtTypeCombo;

    public final SimpleToggle connectedPowerCheck;
    public final SimpleToggle fullyPoweredCheck;
    public final ListMenu poweredTypeCombo;

    public final ListMenu loadUnitCombo;
    public final ListMenu loadBuildingCombo;
    public final ObjectList loadBuildings;
    public final ListMenu loadCountCombo;

    public final ListMenu unloadUnitCombo;
    public final ListMenu unloadBuildingCombo;
    public final ObjectList unloadBuildings;
    public final ListMenu goToTypeCombo;

    public final ListMenu heldAssetCombo;
    public final ObjectList heldAssets;
    public final ListMenu amountCombo;
    public final ListMenu miningTypeCombo;
    public final SimpleToggle heldAssetsCheck;

    public final ListMenu repairedUnitCombo;

    public final ListMenu destroyedUnitCombo;

    public final ListMenu nonDestroyedUnitCombo;

    public final ListMenu proximityUnitCombo;
    public final ListMenu distanceCombo;
    public final ListMenu proximityTypeCombo;
    public final ListMenu proximityFactionCombo;
    public final SimpleToggle compareAltitudeCheck;
    public final SimpleToggle includeNukesCheck;

    public final ListMenu troopsCombo;
    public final ListMenu lowTroopsTypeCombo;
    public final ListMenu lowTroopsUnitCombo;

    public final ListMenu transformationCombo;
    public final ObjectList transformationBuildings;

    public final ListMenu obtainTechCombo;
    public final ListMenu obtainTechTypeCombo;

    public final ListMenu portalCombo;
    /**
     * Parallel to portalCombo, with null at index 0. portalTargets, portalConnectionRefs and
     * portalConnectionTargets pair with their menus the same way.
     */
    public final ObjectList portalRefs;
    public final ListMenu portalTargetCombo;
    public final ObjectList portalTargets;

    public final ListMenu ownerUnitCombo;
    public final ListMenu focusCameraTypeCombo;

    public final ListMenu assignMovementUnitCombo;
    /**
     * Edits the list of movement orders; it is filled from trigger.getMovementOrders() and read
     * back with getSelectedOrders() on Apply.
     */
    public final UnitOrderPanel movementEditor;

    public final ListMenu transformUnitCombo;
    public final ListMenu transformBuildingCombo;
    public final ObjectList transformBuildingRefs;

    public final ListMenu spawnFactionTypeCombo;
    public final SimpleToggle showAlertCheck;

    public final ListMenu ownerChangeUnitCombo;
    public final ListMenu ownerChangeTypeCombo;

    public final ListMenu allianceFactionCombo;
    public final ListMenu allianceCombo;

    public final Button setupButton;
    /**
     * Created once from trigger.troopSpawn and reopened by setupButton each time, so its state
     * carries across openings. On Apply its spawnPanel.choice is stored only while setupPanel has
     * "Spawning" selected.
     */
    public final FactionSpawningDialog setupDialog;
    /**
     * Two rows, "n/a" and "Spawning". Its selection decides both whether setupButton is enabled
     * and whether onButtonPressed stores a spawn setup.
     */
    private final ListMenu setupPanel;
    public final ListMenu spawnUnitCombo;
    public final ListMenu spawnTypeCombo;
    public final SimpleToggle spawnShowAlertCheck;

    public final ListMenu createObjectCombo;
    public final ObjectList createObjectRefs;
    public final ListMenu createUnitCombo;
    public final ListMenu createTypeCombo;

    public final ListMenu killFactionCombo;

    public final ListMenu removeObjectUnitCombo;

    /**
     * Asset picker, filled with setAsset(trigger.getGiveAssets()) and read with getAsset() on
     * Apply.
     */
    public final ChoicePanel giveAssetsPanel;
    public final ListMenu giveAssetsTypeCombo;

    public final ListMenu giveTechCombo;
    public final ListMenu giveTechTypeCombo;

    public final ListMenu portalConnectionCombo;
    public final ObjectList portalConnectionRefs;
    public final ListMenu portalConnectionTargetCombo;
    public final ObjectList portalConnectionTargets;

    /**
     * Builds every section in a fixed order and selects the row that matches each current trigger
     * value. When a stored value matches no row, the menu keeps row 0 or whatever fallback the
     * section picks. Nothing is written to the trigger here; the widgets only hold the edits until
     * onButtonPressed.
     */
    public TriggerEditDialog(final MapValidatedBundle bundle, final LayoutNode trigger)
    {
        // The button captions go in this order, which fixes the index onButtonPressed receives: 0
        // for Apply and 1 for Cancel.
        super(
            bundle,
            GameBase.tr("EditTrigger[i18n]: Edit Trigger"),
            new Object[] { GameBase.tr("Apply[i18n]: Apply"), GameBase.tr("Cancel[i18n]: Cancel") });
        this.trigger = trigger;
        final World world = bundle.getGameData();
        final Scenario scenario = world.getScenario();
        // Used three ways: to decide which pieces appear as owners, to list the other triggers for
        // the pre-condition, and to name each piece in the piece menus. onButtonPressed reads the
        // same world.state.cursor again to register a new trigger.
        final TriggerManager triggerManager = world.state.cursor;

        // Gather trigger "owners"
        triggerOwners = new ObjectList(32);
        // The leading null becomes the "n/a" row of every piece menu, so piece i of the world that
        // passes the filter lands at menu row (its position in this list), never at row 0.
        triggerOwners.add(null);
        // A piece is offered when its kind can be triggered, when this trigger already references
        // it, or when any trigger in the manager references it. The last two keep pieces that are
        // already linked selectable even if their kind is not triggerable.
        for (int i = 0; i < world.pieceCount(); ++i)
        {
            final Piece p = world.getPiece(i);
            // Show both trigger candidates and already linked pieces in trigger editor dialogs.
            if (p.kind.isTriggerable() || trigger.references(p)
                || triggerManager.referencesObject(p))
            {
                triggerOwners.add(p);
            }
        }

        // Every section below is added to this layout. Condition sections use appendChild and
        // effect sections use setChildRolled, and sections appear in the order they are added.
        final ColumnLayout triggerProperties = new ColumnLayout(64, ColumnLayout.ALIGN_CENTER);

        setContentView(triggerProperties);

        nameField = new ImageButton(32);
        nameField.setText(trigger.label);
        final String nameLabel = GameBase.tr("TriggerName[i18n]: Trigger Name");
        final Element nameAction;
        // Pieces with an identity show "ID: #" plus its value next to the name field; otherwise an
        // empty element keeps the row's shape.
        if (trigger.getIdentity() != null)
        {
            nameAction = GameBase.centered(GameBase.boxed(new TextLabel("ID: #" + trigger.getIdentity().getValue())));
        }
        else
        {
            nameAction = GameBase.empty();
        }
        final Element nameElement = GameBase.row("-.", nameField, nameAction);
        triggerProperties.appendChild(new ColumnEntry(nameElement, nameLabel));

        parameterHint = new MainPanel(128);
        parameterHint.setHint(GameBase.trFormat("UseXForParameterETC[i18n]: Use {0} for parameter.", "{PARA}"));
        // The hint text, warning flag, hide-when-done flag and display actor are read from the
        // trigger separately and saved back by four separate setters on Apply.
        parameterHint.setFormattedText(trigger.getHintText());
        showAsWarningCheck = new SimpleToggle();
        showAsWarningCheck.setChecked(trigger.isHintWarning());
        hideWhenDoneCheck = new SimpleToggle();
        hideWhenDoneCheck.setChecked(trigger.isHideHintWhenDone());
        // Actor menus all follow this pattern: row 0 is a label meaning "n/a", and row i+1 is
        // world.getActor(i) with a 16×16 icon offset by -8,-8. On Apply, an index below 1 becomes
        // null, and otherwise getActor(index - 1) is used; for example row 3 maps to actor 2.
        hintDisplayCombo = new ListMenu(world.actorCount());
        hintDisplayCombo.addItem(GameBase.tr("na[i18n]: n/a"), null, null);
        hintDisplayCombo.setSelectedIndex(0);
        for(int i = 0; i < world.actorCount(); ++i)
        {
            final Actor actor = world.getActor(i);
            hintDisplayCombo.appendTextWithAction(
                actor.toString(),
                AbstractFontRenderer.offset(
                    AbstractFontRenderer.image(16, 16, actor.getIcon(bundle.getIconSet())),
                    -8, -8));
            // selectLast picks the row just added, so the match is found while the rows are built.
            // If no actor equals the stored one, row 0 stays selected from setSelectedIndex(0).
            if (actor.equals(trigger.getHintActor())) hintDisplayCombo.selectLast();
        }
        final String hintLabel = GameBase.tr("HintDisplayOptional[i18n]: Hint Display (Optional)");
        // The label text gets a single leading space before it is boxed next to the toggle. The
        // same construction appears for the hide-when-done and show-alert labels.
        final String showAsWarningLabel = new StringBuilder(" ").append("ShowAsWarning[i18n]: Show as Warning").toString();
        final Element showAsWarningElement =
            GameBase.centered(GameBase.boxed(new TextLabel(showAsWarningLabel)));
        final Element showAsWarningGroup =
            GameBase.row(".-", showAsWarningCheck, showAsWarningElement);
        final String hideWhenDoneLabel = new StringBuilder(" ").append("HideWhenDone[i18n]: Hide when Done").toString();
        final Element hideWhenDoneElement =
            GameBase.centered(GameBase.boxed(new TextLabel(hideWhenDoneLabel)));
        final Element hideWhenDoneGroup =
            GameBase.row(".-", hideWhenDoneCheck, hideWhenDoneElement);
        final Element hintEditorElement =
            GameBase.column("....",
                            parameterHint, showAsWarningGroup,
                            hideWhenDoneGroup,
                            hintDisplayCombo);

        triggerProperties.appendChild(new ColumnEntry(hintEditorElement, hintLabel));

        final String popupLabel = GameBase.tr("EffectPopupsOptional[i18n]: Effect: Popups (Optional)");
        final String editPopupLabel = GameBase.tr("Edit[i18n]: Edit");
        final Button editPopupButton = new Button(editPopupLabel);
        // Opens a sub-dialog on popupTarget according to the current popup row: ConfigurePopup for
        // row 1 and EditorDialog for row 2. The casts hold because the popup listener sets
        // popupTarget to a Descriptor for row 1 and a Table for row 2. Row 0 does nothing, and the
        // listener also disables the button for that row.
        editPopupButton.setAction(
            () ->
            {
                switch(TriggerEditDialog.this.popupCombo.getSelectedIndex())
                {
                case 1:
                    GameBase.screen.placeCentered(
                        new ConfigurePopup(bundle, (Descriptor) popupTarget));
                    break;
                case 2:
                    GameBase.screen.placeCentered(
                        new EditorDialog(bundle, (Table) popupTarget));
                    break;
                default:
                    break;
                }
            });
        // Wraps the Edit button at 120 pixels wide; the popup listener toggles this wrapper's
        // enabled state rather than the button's.
        final ClampedWidget editPopupBox = GameBase.withWidth(120, editPopupButton);
        popupCombo = new ListMenu(3);
        // Runs on each popup choice change. It enables the Edit wrapper for rows 1 and 2 and then
        // rebuilds popupTarget from the trigger's stored data. Because the data is rebuilt every
        // time, anything held in popupTarget is replaced when the user switches away and back, and
        // the stored quick popup or dialogue, or a fresh empty one, takes its place.
        popupCombo.setListener(
            () ->
            {
                final int selected = popupCombo.getSelectedIndex();
                editPopupBox.setEnabledState(selected != 0 ? app.ui.state.ButtonState.ENABLED : app.ui.state.ButtonState.DISABLED);
                // Reads the trigger field when the listener runs, not when the listener was
                // created.
                final LayoutNode current = this.trigger;
                switch(selected)
                {
                case 1:
                    popupTarget =
                        current.quickPopupData != null
                        ? Descriptor.FACTORY.copy(current.quickPopupData, game.getGameData().getScenario())
                        : Descriptor.create();
                    break;
                case 2:
                    popupTarget =
                        current.dialogueData != null
                        ? Table.FACTORY.copy(current.dialogueData, game.getGameData().getScenario())
                        : Table.create();
                    break;
                default:
                    popupTarget = null;
                }
            });
        // The order of these three rows has to match the case labels in the listener, the Edit
        // action and onButtonPressed: 0 none, 1 quick popup, 2 dialogue.
        popupCombo.appendText(GameBase.tr("na[i18n]: n/a"));
        popupCombo.appendText(GameBase.tr("QuickPopup[i18n]: Quick Popup"));
        popupCombo.appendText(GameBase.tr("Dialogue[i18n]: Dialogue"));
        // If the trigger has both kinds of popup data, the quick popup wins and the dialogue is
        // not shown.
        if (trigger.quickPopupData != null)
        {
            popupCombo.select(1);
            popupTarget = Descriptor.FACTORY.copy(trigger.quickPopupData, world.getScenario());
        }
        else if (trigger.dialogueData != null)
        {
            popupCombo.select(2);
            popupTarget = Table.FACTORY.copy(trigger.dialogueData, world.getScenario());
        }
        else
        {
            popupCombo.select(0);
            popupTarget = null;
        }
        // Runs the listener once by hand after the initial selection, so the Edit wrapper's
        // enabled state and popupTarget both match the starting row.
        popupCombo.listener.onChange();
        // The row-0 label here reads "n/a (or activator)" instead of plain "n/a". On Apply row 0
        // still becomes a null actor, like in every other actor menu.
        popupActivatorCombo = new ListMenu(world.actorCount());
        popupActivatorCombo.addItem(GameBase.tr("naOrActivator[i18n]: n/a (or activator)"), null, null);
        popupActivatorCombo.setSelectedIndex(0);
        for(int i = 0; i < world.actorCount(); ++i)
        {
            final Actor actor = world.getActor(i);
            popupActivatorCombo.appendTextWithAction(
                actor.toString(),
                AbstractFontRenderer.offset(
                    AbstractFontRenderer.image(16, 16, actor.getIcon(bundle.getIconSet())),
                    -8, -8));
            if (actor.equals(trigger.getPopupActor())) popupActivatorCombo.selectLast();
        }
        final Element popupActionGroup =
            GameBase.row("-.",
                         popupCombo,
                         editPopupBox);
        final Element popupEditorElement =
            GameBase.column("..",
                            popupActionGroup,
                            popupActivatorCombo);

        // The popup editor is added as a rolled section, the same way as every effect section
        // below.
        triggerProperties.setChildRolled(
            new ColumnEntry(popupEditorElement, popupLabel));

        alertText = new MainPanel(48);
        alertText.setHint(GameBase.tr("EnterAnAlertETC[i18n]: Enter an alert."));
        alertText.setFormattedText(trigger.getAlertText());
        // Row 0 is "n/a", and row k+1 shows AlertLevel.levels[k]. onButtonPressed maps any index
        // below 1 to no alert level, and otherwise uses levels[index - 1].
        alertTypeCombo = new ListMenu(AlertLevel.levels.length);
        alertTypeCombo.appendText(GameBase.tr("na[i18n]: n/a"));
        for(int i = 0; i < AlertLevel.levels.length; ++i)
            alertTypeCombo.appendText(GameBase.trFormat("AlertX[i18n]: Alert: {0}", AlertLevel.levels[i].toString()));
        // With no alert level, the selection stays at the -1 the constructor set, not "n/a"; the
        // combo only takes the focus. onButton treats any index below 1 as no alert.
        if (trigger.alertLevel == null)
        {
            alertTypeCombo.requestFocus();
        }
        else
        {
            final int i = trigger.alertLevel.ordinal();
            // Moves the stored level's ordinal one row down past "n/a". For example ordinal 2
            // selects row 3, which onButtonPressed turns back into levels[2]. This round trip
            // holds as long as levels is ordered by ordinal.
            alertTypeCombo.select(1 + i);
        }
        alertOutputCombo = new ListMenu(world.actorCount());
        alertOutputCombo.addItem(GameBase.tr("naOrActivator[i18n]: n/a (or activator)"), null, null);
        alertOutputCombo.setSelectedIndex(0);
        for(int i = 0; i < world.actorCount(); ++i)
        {
            final Actor actor = world.getActor(i);
            alertOutputCombo.appendTextWithAction(
                actor.toString(),
                AbstractFontRenderer.offset(
                    AbstractFontRenderer.image(16, 16, actor.getIcon(bundle.getIconSet())),
                    -8, -8));
            if (actor.equals(trigger.getAlertActor())) alertOutputCombo.selectLast();
        }
        final String alertLabel = GameBase.tr("EffectAlertOutputOptional[i18n]: Effect: Alert Output (Optional)");
        final Element alertElement = GameBase.column("...", alertText, alertTypeCombo, alertOutputCombo);
        triggerProperties.setChildRolled(new ColumnEntry(alertElement, alertLabel));

        // Each of the first 30 entries of LayoutNode.REPETITIONS gets one row, in array order. On
        // Apply the row index is used directly as an index into REPETITIONS.
        repetitionsCombo = new ListMenu(30);
        for(int i = 0; i < 30; ++i)
        {
            final int rep = LayoutNode.REPETITIONS[i];
            // Integer.MAX_VALUE is shown as "forever"; any other count is shown with a
            // multiplication sign, for example 3 becomes "3×".
            if (rep == Integer.MAX_VALUE)
                repetitionsCombo.appendText(GameBase.tr("forever[i18n]: forever"));
            else
                repetitionsCombo.appendText(rep + "\u00D7");
            if (rep == trigger.getRepetitions()) repetitionsCombo.selectLast();
        }
        // A stored repetition count that is not among the first 30 entries leaves nothing
        // selected, so row 0 is chosen. Saving without touching the menu then stores
        // REPETITIONS[0].
        if (repetitionsCombo.getSelectedIndex() < 0) repetitionsCombo.select(0);
        final String repetitionsLabel = GameBase.tr("Repetitions[i18n]: Repetitions");
        triggerProperties.appendChild(new ColumnEntry(repetitionsCombo, repetitionsLabel));

        
        // Row 0 is "n/a" with a null entry in preConditionTriggers. Each later row is another
        // trigger from the manager, and Apply reads the LayoutNode from the same index.
        preConditionCombo = new ListMenu(scenario.modelCount());
        preConditionTriggers = new ObjectList(scenario.modelCount());
        preConditionCombo.appendText(GameBase.tr("na[i18n]: n/a"));
        preConditionTriggers.add(null);
        preConditionCombo.select(0);
        for(int i = 0; i < triggerManager.triggers.count; ++i)
        {
            final LayoutNode pre = triggerManager.getTrigger(i);
            // The trigger being edited is compared by identity and left out, so it cannot be
            // chosen as its own pre-condition.
            if(trigger != pre)
            {
                preConditionCombo.appendText(
                    GameBase.trFormat("TriggerX[i18n]: Trigger: {0}",
                                      pre.label));
                preConditionTriggers.add(pre);
                // Selects the row whose trigger equals the edited trigger's parent, which holds
                // the current pre-condition.
                if (pre.equals(trigger.parent))
                    preConditionCombo.selectLast();
            }
        }
        preConditionOptionalCheck = new SimpleToggle();
        preConditionOptionalCheck.setChecked(trigger.isPreConditionOptional());
        invertedPreConditionCheck = new SimpleToggle();
        invertedPreConditionCheck.setChecked(trigger.isPreConditionInverted());
        final String preConditionLabel = GameBase.tr("PreCondition[i18n]: Pre-Condition");
        final Element optionalPreConditionGroup =
            GameBase.row(
                "...",
                preConditionOptionalCheck,
                GameBase.spacer(5),
                GameBase.centered(GameBase.boxed(
                                new TextLabel(GameBase.tr("PreConditionOptional[i18n]: Optional Pre-Condition")))));
        final Element preConditionElement =
            GameBase.column("...",
                            preConditionCombo, optionalPreConditionGroup,
                            GameBase.row(
                                "...",
                                invertedPreConditionCheck,
                                GameBase.spacer(5),
                                GameBase.centered(
                                    GameBase.boxed(
                                        new TextLabel(GameBase.tr("InvertedPreCondition[i18n]: Inverted Pre-Condition"))))));
        triggerProperties.appendChild(new ColumnEntry(preConditionElement, preConditionLabel));

        // 1801 rows for 0 to 1800 seconds in one-second steps; row i stands for i × 1000 ms. For
        // example row 90 stands for 90000 ms, which DateFormat.toDurationString formats for the
        // label.
        afterTimeCombo = new ListMenu(1800 + 1);
        for(int i = 0; i <= 1800; ++i)
        {
            final long t = i * 1000L;
            // Row 0 reads "anytime". On Apply, onButtonPressed stores Long.MAX_VALUE for it
            // instead of 0.
            if (t == 0L)
                afterTimeCombo.appendText(GameBase.tr("anytime[i18n]: anytime"));
            else
                afterTimeCombo.appendText(GameBase.trFormat("afterXMin[i18n]: after {0} min", DateFormat.toDurationString(t, true)));
            // A stored Long.MAX_VALUE equals no row's i × 1000, so nothing is selected here, and
            // the fallback below then picks "anytime". That is how an "anytime" trigger reopens on
            // the same row.
            if (t == trigger.getAfterTime()) afterTimeCombo.selectLast();
        }
        if (afterTimeCombo.getSelectedIndex() < 0) afterTimeCombo.select(0);
        // Same 0 to 1800 second scale as afterTimeCombo, but row 0 is "n/a" and is stored as 0 ms.
        // Each other row stores index × 1000 ms, so row 300 stores 300000.
        everyTimeCombo = new ListMenu(1800 + 1);
        for(int i = 0; i <= 1800; ++i)
        {
            final long t = i * 1000L;
            if (t == 0L)
                everyTimeCombo.appendText(GameBase.tr("na[i18n]: n/a"));
            else
                everyTimeCombo.appendText(GameBase.trFormat("everyXmin[i18n]: every {0} min", DateFormat.toDurationString(t, true)));
            if (t == trigger.getEveryTime()) everyTimeCombo.selectLast();
        }
        if (everyTimeCombo.getSelectedIndex() < 0) everyTimeCombo.select(0);
        final String conditionTimerLabel = GameBase.tr("ConditionTimer[i18n]: Condition: Timer");
        final Element conditionTimerElement = GameBase.column("..", afterTimeCombo, everyTimeCombo);
        triggerProperties.appendChild(new ColumnEntry(conditionTimerElement, conditionTimerLabel));
        
        // Lists scenario models for the Placed condition, with a 24×24 MapView preview icon for
        // each. Only rows that pass the filter are added, so the menu row and the placedBuildings
        // index stay equal.
        placedBuildingCombo = new ListMenu(scenario.modelCount());
        placedBuildings = new ObjectList(scenario.modelCount());
        placedBuildingCombo.appendText(GameBase.tr("na[i18n]: n/a"));
        placedBuildings.add(null);
        placedBuildingCombo.select(0);
        for(int i = 0; i < scenario.modelCount(); ++i)
        {
            final Model model = scenario.getModel(i);
            // Only models with isGen set and a build step required (buildInfo.requiresBuild) are
            // offered.
            if (model.isGen && model.buildInfo.requiresBuild)
            {
                placedBuildingCombo.addItem(
                    GameBase.tr(model.getName()),
                    AbstractFontRenderer.offset(
                        AbstractFontRenderer.image(24, 24, new MapView(getGame(), model)),
                        -8, -8), null);
                placedBuildings.add(model);
                if (model.equals(trigger.getPlacedModel()))
                    placedBuildingCombo.selectLast();
            }
        }
        placedTypeCombo = new ListMenu(world.actorCount());
        placedTypeCombo.addItem(GameBase.tr("na[i18n]: n/a"), null, null);
        placedTypeCombo.setSelectedIndex(0);
        for(int i = 0; i < world.actorCount(); ++i)
        {
            final Actor actor = world.getActor(i);
            placedTypeCombo.appendTextWithAction(
                actor.toString(),
                AbstractFontRenderer.offset(
                    AbstractFontRenderer.image(16, 16, actor.getIcon(bundle.getIconSet())),
                    -8, -8));
            if (actor.equals(trigger.getPlacedActor())) placedTypeCombo.selectLast();
        }
        final String conditionPlacedLabel = GameBase.tr("ConditionPlaced[i18n]: Condition: Placed");
        final Element conditionPlacedElement = GameBase.column("..", placedBuildingCombo, placedTypeCombo);
        triggerProperties.appendChild(new ColumnEntry(conditionPlacedElement, conditionPlacedLabel));

        // Uses the same model filter as the Placed section but its own parallel list, and
        // preselects from getBuiltModel.
        builtBuildingCombo = new ListMenu(scenario.modelCount());
        builtBuildings = new ObjectList(scenario.modelCount());
        builtBuildingCombo.appendText(GameBase.tr("na[i18n]: n/a"));
        builtBuildings.add(null);
        builtBuildingCombo.select(0);
        for(int i = 0; i < scenario.modelCount(); ++i)
        {
            final Model model = scenario.getModel(i);
            if (model.isGen && model.buildInfo.requiresBuild)
            {
                builtBuildingCombo.addItem(
                    GameBase.tr(model.getName()),
                    AbstractFontRenderer.offset(
                        AbstractFontRenderer.image(24, 24, new MapView(getGame(), model)),
                        -8, -8), null);
                builtBuildings.add(model);
                if (model.equals(trigger.getBuiltModel()))
                    builtBuildingCombo.selectLast();
            }
        }
        builtTypeCombo = new ListMenu(world.actorCount());
        builtTypeCombo.addItem(GameBase.tr("na[i18n]: n/a"), null, null);
        builtTypeCombo.setSelectedIndex(0);
        for(int i = 0; i < world.actorCount(); ++i)
        {
            final Actor actor = world.getActor(i);
            builtTypeCombo.appendTextWithAction(
                actor.toString(),
                AbstractFontRenderer.offset(
                    AbstractFontRenderer.image(16, 16, actor.getIcon(bundle.getIconSet())),
                    -8, -8));
            if (actor.equals(trigger.getBuiltActor())) builtTypeCombo.selectLast();
        }
        final String conditionBuiltLabel = GameBase.tr("ConditionBuilt[i18n]: Condition: Built");
        final Element conditionBuiltElement = GameBase.column("..", builtBuildingCombo, builtTypeCombo);
        triggerProperties.appendChild(new ColumnEntry(conditionBuiltElement, conditionBuiltLabel));

        // Both toggles and the actor menu are read and saved independently; nothing ties the two
        // checkboxes together in this dialog.
        connectedPowerCheck = new SimpleToggle();
        connectedPowerCheck.setChecked(trigger.isConnectedToPower());
        fullyPoweredCheck = new SimpleToggle();
        fullyPoweredCheck.setChecked(trigger.isFullyPowered());
        poweredTypeCombo = new ListMenu(world.actorCount());
        poweredTypeCombo.addItem(GameBase.tr("na[i18n]: n/a"), null, null);
        poweredTypeCombo.setSelectedIndex(0);
        for(int i = 0; i < world.actorCount(); ++i)
        {
            final Actor actor = world.getActor(i);
            poweredTypeCombo.appendTextWithAction(
                actor.toString(),
                AbstractFontRenderer.offset(
                    AbstractFontRenderer.image(16, 16, actor.getIcon(bundle.getIconSet())),
                    -8, -8));
            if (actor.equals(trigger.getPoweredActor())) poweredTypeCombo.selectLast();
        }
        final String conditionPoweredLabel = GameBase.tr("ConditionPowered[i18n]: Condition: Connected");
        final Element connectedPowerGroup =
            GameBase.row(
                "...",
                connectedPowerCheck,
                GameBase.spacer(5),
                GameBase.centered(GameBase.boxed(new TextLabel(GameBase.tr("ConnectedToPower[i18n]: Connected to Power")))));
        final Element fullyPoweredGroup =
            GameBase.row(
                "...",
                fullyPoweredCheck,
                GameBase.spacer(5),
                GameBase.centered(GameBase.boxed(new TextLabel(GameBase.tr("FullyPowered[i18n]: Fully Powered")))));
        final Element poweredElement = GameBase.column("...", connectedPowerGroup, fullyPoweredGroup, poweredTypeCombo);
        triggerProperties.appendChild(new ColumnEntry(poweredElement, conditionPoweredLabel));
        
        // Piece menus all follow this pattern: each is built by walking triggerOwners, so row i
        // always matches triggerOwners.get(i). The null at index 0 becomes "n/a" and is selected
        // first, and each other piece is shown by the trigger manager's name for it with a 24×24
        // CanvasWidget icon.
        loadUnitCombo = new ListMenu(triggerOwners.size());
        for(int i = 0; i < triggerOwners.size(); ++i)
        {
            final Piece p = (Piece) triggerOwners.get(i);
            if (p != null)
            {
                loadUnitCombo.appendTextWithAction(
                    triggerManager.nameOf(p),
                    AbstractFontRenderer.offset(
                        AbstractFontRenderer.image(24, 24, new CanvasWidget(getGame(), p)),
                        -8, -8));
            }
            else
            {
                loadUnitCombo.appendText(GameBase.tr("na[i18n]: n/a"));
                loadUnitCombo.select(0);
            }
            // The stored load piece is resolved against the world through getLoadPiece(world) and
            // compared with equals. A piece that is no longer in triggerOwners matches nothing and
            // leaves "n/a" selected.
            if(p != null && p.equals(trigger.getLoadPiece(world)))
                loadUnitCombo.selectLast();
        }
        loadBuildingCombo = new ListMenu(scenario.modelCount());
        loadBuildings = new ObjectList(scenario.modelCount());
        loadBuildingCombo.appendText(GameBase.tr("na[i18n]: n/a"));
        loadBuildings.add(null);
        loadBuildingCombo.select(0);
        for(int i = 0; i < scenario.modelCount(); ++i)
        {
            final Model model = scenario.getModel(i);
            // Offers only models with isMovMount set whose trapData has at least one stand.
            if (model.isMovMount && model.trapData.getStandCount() > 0)
            {
                loadBuildingCombo.addItem(
                    GameBase.tr(model.getName()),
                    AbstractFontRenderer.offset(
                        AbstractFontRenderer.image(24, 24, new MapView(getGame(), model)),
                        -8, -8), null);
                loadBuildings.add(model);
                if (model.equals(trigger.getLoadModel()))
                    loadBuildingCombo.selectLast();
            }
        }
        // Nine rows: "n/a (or none)" at 0, then "≥1" through "≥8". The row index is the count
        // itself, so a stored count of 3 selects "≥3", and Apply stores the selected index
        // unchanged.
        loadCountCombo = new ListMenu(8);
        loadCountCombo.appendText(GameBase.tr("na[i18n]: n/a") + " (" + GameBase.tr("orNone[i18n]: or none") + ")");
        for(int i = 1; i <= 8; ++i)
        {
            loadCountCombo.appendText("\u2265" + i);
        }
        loadCountCombo.select(trigger.getLoadCount());
        final String conditionLoadOrUnloadLabel = GameBase.tr("ConditionLoadOrUnload[i18n]: Condition: Load or Unload");
        final Element conditionLoadOrUnloadElement = GameBase.column("...", loadUnitCombo, loadBuildingCombo, loadCountCombo);
        triggerProperties.appendChild(new ColumnEntry(conditionLoadOrUnloadElement, conditionLoadOrUnloadLabel));

        // Same piece-menu pattern as loadUnitCombo, preselected from getUnloadPiece(world). Its
        // section is labelled Go To Target.
        unloadUnitCombo = new ListMenu(triggerOwners.size());
        for(int i = 0; i < triggerOwners.size(); ++i)
        {
            final Piece p = (Piece) triggerOwners.get(i);
            if (p != null)
            {
                unloadUnitCombo.appendTextWithAction(
                    triggerManager.nameOf(p),
                    AbstractFontRenderer.offset(
                        AbstractFontRenderer.image(24, 24, new CanvasWidget(getGame(), p)),
                        -8, -8));
            }
            else
            {
                unloadUnitCombo.appendText(GameBase.tr("na[i18n]: n/a"));
                unloadUnitCombo.select(0);
            }
            if(p != null && p.equals(trigger.getUnloadPiece(world)))
                unloadUnitCombo.selectLast();
        }
        unloadBuildingCombo = new ListMenu(scenario.modelCount());
        unloadBuildings = new ObjectList(scenario.modelCount());
        unloadBuildingCombo.appendText(GameBase.tr("na[i18n]: n/a"));
        unloadBuildings.add(null);
        unloadBuildingCombo.select(0);
        for(int i = 0; i < scenario.modelCount(); ++i)
        {
            final Model model = scenario.getModel(i);
            // Offers models with isMov set whose mount is not static, and also static mounts whose
            // gig is Movement.NUKE.
            if (model.isMov &&
                (!model.mountData.isStatic() || model.mountData.gig == Movement.NUKE))
            {
                unloadBuildingCombo.addItem(
                    GameBase.tr(model.getName()),
                    AbstractFontRenderer.offset(
                        AbstractFontRenderer.image(24, 24, new MapView(getGame(), model)),
                        -8, -8), null);
                unloadBuildings.add(model);
                if (model.equals(trigger.getUnloadModel()))
                    unloadBuildingCombo.selectLast();
            }
        }
        goToTypeCombo = new ListMenu(world.actorCount());
        goToTypeCombo.addItem(GameBase.tr("na[i18n]: n/a"), null, null);
        goToTypeCombo.setSelectedIndex(0);
        for(int i = 0; i < world.actorCount(); ++i)
        {
            final Actor actor = world.getActor(i);
            goToTypeCombo.appendTextWithAction(
                actor.toString(),
                AbstractFontRenderer.offset(
                    AbstractFontRenderer.image(16, 16, actor.getIcon(bundle.getIconSet())),
                    -8, -8));
            if (actor.equals(trigger.getGoToActor())) goToTypeCombo.selectLast();
        }
        final String conditionGoToTargetLabel = GameBase.tr("ConditionGoToTarget[i18n]: Condition: Go To Target");
        final Element conditionGoToTargetElement = GameBase.column("...", unloadUnitCombo, unloadBuildingCombo, goToTypeCombo);
        triggerProperties.appendChild(new ColumnEntry(conditionGoToTargetElement, conditionGoToTargetLabel));
        
        // Row 0 is "n/a"; later rows are scenario stock items in order, with heldAssets holding
        // the same StockItem at each index.
        heldAssetCombo = new ListMenu(scenario.stockItemCount());
        heldAssets = new ObjectList(scenario.stockItemCount());
        heldAssetCombo.appendText(GameBase.tr("na[i18n]: n/a"));
        heldAssets.add(null);
        heldAssetCombo.select(0);
        for(int i = 0; i < scenario.stockItemCount(); ++i)
        {
            final StockItem si = scenario.getStockItemAt(i);
            // Items of type PLUS_HIDDEN are skipped in both the menu and heldAssets, so the two
            // stay aligned.
            if (si.type != ItemType.PLUS_HIDDEN)
            {
                heldAssetCombo.appendText(si.toString());
                heldAssets.add(si);
                if (si.equals(trigger.getMiningStockItem()))
                    heldAssetCombo.selectLast();
            }
        }
        // 10001 rows: "n/a" at 0, then "amount: 1" through "amount: 10000". Row i means amount i,
        // so a stored 250 selects row 250, and Apply stores the selected index as the amount. Row
        // 0 therefore saves 0.
        amountCombo = new ListMenu(10001);
        amountCombo.addItem(GameBase.tr("na[i18n]: n/a"), null, null);
        amountCombo.setSelectedIndex(0);
        for(int i = 1; i <= 10000; ++i)
        {
            amountCombo.appendText(GameBase.trFormat("amountX[i18n]: amount: {0}", i));
            if (i == trigger.getMiningAmount()) amountCombo.selectLast();
        }
        miningTypeCombo = new ListMenu(world.actorCount());
        miningTypeCombo.addItem(GameBase.tr("na[i18n]: n/a"), null, null);
        miningTypeCombo.setSelectedIndex(0);
        for(int i = 0; i < world.actorCount(); ++i)
        {
            final Actor actor = world.getActor(i);
            miningTypeCombo.appendTextWithAction(
                actor.toString(),
                AbstractFontRenderer.offset(
                    AbstractFontRenderer.image(16, 16, actor.getIcon(bundle.getIconSet())),
                    -8, -8));
            if (actor.equals(trigger.getMiningActor())) miningTypeCombo.selectLast();
        }
        heldAssetsCheck = new SimpleToggle();
        heldAssetsCheck.setChecked(trigger.isHeldAssets());
        final String conditionMiningLabel = GameBase.tr("ConditionMining[i18n]: Condition: Mining");
        final Element heldAssetsGroup =
            GameBase.row(
                "...",
                heldAssetsCheck,
                GameBase.spacer(5),
                GameBase.centered(GameBase.boxed(new TextLabel(GameBase.tr("HeldAssets[i18n]: Held Assets")))));
        final Element conditionMiningElement =
            GameBase.column("....",
                            heldAssetCombo,
                            amountCombo,
                            miningTypeCombo,
                            heldAssetsGroup);
        triggerProperties.appendChild(new ColumnEntry(conditionMiningElement, conditionMiningLabel));

        // Piece menu for the Repaired condition. Apply stores the chosen piece's id in
        // repairedObject, or 0L for "n/a".
        repairedUnitCombo = new ListMenu(triggerOwners.size());
        for(int i = 0; i < triggerOwners.size(); ++i)
        {
            final Piece p = (Piece) triggerOwners.get(i);
            if (p != null)
            {
                repairedUnitCombo.appendTextWithAction(
                    triggerManager.nameOf(p),
                    AbstractFontRenderer.offset(
                        AbstractFontRenderer.image(24, 24, new CanvasWidget(getGame(), p)),
                        -8, -8));
            }
            else
            {
                repairedUnitCombo.appendText(GameBase.tr("na[i18n]: n/a"));
                repairedUnitCombo.select(0);
            }
            if(p != null && p.equals(trigger.getRepairedPiece(world)))
                repairedUnitCombo.selectLast();
        }
        final String conditionRepairedLabel = GameBase.tr("ConditionRepaired[i18n]: Condition: Repaired");
        triggerProperties.appendChild(new ColumnEntry(repairedUnitCombo, conditionRepairedLabel));
        
        // Piece menu for the Destroyed condition. Its id goes to destroyedObject, with 0L meaning
        // none.
        destroyedUnitCombo = new ListMenu(triggerOwners.size());
        for(int i = 0; i < triggerOwners.size(); ++i)
        {
            final Piece p = (Piece) triggerOwners.get(i);
            if (p != null)
            {
                destroyedUnitCombo.appendTextWithAction(
                    triggerManager.nameOf(p),
                    AbstractFontRenderer.offset(
                        AbstractFontRenderer.image(24, 24, new CanvasWidget(getGame(), p)),
                        -8, -8));
            }
            else
            {
                destroyedUnitCombo.appendText(GameBase.tr("na[i18n]: n/a"));
                destroyedUnitCombo.select(0);
            }
            if(p != null && p.equals(trigger.getDestroyedPiece(world)))
                destroyedUnitCombo.selectLast();
        }
        final String conditionDestroyedLabel = GameBase.tr("ConditionDestroyed[i18n]: Condition: Destroyed");
        triggerProperties.appendChild(new ColumnEntry(destroyedUnitCombo, conditionDestroyedLabel));

        // Piece menu for the Non-Destroyed condition. Its id goes to aliveObject, with 0L meaning
        // none.
        nonDestroyedUnitCombo = new ListMenu(triggerOwners.size());
        for(int i = 0; i < triggerOwners.size(); ++i)
        {
            final Piece p = (Piece) triggerOwners.get(i);
            if (p != null)
            {
                nonDestroyedUnitCombo.appendTextWithAction(
                    triggerManager.nameOf(p),
                    AbstractFontRenderer.offset(
                        AbstractFontRenderer.image(24, 24, new CanvasWidget(getGame(), p)),
                        -8, -8));
            }
            else
            {
                nonDestroyedUnitCombo.appendText(GameBase.tr("na[i18n]: n/a"));
                nonDestroyedUnitCombo.select(0);
            }
            if(p != null && p.equals(trigger.getNonDestroyedPiece(world)))
                nonDestroyedUnitCombo.selectLast();
        }
        final String conditionNonDestroyedLabel = GameBase.tr("ConditionNonDestroyed[i18n]: Condition: Non-Destroyed");
        triggerProperties.appendChild(new ColumnEntry(nonDestroyedUnitCombo, conditionNonDestroyedLabel));
        
        // Piece menu for the Proximity condition. Its id goes to proximityObject, with 0L meaning
        // none.
        proximityUnitCombo = new ListMenu(triggerOwners.size());
        for(int i = 0; i < triggerOwners.size(); ++i)
        {
            final Piece p = (Piece) triggerOwners.get(i);
            if (p != null)
            {
                proximityUnitCombo.appendTextWithAction(
                    triggerManager.nameOf(p),
                    AbstractFontRenderer.offset(
                        AbstractFontRenderer.image(24, 24, new CanvasWidget(getGame(), p)),
                        -8, -8));
            }
            else
            {
                proximityUnitCombo.appendText(GameBase.tr("na[i18n]: n/a"));
                proximityUnitCombo.select(0);
            }
            if(p != null && p.equals(trigger.getProximityPiece(world)))
                proximityUnitCombo.selectLast();
        }
        // Holds ten rows, "Distance 1.0" through "Distance 10.0". Row r stands for (r + 1) ×
        // Vec3i.scale, which is the value onButtonPressed stores.
        distanceCombo = new ListMenu(1801);
        for(int i = 1; i <= 10; ++i)
        {
            distanceCombo.appendText(GameBase.trFormat("DistanceX[i18n]: Distance {0}", i + ".0"));
            // Matches a stored distance only when it is an exact multiple, 1 to 10, of
            // Vec3i.scale. Any other value leaves nothing selected until the fallback below.
            if (Vec3i.scale * i == trigger.getProximityDistance())
                distanceCombo.selectLast();
        }
        // An unmatched distance falls back to row 0, so saving without a change stores 1 ×
        // Vec3i.scale.
        if (distanceCombo.getSelectedIndex() < 0) distanceCombo.select(0);
        proximityTypeCombo = new ListMenu(world.actorCount());
        proximityTypeCombo.addItem(GameBase.tr("na[i18n]: n/a"), null, null);
        proximityTypeCombo.setSelectedIndex(0);
        for(int i = 0; i < world.actorCount(); ++i)
        {
            final Actor actor = world.getActor(i);
            proximityTypeCombo.appendTextWithAction(
                actor.toString(),
                AbstractFontRenderer.offset(
                    AbstractFontRenderer.image(16, 16, actor.getIcon(bundle.getIconSet())),
                    -8, -8));
            if (actor.equals(trigger.getProximityActor())) proximityTypeCombo.selectLast();
        }
        // Despite the faction-style name, this is a piece menu built from triggerOwners. It is
        // preselected from getProximityTarget(world) and saved through setProximityTarget.
        proximityFactionCombo = new ListMenu(triggerOwners.size());
        for(int i = 0; i < triggerOwners.size(); ++i)
        {
            final Piece p = (Piece) triggerOwners.get(i);
            if (p != null)
            {
                proximityFactionCombo.appendTextWithAction(
                    triggerManager.nameOf(p),
                    AbstractFontRenderer.offset(
                        AbstractFontRenderer.image(24, 24, new CanvasWidget(getGame(), p)),
                        -8, -8));
            }
            else
            {
                proximityFactionCombo.appendText(GameBase.tr("na[i18n]: n/a"));
                proximityFactionCombo.select(0);
            }
            if(p != null && p.equals(trigger.getProximityTarget(world)))
                proximityFactionCombo.selectLast();
        }
        compareAltitudeCheck = new SimpleToggle();
        compareAltitudeCheck.setChecked(trigger.isCompareAltitude());
        includeNukesCheck = new SimpleToggle();
        includeNukesCheck.setChecked(trigger.isIncludeNukes());
        final String conditionProximityLabel = GameBase.tr("ConditionProximity[i18n]: Condition: Proximity");
        final Element compareAltitudeGroup =
            GameBase.row(
                "...",
                compareAltitudeCheck,
                GameBase.spacer(5),
                GameBase.centered(GameBase.boxed(new TextLabel(GameBase.tr("CompareAltitude[i18n]: Compare Altitude")))));
        final Element includeNukesGroup =
            GameBase.row(
                "...",
                includeNukesCheck,
                GameBase.spacer(5),
                GameBase.centered(GameBase.boxed(new TextLabel(GameBase.tr("IncludeNukesAndStuff[i18n]: Include Nukes & Stuff")))));
        final Element conditionProximityElement =
            GameBase.column("......",
                            proximityUnitCombo,
                            distanceCombo,
                            proximityTypeCombo,
                            proximityFactionCombo,
                            compareAltitudeGroup,
                            includeNukesGroup);
        triggerProperties.appendChild(new ColumnEntry(conditionProximityElement, conditionProximityLabel));

        // One row per entry of LayoutNode.TROOP_LIMITS, in order. On Apply the row index goes
        // straight back into TROOP_LIMITS, so the array order fixes what each row means.
        troopsCombo = new ListMenu(LayoutNode.TROOP_LIMITS.length);
        for (int i = 0; i < LayoutNode.TROOP_LIMITS.length; ++i)
        {
            final int troops = LayoutNode.TROOP_LIMITS[i];
            // An entry of -1 is shown as "n/a"; every other entry is shown as "≤" followed by the
            // limit.
            if (troops == -1)
                troopsCombo.appendText(GameBase.tr("na[i18n]: n/a"));
            else
                troopsCombo.appendText(GameBase.trFormat("TroopsX[i18n]: Troops: {0}", "\u2264" + troops));
            if (troops == trigger.getTroopLimit()) troopsCombo.selectLast();
        }
        // A stored limit that is not in TROOP_LIMITS falls back to row 0.
        if (troopsCombo.getSelectedIndex() < 0) troopsCombo.select(0);
        lowTroopsTypeCombo = new ListMenu(world.actorCount());
        lowTroopsTypeCombo.addItem(GameBase.tr("na[i18n]: n/a"), null, null);
        lowTroopsTypeCombo.setSelectedIndex(0);
        for(int i = 0; i < world.actorCount(); ++i)
        {
            final Actor actor = world.getActor(i);
            lowTroopsTypeCombo.appendTextWithAction(
                actor.toString(),
                AbstractFontRenderer.offset(
                    AbstractFontRenderer.image(16, 16, actor.getIcon(bundle.getIconSet())),
                    -8, -8));
            if (actor.equals(trigger.getLowTroopsActor())) lowTroopsTypeCombo.selectLast();
        }
        // This piece menu is preselected from getTransformationPiece(world), shown in the
        // Transformation section, and saved into transformObject, not into the Low Troops section.
        lowTroopsUnitCombo = new ListMenu(triggerOwners.size());
        for(int i = 0; i < triggerOwners.size(); ++i)
        {
            final Piece p = (Piece) triggerOwners.get(i);
            if (p != null)
            {
                lowTroopsUnitCombo.appendTextWithAction(
                    triggerManager.nameOf(p),
                    AbstractFontRenderer.offset(
                        AbstractFontRenderer.image(24, 24, new CanvasWidget(getGame(), p)),
                        -8, -8));
            }
            else
            {
                lowTroopsUnitCombo.appendText(GameBase.tr("na[i18n]: n/a"));
                lowTroopsUnitCombo.select(0);
            }
            if(p != null && p.equals(trigger.getTransformationPiece(world)))
                lowTroopsUnitCombo.selectLast();
        }
        final String conditionLowTroopsLabel = GameBase.tr("ConditionLowTroops[i18n]: Condition: Low Troops");
        final Element conditionLowTroopsElement = GameBase.column("..", troopsCombo, lowTroopsTypeCombo);
        triggerProperties.appendChild(new ColumnEntry(conditionLowTroopsElement, conditionLowTroopsLabel));

        // Lists models for the Transformation condition; as elsewhere, only models that pass the
        // filter are added to both the menu and transformationBuildings.
        transformationCombo = new ListMenu(scenario.modelCount());
        transformationBuildings = new ObjectList(scenario.modelCount());
        transformationCombo.appendText(GameBase.tr("na[i18n]: n/a"));
        transformationBuildings.add(null);
        transformationCombo.select(0);
        for(int i = 0; i < scenario.modelCount(); ++i)
        {
            final Model model = scenario.getModel(i);
            // Hidden models are skipped. A visible model is offered if it is not a gen model, or
            // has no base, or its base model is buildable.
            if (!model.hidden &&
                (!model.isGen || !model.buildInfo.hasBase() || model.buildInfo.modBase.isBuildable()))
            {
                transformationCombo.addItem(
                    GameBase.tr(model.getName()),
                    AbstractFontRenderer.offset(
                        AbstractFontRenderer.image(24, 24, new MapView(getGame(), model)),
                        -8, -8), null);
                transformationBuildings.add(model);
                if (model.equals(trigger.getTransformationModel()))
                    transformationCombo.selectLast();
            }
        }
        final String conditionTransformationLabel = GameBase.tr("ConditionTransformation[i18n]: Condition: Transformation");
        // The Transformation section pairs the piece menu lowTroopsUnitCombo with the model menu
        // transformationCombo.
        final Element conditionTransformationElement = GameBase.column("..", lowTroopsUnitCombo, transformationCombo);
        triggerProperties.appendChild(new ColumnEntry(conditionTransformationElement, conditionTransformationLabel));

        // Row 0 is "n/a", and row i+1 is scenario idea i. Its 16×16 icon is looked up with findFx
        // on the idea's key. Apply maps the row back through scenario.getIdea(index - 1).
        obtainTechCombo = new ListMenu(scenario.ideaCount());
        obtainTechCombo.addItem(GameBase.tr("na[i18n]: n/a"), null, null);
        obtainTechCombo.setSelectedIndex(0);
        for(int i = 0; i < scenario.ideaCount(); ++i)
        {
            final Idea idea = scenario.getIdea(i);
            obtainTechCombo.addItem(
                idea.toString(),
                AbstractFontRenderer.offset(
                    AbstractFontRenderer.image(16, 16,
                                               bundle
                                               .getIconSet()
                                               .findFx(idea.key)
                                               .icon),
                    -8, -8), null);
            if (idea.equals(trigger.getObtainIdea())) obtainTechCombo.selectLast();
        }
        obtainTechTypeCombo = new ListMenu(world.actorCount());
        obtainTechTypeCombo.addItem(GameBase.tr("na[i18n]: n/a"), null, null);
        obtainTechTypeCombo.setSelectedIndex(0);
        for(int i = 0; i < world.actorCount(); ++i)
        {
            final Actor actor = world.getActor(i);
            obtainTechTypeCombo.appendTextWithAction(
                actor.toString(),
                AbstractFontRenderer.offset(
                    AbstractFontRenderer.image(16, 16, actor.getIcon(bundle.getIconSet())),
                    -8, -8));
            if (actor.equals(trigger.getObtainActor())) obtainTechTypeCombo.selectLast();
        }
        final String conditionObtainTechnologyLabel = GameBase.tr("ConditionObtainTechnology[i18n]: Condition: Obtain Technology");
        final Element conditionObtainTechnologyElement = GameBase.column("..", obtainTechCombo, obtainTechTypeCombo);
        triggerProperties.appendChild(new ColumnEntry(conditionObtainTechnologyElement, conditionObtainTechnologyLabel));

        // Lists world pieces that are portals and report canConnect(). portalRefs keeps the same
        // piece at each row, with null at row 0.
        portalCombo = new ListMenu(16);
        portalRefs = new ObjectList(16);
        portalCombo.appendText(GameBase.tr("n/a"));
        portalRefs.add(null);
        portalCombo.select(0);
        for (int i = 0; i < world.pieceCount(); ++i)
        {
            final Piece piece = world.getPiece(i);
            if (piece.isPortal && piece.portal.canConnect())
            {
                // The label is the piece's string form followed by " @x:y" from its placed
                // position, which tells apart two pieces with the same name.
                portalCombo.appendText(piece
                                    + " @" + piece.placed.position.getX()
                                    + ":" + piece.placed.position.getY());
                portalRefs.add(piece);
                // Compared by identity (==) against the piece the trigger resolves in this world,
                // unlike the equals checks used for actors and models.
                if (piece == trigger.getPortalPiece(world))
                {
                    // Runs right after the matching row is appended, so the row counted from the
                    // end of the list is the matching one.
                    ListMenuUtil.selectFromEnd(portalCombo, 1);
                }
            }
        }
        // Same layout as portalCombo, but it lists pieces that LayoutNode.isValidPortalEndpoint
        // accepts.
        portalTargetCombo = new ListMenu(16);
        portalTargets = new ObjectList(16);
        portalTargetCombo.appendText(GameBase.tr("n/a"));
        portalTargets.add(null);
        portalTargetCombo.select(0);
        for (int i = 0; i < world.pieceCount(); ++i)
        {
            final Piece piece = world.getPiece(i);
            if (LayoutNode.isValidPortalEndpoint(piece))
            {
                portalTargetCombo.appendText(piece
                                          + " @" + piece.placed.position.getX()
                                          + ":" + piece.placed.position.getY());
                portalTargets.add(piece);
                if (piece == trigger.getPortalTarget(world))
                {
                    ListMenuUtil.selectFromEnd(portalTargetCombo, 1);
                }
            }
        }
        final String conditionPortalConnectionLabel = GameBase.tr("ConditionPortalConnection[i18n]: Condition: Portal Connection");
        final Element conditionPortalConnectionElement = GameBase.column("..", portalCombo, portalTargetCombo);
        triggerProperties.appendChild(new ColumnEntry(conditionPortalConnectionElement, conditionPortalConnectionLabel));

        // Piece menu for the Focus Camera effect, preselected from getFocusPiece(), which takes no
        // world argument here.
        ownerUnitCombo = new ListMenu(triggerOwners.size());
        for(int i = 0; i < triggerOwners.size(); ++i)
        {
            final Piece p = (Piece) triggerOwners.get(i);
            if (p != null)
            {
                ownerUnitCombo.appendTextWithAction(
                    triggerManager.nameOf(p),
                    AbstractFontRenderer.offset(
                        AbstractFontRenderer.image(24, 24, new CanvasWidget(getGame(), p)),
                        -8, -8));
            }
            else
            {
                ownerUnitCombo.appendText(GameBase.tr("na[i18n]: n/a"));
                ownerUnitCombo.select(0);
            }
            if(p != null && p.equals(trigger.getFocusPiece()))
                ownerUnitCombo.selectLast();
        }
        focusCameraTypeCombo = new ListMenu(world.actorCount());
        focusCameraTypeCombo.addItem(GameBase.tr("naOrActivator[i18n]: n/a (or activator)"), null, null);
        focusCameraTypeCombo.setSelectedIndex(0);
        for(int i = 0; i < world.actorCount(); ++i)
        {
            final Actor actor = world.getActor(i);
            focusCameraTypeCombo.appendTextWithAction(
                actor.toString(),
                AbstractFontRenderer.offset(
                    AbstractFontRenderer.image(16, 16, actor.getIcon(bundle.getIconSet())),
                    -8, -8));
            if (actor.equals(trigger.getFocusActor())) focusCameraTypeCombo.selectLast();
        }
        final String effectFocusCameraLabel = GameBase.tr("EffectFocusCamera[i18n]: Effect: Focus Camera");
        final Element effectFocusCameraElement = GameBase.column("..", ownerUnitCombo, focusCameraTypeCombo);
        triggerProperties.setChildRolled(new ColumnEntry(effectFocusCameraElement, effectFocusCameraLabel));

        // Piece menu for the Assign Movement effect. Its row 0 reads "n/a (or unlock)", and like
        // every piece menu, row 0 becomes a null piece on Apply.
        assignMovementUnitCombo = new ListMenu(triggerOwners.size());
        for(int i = 0; i < triggerOwners.size(); ++i)
        {
            final Piece p = (Piece) triggerOwners.get(i);
            if (p != null)
            {
                assignMovementUnitCombo.appendTextWithAction(
                    triggerManager.nameOf(p),
                    AbstractFontRenderer.offset(
                        AbstractFontRenderer.image(24, 24, new CanvasWidget(getGame(), p)),
                        -8, -8));
            }
            else
            {
                assignMovementUnitCombo.appendText(GameBase.tr("naOrUnlock[i18n]: n/a (or unlock)"));
                assignMovementUnitCombo.select(0);
            }
            if(p != null && p.equals(trigger.getMovementPiece()))
                assignMovementUnitCombo.selectLast();
        }
        // The order editor is created with the bundle and loaded with the trigger's current
        // movement orders; it is placed under the piece menu in the same section.
        movementEditor = new UnitOrderPanel(bundle);
        movementEditor.setSelectedOrders(trigger.getMovementOrders());
        final String effectAssignMovementLabel = GameBase.tr("EffectAssignMovement[i18n]: Effect: Assign Movement");
        final Element effectAssignMovementElement = GameBase.column("..", assignMovementUnitCombo, movementEditor);
        triggerProperties.setChildRolled(new ColumnEntry(effectAssignMovementElement, effectAssignMovementLabel));

        // Piece menu for the Transformation effect, which is separate from the Transformation
        // condition above.
        transformUnitCombo = new ListMenu(triggerOwners.size());
        for(int i = 0; i < triggerOwners.size(); ++i)
        {
            final Piece p = (Piece) triggerOwners.get(i);
            if (p != null)
            {
                transformUnitCombo.appendTextWithAction(
                    triggerManager.nameOf(p),
                    AbstractFontRenderer.offset(
                        AbstractFontRenderer.image(24, 24, new CanvasWidget(getGame(), p)),
                        -8, -8));
            }
            else
            {
                transformUnitCombo.appendText(GameBase.tr("na[i18n]: n/a"));
                transformUnitCombo.select(0);
            }
            if(p != null && p.equals(trigger.getTransformPiece()))
                transformUnitCombo.selectLast();
        }
        transformBuildingCombo = new ListMenu(scenario.modelCount());
        transformBuildingRefs = new ObjectList(scenario.modelCount());
        transformBuildingCombo.appendText(GameBase.tr("na[i18n]: n/a"));
        transformBuildingRefs.add(null);
        transformBuildingCombo.select(0);
        for(int i = 0; i < scenario.modelCount(); ++i)
        {
            final Model model = scenario.getModel(i);
            // LayoutNode.isValidAlterationModel decides which models the Transformation effect
            // offers; as elsewhere, the menu and transformBuildingRefs grow together.
            if (LayoutNode.isValidAlterationModel(model))
            {
                transformBuildingCombo.addItem(
                    GameBase.tr(model.getName()),
                    AbstractFontRenderer.offset(
                        AbstractFontRenderer.image(24, 24, new MapView(getGame(), model)),
                        -8, -8), null);
                transformBuildingRefs.add(model);
                if (model.equals(trigger.getTransformModel()))
                    transformBuildingCombo.selectLast();
            }
        }
        final String effectTransformationLabel = GameBase.tr("EffectTransformation[i18n]: Effect: Transformation");
        final Element effectTransformationElement = GameBase.column("..", transformUnitCombo, transformBuildingCombo);
        triggerProperties.setChildRolled(new ColumnEntry(effectTransformationElement, effectTransformationLabel));

        spawnFactionTypeCombo = new ListMenu(world.actorCount());
        spawnFactionTypeCombo.addItem(GameBase.tr("na[i18n]: n/a"), null, null);
        spawnFactionTypeCombo.setSelectedIndex(0);
        for(int i = 0; i < world.actorCount(); ++i)
        {
            final Actor actor = world.getActor(i);
            spawnFactionTypeCombo.appendTextWithAction(
                actor.toString(),
                AbstractFontRenderer.offset(
                    AbstractFontRenderer.image(16, 16, actor.getIcon(bundle.getIconSet())),
                    -8, -8));
            if (actor.equals(trigger.getSpawnFactionActor())) spawnFactionTypeCombo.selectLast();
        }
        showAlertCheck = new SimpleToggle();
        // Reads the spawnAlert field directly. Apply writes it back through setSpawnFactionAlert.
        showAlertCheck.setChecked(trigger.spawnAlert);
        final String effectSpawnFactionLabel = GameBase.tr("EffectSpawnFaction[i18n]: Effect: Spawn Faction");
        final String showAlertLabel = new StringBuilder(" ").append("ShowAlert[i18n]: Show Alert").toString();
        final Element showAlertElement = GameBase.centered(GameBase.boxed(new TextLabel(showAlertLabel)));
        final Element effectSpawnFactionElement = GameBase.column("..", spawnFactionTypeCombo, GameBase.row(".-", showAlertCheck, showAlertElement));
        triggerProperties.setChildRolled(new ColumnEntry(effectSpawnFactionElement, effectSpawnFactionLabel));

        // Piece menu for the Owner Change effect, paired with an actor menu whose row 0 reads "n/a
        // (or activator)".
        ownerChangeUnitCombo = new ListMenu(triggerOwners.size());
        for(int i = 0; i < triggerOwners.size(); ++i)
        {
            final Piece p = (Piece) triggerOwners.get(i);
            if (p != null)
            {
                ownerChangeUnitCombo.appendTextWithAction(
                    triggerManager.nameOf(p),
                    AbstractFontRenderer.offset(
                        AbstractFontRenderer.image(24, 24, new CanvasWidget(getGame(), p)),
                        -8, -8));
            }
            else
            {
                ownerChangeUnitCombo.appendText(GameBase.tr("na[i18n]: n/a"));
                ownerChangeUnitCombo.select(0);
            }
            if(p != null && p.equals(trigger.getOwnerChangePiece()))
                ownerChangeUnitCombo.selectLast();
        }
        ownerChangeTypeCombo = new ListMenu(world.actorCount());
        ownerChangeTypeCombo.addItem(GameBase.tr("naOrActivator[i18n]: n/a (or activator)"), null, null);
        ownerChangeTypeCombo.setSelectedIndex(0);
        for(int i = 0; i < world.actorCount(); ++i)
        {
            final Actor actor = world.getActor(i);
            ownerChangeTypeCombo.appendTextWithAction(
                actor.toString(),
                AbstractFontRenderer.offset(
                    AbstractFontRenderer.image(16, 16, actor.getIcon(bundle.getIconSet())),
                    -8, -8));
            if (actor.equals(trigger.getOwnerChangeActor())) ownerChangeTypeCombo.selectLast();
        }
        final String effectOwnerChangeLabel = GameBase.tr("EffectOwnerChange[i18n]: Effect: Owner Change");
        final Element effectOwnerChangeElement = GameBase.column("..", ownerChangeUnitCombo, ownerChangeTypeCombo);
        triggerProperties.setChildRolled(new ColumnEntry(effectOwnerChangeElement, effectOwnerChangeLabel));
        
        allianceFactionCombo = new ListMenu(world.actorCount());
        allianceFactionCombo.addItem(GameBase.tr("na[i18n]: n/a"), null, null);
        allianceFactionCombo.setSelectedIndex(0);
        for(int i = 0; i < world.actorCount(); ++i)
        {
            final Actor actor = world.getActor(i);
            allianceFactionCombo.appendTextWithAction(
                actor.toString(),
                AbstractFontRenderer.offset(
                    AbstractFontRenderer.image(16, 16, actor.getIcon(bundle.getIconSet())),
                    -8, -8));
            if (actor.equals(trigger.getAllianceActor())) allianceFactionCombo.selectLast();
        }
        // Row 0 is "n/a", and row i+1 is world.getBoard(i) with its icon. Apply maps the row back
        // through getBoard(index - 1).
        allianceCombo = new ListMenu(world.boardCount());
        allianceCombo.addItem(GameBase.tr("na[i18n]: n/a"), null, null);
        allianceCombo.setSelectedIndex(0);
        for(int i = 0; i < world.boardCount(); ++i)
        {
            final Board board = world.getBoard(i);
            allianceCombo.appendTextWithAction(
                board.toString(),
                AbstractFontRenderer.offset(
                    AbstractFontRenderer.image(16, 16, board.getIcon(bundle.getIconSet())),
                    -8, -8));
            if (board.equals(trigger.getAllianceBoard())) allianceCombo.selectLast();
        }
        final String effectChangeAllianceLabel = GameBase.tr("EffectChangeAlliance[i18n]: Effect: Change Alliance");
        final Element effectChangeAllianceElement = GameBase.column("..", allianceFactionCombo, allianceCombo);
        triggerProperties.setChildRolled(new ColumnEntry(effectChangeAllianceElement, effectChangeAllianceLabel));
        
        setupDialog = new FactionSpawningDialog(bundle, trigger.troopSpawn);
        setupButton = new Button(GameBase.tr("Setup[i18n]: Setup"));
        // Opens the single setupDialog instance centered on screen, so edits made there stay in it
        // until Apply reads them.
        setupButton.setAction(() -> GameBase.screen.placeCentered(setupDialog));
        setupPanel = new ListMenu(2);
        setupPanel.appendText(GameBase.tr("na[i18n]: n/a"));
        setupPanel.appendText(GameBase.tr("Spawning[i18n]: Spawning"));
        // Enables Setup only while "Spawning" (row 1) is selected.
        setupPanel.setListener(() -> setupButton.setEnabledState(setupPanel.getSelectedIndex() != 0
                ? app.ui.state.ButtonState.ENABLED : app.ui.state.ButtonState.DISABLED));
        // Selects "Spawning" when the trigger already has troop spawn data, and "n/a" otherwise.
        setupPanel.select(trigger.troopSpawn != null ? 1 : 0);
        spawnUnitCombo = new ListMenu(triggerOwners.size());
        for(int i = 0; i < triggerOwners.size(); ++i)
        {
            final Piece p = (Piece) triggerOwners.get(i);
            if (p != null)
            {
                spawnUnitCombo.appendTextWithAction(
                    triggerManager.nameOf(p),
                    AbstractFontRenderer.offset(
                        AbstractFontRenderer.image(24, 24, new CanvasWidget(getGame(), p)),
                        -8, -8));
            }
            else
            {
                spawnUnitCombo.appendText(GameBase.tr("na[i18n]: n/a"));
                spawnUnitCombo.select(0);
            }
            if(p != null && p.equals(trigger.getSpawnPiece()))
                spawnUnitCombo.selectLast();
        }
        spawnTypeCombo = new ListMenu(world.actorCount());
        spawnTypeCombo.addItem(GameBase.tr("naOrActivator[i18n]: n/a (or activator)"), null, null);
        spawnTypeCombo.setSelectedIndex(0);
        for(int i = 0; i < world.actorCount(); ++i)
        {
            final Actor actor = world.getActor(i);
            spawnTypeCombo.appendTextWithAction(
                actor.toString(),
                AbstractFontRenderer.offset(
                    AbstractFontRenderer.image(16, 16, actor.getIcon(bundle.getIconSet())),
                    -8, -8));
            if (actor.equals(trigger.getSpawnActor())) spawnTypeCombo.selectLast();
        }
        spawnShowAlertCheck = new SimpleToggle();
        spawnShowAlertCheck.setChecked(trigger.troopSpawnAlert);
        final String effectSpawnTroopsLabel = GameBase.tr("EffectSpawnTroops[i18n]: Effect: Spawn Troops");
        final Element effectSpawnTroopsGroup =
            GameBase.row("-.",
                         setupPanel,
                         GameBase.fixedWidth(120,
                                             setupButton));
        final String spawnShowAlertLabel = new StringBuilder(" ").append("ShowAlert[i18n]: Show Alert").toString();
        final Element effectSpawnTroopsElement =
            GameBase.column("....",
                            effectSpawnTroopsGroup,
                            spawnUnitCombo,
                            spawnTypeCombo,
                            GameBase.row(
                                ".-",
                                spawnShowAlertCheck,
                                GameBase.centered(
                                    GameBase.boxed(
                                        new TextLabel(spawnShowAlertLabel)))));
        triggerProperties.setChildRolled(new ColumnEntry(effectSpawnTroopsElement, effectSpawnTroopsLabel));

        // Lists every scenario model except internal objects. createObjectRefs grows alongside,
        // and row 0 is null for "n/a".
        createObjectCombo = new ListMenu(scenario.modelCount());
        createObjectRefs = new ObjectList(scenario.modelCount());
        createObjectCombo.appendText(GameBase.tr("na[i18n]: n/a"));
        createObjectRefs.add(null);
        createObjectCombo.select(0);
        for(int i = 0; i < scenario.modelCount(); ++i)
        {
            final Model model = scenario.getModel(i);
            // Skipping here, before either addItem or add, is what keeps the menu rows and
            // createObjectRefs aligned.
            if (model.isObject && model.object.flags.internal)
                continue;
            createObjectCombo.addItem(
                GameBase.tr(model.getName()),
                AbstractFontRenderer.offset(
                    AbstractFontRenderer.image(24, 24, new MapView(getGame(), model)),
                    -8, -8), null);
            createObjectRefs.add(model);
            // The current choice comes from the target of the trigger's objectSpawn placement;
            // when there is no placement, "n/a" stays selected.
            final Placement placement = trigger.objectSpawn;
            if (placement != null && model.equals(placement.target))
                createObjectCombo.selectLast();
        }
        createUnitCombo = new ListMenu(triggerOwners.size());
        for(int i = 0; i < triggerOwners.size(); ++i)
        {
            final Piece p = (Piece) triggerOwners.get(i);
            if (p != null)
            {
                createUnitCombo.appendTextWithAction(
                    triggerManager.nameOf(p),
                    AbstractFontRenderer.offset(
                        AbstractFontRenderer.image(24, 24, new CanvasWidget(getGame(), p)),
                        -8, -8));
            }
            else
            {
                createUnitCombo.appendText(GameBase.tr("na[i18n]: n/a"));
                createUnitCombo.select(0);
            }
            if(p != null && p.equals(trigger.getCreatePiece()))
                createUnitCombo.selectLast();
        }
        createTypeCombo = new ListMenu(world.actorCount());
        createTypeCombo.addItem(GameBase.tr("naOrActivator[i18n]: n/a (or activator)"), null, null);
        createTypeCombo.setSelectedIndex(0);
        for(int i = 0; i < world.actorCount(); ++i)
        {
            final Actor actor = world.getActor(i);
            createTypeCombo.appendTextWithAction(
                actor.toString(),
                AbstractFontRenderer.offset(
                    AbstractFontRenderer.image(16, 16, actor.getIcon(bundle.getIconSet())),
                    -8, -8));
            if (actor.equals(trigger.getCreateActor())) createTypeCombo.selectLast();
        }
        final String effectCreateObjectLabel = GameBase.tr("EffectCreateObject[i18n]: Effect: Create Object");
        final Element effectCreateObjectElement = GameBase.column("...", createObjectCombo, createUnitCombo, createTypeCombo);
        triggerProperties.setChildRolled(new ColumnEntry(effectCreateObjectElement, effectCreateObjectLabel));

        // Row 0 is added with appendText and select(0) instead of addItem, but the mapping is the
        // same as other actor menus: row i+1 is actor i, and Apply turns row 0 into null.
        killFactionCombo = new ListMenu(world.actorCount());
        killFactionCombo.appendText(GameBase.tr(GameBase.tr("na[i18n]: n/a")));
        killFactionCombo.select(0);
        for(int i = 0; i < world.actorCount(); ++i)
        {
            final Actor actor = world.getActor(i);
            killFactionCombo.appendTextWithAction(
                actor.toString(),
                AbstractFontRenderer.offset(
                    AbstractFontRenderer.image(16, 16, actor.getIcon(bundle.getIconSet())),
                    -8, -8));
            if (actor.equals(trigger.getKillActor())) killFactionCombo.selectLast();
        }
        final String effectKillFactionLabel = GameBase.tr("EffectKillFaction[i18n]: Effect: Kill Faction");
        triggerProperties.setChildRolled(new ColumnEntry(killFactionCombo, effectKillFactionLabel));

        // Piece menu for the Remove Object effect, preselected from getRemovePiece().
        removeObjectUnitCombo = new ListMenu(triggerOwners.size());
        for(int i = 0; i < triggerOwners.size(); ++i)
        {
            final Piece p = (Piece) triggerOwners.get(i);
            if (p != null)
            {
                removeObjectUnitCombo.appendTextWithAction(
                    triggerManager.nameOf(p),
                    AbstractFontRenderer.offset(
                        AbstractFontRenderer.image(24, 24, new CanvasWidget(getGame(), p)),
                        -8, -8));
            }
            else
            {
                removeObjectUnitCombo.appendText(GameBase.tr("na[i18n]: n/a"));
                removeObjectUnitCombo.select(0);
            }
            if(p != null && p.equals(trigger.getRemovePiece()))
                removeObjectUnitCombo.selectLast();
        }
        final String effectRemoveObjectLabel = GameBase.tr("EffectRemoveObject[i18n]: Effect: Remove Object");
        triggerProperties.setChildRolled(new ColumnEntry(removeObjectUnitCombo, effectRemoveObjectLabel));

        // The ChoicePanel is created with the bundle and 1 and loaded with the trigger's current
        // give-assets value.
        giveAssetsPanel = new ChoicePanel(bundle, 1);
        giveAssetsPanel.setAsset(trigger.getGiveAssets());
        giveAssetsTypeCombo = new ListMenu(world.actorCount());
        giveAssetsTypeCombo.addItem(GameBase.tr("naOrActivator[i18n]: n/a (or activator)"), null, null);
        giveAssetsTypeCombo.setSelectedIndex(0);
        for(int i = 0; i < world.actorCount(); ++i)
        {
            final Actor actor = world.getActor(i);
            giveAssetsTypeCombo.appendTextWithAction(
                actor.toString(),
                AbstractFontRenderer.offset(
                    AbstractFontRenderer.image(16, 16, actor.getIcon(bundle.getIconSet())),
                    -8, -8));
            if (actor.equals(trigger.getGiveAssetsActor())) giveAssetsTypeCombo.selectLast();
        }
        final String effectGiveAssetsLabel = GameBase.tr("EffectGiveAssets[i18n]: Effect: Give Assets");
        final Element effectGiveAssetsElement = GameBase.column("..", giveAssetsPanel, giveAssetsTypeCombo);
        triggerProperties.setChildRolled(new ColumnEntry(effectGiveAssetsElement, effectGiveAssetsLabel));

        // Same idea mapping as obtainTechCombo: row i+1 is scenario.getIdea(i), and row 0 means
        // none.
        giveTechCombo = new ListMenu(scenario.ideaCount());
        giveTechCombo.addItem(GameBase.tr("na[i18n]: n/a"), null, null);
        giveTechCombo.setSelectedIndex(0);
        for(int i = 0; i < scenario.ideaCount(); ++i)
        {
            final Idea idea = scenario.getIdea(i);
            giveTechCombo.addItem(
                idea.toString(),
                AbstractFontRenderer.offset(
                    AbstractFontRenderer.image(16, 16,
                                               bundle
                                               .getIconSet()
                                               .findFx(idea.key)
                                               .icon),
                    -8, -8), null);
            if (idea.equals(trigger.getGiveIdea())) giveTechCombo.selectLast();
        }
        giveTechTypeCombo = new ListMenu(world.actorCount());
        giveTechTypeCombo.addItem(GameBase.tr("naOrActivator[i18n]: n/a (or activator)"), null, null);
        giveTechTypeCombo.setSelectedIndex(0);
        for(int i = 0; i < world.actorCount(); ++i)
        {
            final Actor actor = world.getActor(i);
            giveTechTypeCombo.appendTextWithAction(
                actor.toString(),
                AbstractFontRenderer.offset(
                    AbstractFontRenderer.image(16, 16, actor.getIcon(bundle.getIconSet())),
                    -8, -8));
            if (actor.equals(trigger.getGiveIdeaActor())) giveTechTypeCombo.selectLast();
        }
        final String effectGiveTechnologyLabel = GameBase.tr("EffectGiveTechnology[i18n]: Effect: Give Technology");
        final Element effectGiveTechnologyElement = GameBase.column("..", giveTechCombo, giveTechTypeCombo);
        triggerProperties.setChildRolled(new ColumnEntry(effectGiveTechnologyElement, effectGiveTechnologyLabel));

        // Lists pieces accepted by LayoutNode.isValidPortalRelay, labelled with their positions,
        // and matched to the current source by identity.
        portalConnectionCombo = new ListMenu(16);
        portalConnectionRefs = new ObjectList(16);
        portalConnectionCombo.appendText(GameBase.tr("n/a"));
        portalConnectionRefs.add(null);
        portalConnectionCombo.select(0);
        for (int i = 0; i < world.pieceCount(); ++i)
        {
            final Piece piece = world.getPiece(i);
            if (LayoutNode.isValidPortalRelay(piece))
            {
                portalConnectionCombo.appendText(piece
                                              + " @" + piece.placed.position.getX()
                                              + ":" + piece.placed.position.getY());
                portalConnectionRefs.add(piece);
                if (piece == trigger.getPortalConnectionSource())
                {
                    ListMenuUtil.selectFromEnd(portalConnectionCombo, 1);
                }
            }
        }
        // Lists pieces accepted by LayoutNode.isValidPortalTarget, with the same labels and
        // identity match as the source menu.
        portalConnectionTargetCombo = new ListMenu(16);
        portalConnectionTargets = new ObjectList(16);
        portalConnectionTargetCombo.appendText(GameBase.tr("n/a"));
        portalConnectionTargets.add(null);
        portalConnectionTargetCombo.select(0);
        for (int i = 0; i < world.pieceCount(); ++i)
        {
            final Piece piece = world.getPiece(i);
            if (LayoutNode.isValidPortalTarget(piece))
            {
                portalConnectionTargetCombo.appendText(piece
                                                    + " @" + piece.placed.position.getX()
                                                    + ":" + piece.placed.position.getY());
                portalConnectionTargets.add(piece);
                if (piece == trigger.getPortalConnectionTarget())
                {
                    ListMenuUtil.selectFromEnd(portalConnectionTargetCombo, 1);
                }
            }
        }
        final String effectPortalConnectionLabel = GameBase.tr("EffectPortalConnection[i18n]: Effect: Portal Connection");
        final Element effectPortalConnectionElement = GameBase.column("..", portalConnectionCombo, portalConnectionTargetCombo);
        triggerProperties.setChildRolled(new ColumnEntry(effectPortalConnectionElement, effectPortalConnectionLabel));
    }

    /**
     * Handles both buttons. For Apply it first reads every widget into local values, and only then
     * writes them to the trigger. If anything throws, the error is reported and the dialog stays
     * open; otherwise it navigates back and closes. Any other index skips straight to close().
     */
    @Override
    public final void onButtonPressed(final int panelIndex)
    {
        // Button 0 applies the edits; the dialog closes afterwards unless applying failed.
        if (panelIndex == 0)
        try
        {
            // Uses the world the dialog is showing at the moment Apply is pressed, for the actor,
            // board and idea lookups below.
            final World world = game.getGameData();
            final Scenario scenario = world.scenario;
            final String newName = nameField.getTextString();
            final String hintText = parameterHint.getInputText();
            final boolean hintAsWarning = showAsWarningCheck.checked;
            final boolean hintWhenDone = hideWhenDoneCheck.checked;
            // Actor choices map back by index: below 1 means null, otherwise getActor(index - 1).
            // For example, hint display row 1 gives actor 0. The same rule is repeated for every
            // actor menu below.
            final Actor hintDisplay =
                hintDisplayCombo.selectedIndex < 1 ?
                null :
                world.getActor(hintDisplayCombo.selectedIndex - 1);
            final Table popupTable;
            final Descriptor popupMessage;
            // Exactly one of the popup slots is filled from popupTarget, and the other is set to
            // null. Row 0 clears both, so choosing "n/a" removes any stored popup when the setters
            // run.
            switch(popupCombo.selectedIndex)
            {
            case 1:
                popupMessage = (Descriptor) popupTarget;
                popupTable = null;
                break;
            case 2:
                popupTable = (Table) popupTarget;
                popupMessage = null;
                break;
            default:
                popupTable = null;
                popupMessage = null;
            }
            final Actor popupActivator =
                popupActivatorCombo.selectedIndex < 1 ?
                null :
                world.getActor(popupActivatorCombo.selectedIndex - 1);
            // Row 0, and the -1 left when the trigger had no alert level, both give null; row k+1
            // gives AlertLevel.levels[k].
            final AlertLevel alertLevel =
                alertTypeCombo.selectedIndex < 1 ?
                null :
                AlertLevel.levels[alertTypeCombo.selectedIndex - 1];
            final String alertText = this.alertText.getInputText();
            final Actor alertOutput =
                alertOutputCombo.getSelectedIndex() < 1 ?
                null :
                world.getActor(alertOutputCombo.getSelectedIndex() - 1);
            // The row index goes straight into REPETITIONS, the same array the constructor used to
            // build the rows.
            final int repetitions =
                LayoutNode.REPETITIONS[repetitionsCombo.getSelectedIndex()];
            final LayoutNode preCondition =
                (LayoutNode) preConditionTriggers.get(preConditionCombo.getSelectedIndex());
            final boolean preConditionOptional = preConditionOptionalCheck.isChecked();
            final boolean invertedPreCondition = invertedPreConditionCheck.isChecked();
            // Row 0, "anytime", is saved as Long.MAX_VALUE; row i is saved as i × 1000 ms, so row
            // 90 becomes 90000.
            final long afterMs =
                afterTimeCombo.getSelectedIndex() <= 0 ?
                Long.MAX_VALUE :
                afterTimeCombo.getSelectedIndex() * 1000L;
            // No special case: row 0, "n/a", is saved as 0 ms, and row 60 as 60000.
            final long everyMs =
                everyTimeCombo.getSelectedIndex() * 1000L;
            final Model placedBuilding =
                (Model) placedBuildings.get(placedBuildingCombo.getSelectedIndex());
            final Actor placedType =
                placedTypeCombo.getSelectedIndex() < 1 ?
                null :
                world.getActor(placedTypeCombo.getSelectedIndex() - 1);
            final Model builtBuilding =
                (Model) builtBuildings.get(builtBuildingCombo.getSelectedIndex());
            final Actor builtType =
                builtTypeCombo.getSelectedIndex() < 1 ?
                null :
                world.getActor(builtTypeCombo.getSelectedIndex() - 1);
            final boolean connectedPower =
                connectedPowerCheck.isChecked();
            final boolean fullyPowered =
                fullyPoweredCheck.isChecked();
            final Actor poweredType =
                poweredTypeCombo.getSelectedIndex() < 1 ?
                null :
                world.getActor(poweredTypeCombo.getSelectedIndex() - 1);
            // Piece choices map back through triggerOwners at the selected row. Row 0 gives null,
            // which is later stored as id 0L or passed to a setter as null.
            final Piece loadingPiece =
                (Piece) triggerOwners.get(loadUnitCombo.getSelectedIndex());
            final Model loadBuilding =
                (Model) loadBuildings.get(loadBuildingCombo.getSelectedIndex());
            // The row index is the count: 0 for "n/a (or none)", and 1 to 8 for "≥1" to "≥8".
            final int loadCount =
                loadCountCombo.getSelectedIndex();
            final Piece unloadingPiece =
                (Piece) triggerOwners.get(unloadUnitCombo.getSelectedIndex());
            final Model unloadBuilding =
                (Model) unloadBuildings.get(unloadBuildingCombo.getSelectedIndex());
            final Actor goToType =
                goToTypeCombo.getSelectedIndex() < 1 ?
                null :
                world.getActor(goToTypeCombo.getSelectedIndex() - 1);
            final StockItem miningAsset =
                (StockItem) heldAssets.get(heldAssetCombo.getSelectedIndex());
            // The row index is the amount, so "n/a" saves 0 and "amount: 42" saves 42.
            final int miningAmount = amountCombo.getSelectedIndex();
            final Actor miningType =
                miningTypeCombo.getSelectedIndex() < 1 ?
                null :
                world.getActor(miningTypeCombo.getSelectedIndex() - 1);
            final boolean hasAssets = heldAssetsCheck.isChecked();
            final Piece repairedPiece =
                (Piece) triggerOwners.get(repairedUnitCombo.getSelectedIndex());
            final Piece destroyedPiece =
                (Piece) triggerOwners.get(destroyedUnitCombo.getSelectedIndex());
            final Piece nonDestroyedPiece =
                (Piece) triggerOwners.get(nonDestroyedUnitCombo.getSelectedIndex());
            final Piece proximityPiece =
                (Piece) triggerOwners.get(proximityUnitCombo.getSelectedIndex());
            // Undoes the label offset: row 0, "Distance 1.0", gives 1 × Vec3i.scale, and row 9
            // gives 10 × Vec3i.scale.
            final int proximityDistance =
                (distanceCombo.getSelectedIndex() + 1)
                * Vec3i.scale;
            final Actor proximityType =
                proximityTypeCombo.getSelectedIndex() < 1 ?
                null :
                world.getActor(proximityTypeCombo.getSelectedIndex() - 1);
            final Piece proximityFaction =
                (Piece) triggerOwners.get(proximityFactionCombo.getSelectedIndex());
            final boolean proximityCompareAltitude =
                compareAltitudeCheck.isChecked();
            final boolean proximityIncludeNukes =
                includeNukesCheck.isChecked();
            // Reads the limit from TROOP_LIMITS at the selected row, so the "n/a" row stores that
            // entry's -1.
            final int troopsCount =
                LayoutNode.TROOP_LIMITS[troopsCombo.getSelectedIndex()];
            final Actor lowTroopsType =
                lowTroopsTypeCombo.getSelectedIndex() < 1 ?
                null :
                world.getActor(lowTroopsTypeCombo.getSelectedIndex() - 1);
            final Piece lowTroopsPiece =
                (Piece) triggerOwners.get(lowTroopsUnitCombo.getSelectedIndex());
            final Model transformation =
                (Model) transformationBuildings.get(transformationCombo.getSelectedIndex());
            final Idea idea =
                obtainTechCombo.getSelectedIndex() < 1 ?
                null :
                scenario.getIdea(obtainTechCombo.getSelectedIndex() - 1);
            final Actor obtainTechType =
                obtainTechTypeCombo.getSelectedIndex() < 1 ?
                null :
                world.getActor(obtainTechTypeCombo.getSelectedIndex() - 1);
            // Portal choices map back through their own parallel lists, not through triggerOwners.
            final Piece portalPiece =
                (Piece) portalRefs.get(portalCombo.getSelectedIndex());
            final Piece portalTarget =
                (Piece) portalTargets.get(portalTargetCombo.getSelectedIndex());
            final Piece focusPiece =
                (Piece) triggerOwners.get(ownerUnitCombo.getSelectedIndex());
            final Actor focusCameraType =
                focusCameraTypeCombo.getSelectedIndex() < 1 ?
                null :
                world.getActor(focusCameraTypeCombo.getSelectedIndex() - 1);
            final Piece movementPiece =
                (Piece) triggerOwners.get(assignMovementUnitCombo.getSelectedIndex());
            final RouteState[] movement =
                movementEditor.getSelectedOrders();
            final Piece transformPiece =
                (Piece) triggerOwners.get(transformUnitCombo.getSelectedIndex());
            final Model transformBuildingPrototype =
                (Model) transformBuildingRefs.get(transformBuildingCombo.getSelectedIndex());
            final Actor spawnFactionType =
                spawnFactionTypeCombo.getSelectedIndex() < 1 ?
                null :
                world.getActor(spawnFactionTypeCombo.getSelectedIndex() - 1);
            final boolean spawnShowAlert =
                showAlertCheck.isChecked();
            final Piece ownerChangePiece =
                (Piece) triggerOwners.get(ownerChangeUnitCombo.getSelectedIndex());
            final Actor ownerChangeType =
                ownerChangeTypeCombo.getSelectedIndex() < 1 ?
                null :
                world.getActor(ownerChangeTypeCombo.getSelectedIndex() - 1);
            final Actor allianceFaction =
                allianceFactionCombo.getSelectedIndex() < 1 ?
                null :
                world.getActor(allianceFactionCombo.getSelectedIndex() - 1);
            final Board alliance =
                allianceCombo.getSelectedIndex() < 1 ?
                null :
                world.getBoard(allianceCombo.getSelectedIndex() - 1);
            // The spawn setup is taken from setupDialog only while "Spawning" is selected;
            // otherwise null is stored, even if the setup dialog was edited.
            final SpawnTable spawnSetup =
                setupPanel.getSelectedIndex() < 1 ?
                null :
                setupDialog.spawnPanel.choice;
            final Piece spawnPiece =
                (Piece) triggerOwners.get(spawnUnitCombo.getSelectedIndex());
            final Actor spawnActor =
                spawnTypeCombo.getSelectedIndex() < 1 ?
                null :
                world.getActor(spawnTypeCombo.getSelectedIndex() - 1);
            final boolean spawnTroopsShowAlert =
                spawnShowAlertCheck.isChecked();
            final Model createObject =
                (Model) createObjectRefs.get(createObjectCombo.getSelectedIndex());
            final Piece createPiece =
                (Piece) triggerOwners.get(createUnitCombo.getSelectedIndex());
            final Actor createActor =
                createTypeCombo.getSelectedIndex() < 1 ?
                null :
                world.getActor(createTypeCombo.getSelectedIndex() - 1);
            final Actor killFactionType =
                killFactionCombo.getSelectedIndex() < 1 ?
                null :
                world.getActor(killFactionCombo.getSelectedIndex() - 1);
            final Piece removeObjectPiece =
                (Piece) triggerOwners.get(removeObjectUnitCombo.getSelectedIndex());
            // The asset value comes straight from the panel, with no "n/a" mapping.
            final Asset assets =
                giveAssetsPanel.getAsset();
            final Actor giveAssetsType =
                giveAssetsTypeCombo.getSelectedIndex() < 1 ?
                null :
                world.getActor(giveAssetsTypeCombo.getSelectedIndex() - 1);
            final Idea giveTech =
                giveTechCombo.getSelectedIndex() < 1 ?
                null :
                scenario.getIdea(giveTechCombo.getSelectedIndex() - 1);
            final Actor giveTechType =
                giveTechTypeCombo.getSelectedIndex() < 1 ?
                null :
                world.getActor(giveTechTypeCombo.getSelectedIndex() - 1);
            final Piece portalConnectionSource =
                (Piece) portalConnectionRefs.get(portalConnectionCombo.getSelectedIndex());
            final Piece portalConnectionTarget =
                (Piece) portalConnectionTargets.get(portalConnectionTargetCombo.getSelectedIndex());

            // When the field holds null, a new node is created here, so the setters below always
            // have a target and the check further down can register it.
            if (trigger == null)
                trigger = LayoutNode.create();
            // Every widget value was read above, so a failure while reading leaves the trigger
            // untouched. From here on the setters run in sequence, and each one overwrites a
            // property whether or not the user changed it.
            final LayoutNode t = trigger;
            t.setName(newName);
            t.setHintText(hintText);
            t.setHintWarning(hintAsWarning);
            t.setHideHintWhenDone(hintWhenDone);
            t.setHintActor(hintDisplay);
            t.setDialogue(popupTable);
            t.setQuickPopup(popupMessage);
            t.setPopupActor(popupActivator);
            t.setAlertLevel(alertLevel);
            t.setAlertText(alertText);
            t.setAlertActor(alertOutput);
            t.setRepetitions(repetitions);
            t.setPreCondition(preCondition);
            t.setPreConditionOptional(preConditionOptional);
            t.setPreConditionInverted(invertedPreCondition);
            t.setAfterTime(afterMs);
            t.setEveryTime(everyMs);
            t.setPlacedModel(placedBuilding);
            t.setPlacedActor(placedType);
            t.setBuiltModel(builtBuilding);
            t.setBuiltActor(builtType);
            t.setConnectedToPower(connectedPower);
            t.setFullyPowered(fullyPowered);
            t.setPoweredActor(poweredType);
            // Some properties are stored as raw piece ids instead of through setters. A null
            // choice stores 0L, which the constructor's getters then cannot match to any owner
            // row. The same rule applies to endOffset, repairedObject, destroyedObject,
            // aliveObject, proximityObject, transformObject and portalRelay.
            t.startOffset = loadingPiece != null ? loadingPiece.id : 0L;
            t.setLoadModel(loadBuilding);
            t.setLoadCount(loadCount);
            t.endOffset = unloadingPiece != null ? unloadingPiece.id : 0L;
            t.setUnloadModel(unloadBuilding);
            t.setGoToActor(goToType);
            t.setMiningStockItem(miningAsset);
            t.setMiningAmount(miningAmount);
            t.setMiningActor(miningType);
            t.setHeldAssets(hasAssets);
            t.repairedObject = repairedPiece != null ? repairedPiece.id : 0L;
            t.destroyedObject = destroyedPiece != null ? destroyedPiece.id : 0L;
            t.aliveObject = nonDestroyedPiece != null ? nonDestroyedPiece.id : 0L;
            t.proximityObject = proximityPiece != null ? proximityPiece.id : 0L;
            t.setProximityDistance(proximityDistance);
            t.setProximityActor(proximityType);
            t.setProximityTarget(proximityFaction);
            t.setCompareAltitude(proximityCompareAltitude);
            t.setIncludeNukes(proximityIncludeNukes);
            t.setTroopLimit(troopsCount);
            t.setLowTroopsActor(lowTroopsType);
            t.transformObject = lowTroopsPiece != null ? lowTroopsPiece.id : 0L;
            t.setTransformationModel(transformation);
            t.setObtainIdea(idea);
            t.setObtainActor(obtainTechType);
            // The portal source is stored as the chosen piece's id, while the portal target goes
            // through setPortalTarget with the piece itself.
            t.portalRelay = portalPiece != null ? portalPiece.id : 0L;
            t.setPortalTarget(portalTarget);
            t.setFocusPiece(focusPiece);
            t.setFocusActor(focusCameraType);
            t.setMovementPiece(movementPiece);
            t.setMovementOrders(movement);
            t.setTransformPiece(transformPiece);
            t.setTransformModel(transformBuildingPrototype);
            t.setSpawnFactionActor(spawnFactionType);
            t.setSpawnFactionAlert(spawnShowAlert);
            t.setOwnerChangePiece(ownerChangePiece);
            t.setOwnerChangeActor(ownerChangeType);
            t.setAllianceActor(allianceFaction);
            t.setAllianceBoard(alliance);
            t.setSpawnSetup(spawnSetup);
            t.setSpawnPiece(spawnPiece);
            t.setSpawnActor(spawnActor);
            t.setSpawnTroopsAlert(spawnTroopsShowAlert);
            // Always passes the chosen model, null for "n/a", through Placement.create before
            // storing it as the create placement.
            t.setCreatePlacement(Placement.create(createObject));
            t.setCreatePiece(createPiece);
            t.setCreateActor(createActor);
            t.setKillActor(killFactionType);
            t.setRemovePiece(removeObjectPiece);
            t.setGiveAssets(assets);
            t.setGiveAssetsActor(giveAssetsType);
            t.setGiveIdea(giveTech);
            t.setGiveIdeaActor(giveTechType);
            t.setPortalConnectionSource(portalConnectionSource);
            t.setPortalConnectionTarget(portalConnectionTarget);

            // The same manager the constructor used. A trigger that is not in its list yet, such
            // as one made by LayoutNode.create above, is added once, and an existing trigger is
            // left where it is.
            final TriggerManager trigMgr = world.state.cursor;
            if (!trigMgr.triggers.contains(t)) trigMgr.addTrigger(t);
            // Runs only after every setter succeeded; close() follows below.
            getGame().goBack();
        }
        catch (final Exception e)
        {
            // On any exception the error is reported and the method returns before close(), so the
            // dialog stays open with the user's choices intact and can be applied again.
            AbstractFontRenderer.report(e);
            return;
        }
        // Reached after a successful Apply or directly for any button other than index 0, such as
        // Cancel.
        close();
    }
}
