/*
 * Builds one vertical panel in one of three layouts chosen by mode and refreshes it every frame
 * from the game controller. The int constructor builds either the upgrade/buy cost rows or the
 * selected-actor rows. The boolean constructor always builds the match overview: a title, both
 * sides and optional force-win and resign rows. The five Object fields hold different widget types
 * in each mode, so every cast in update and setActiveRecursive relies on mode matching the
 * constructor that filled them. Callers set piece, and in the cost layout also model, through the
 * public fields.
 */
package app.serverlist;

import static app.ui.state.Visibility.INVISIBLE_GONE;
import static app.ui.state.Visibility.VISIBLE;
import static app.time.DateFormat.toDurationString;
import static app.ui13.GameBase.aligned;
import static app.ui13.GameBase.centerTop;
import static app.ui13.GameBase.filler;
import static app.ui13.GameBase.formatTranslated;
import static app.ui13.GameBase.horizontalSpacer;
import static app.ui13.GameBase.inset;
import static util.Widgets.join;
import static app.ui13.GameBase.leftMiddle;
import static app.ui13.GameBase.padded;
import static app.ui13.GameBase.sized;
import static app.ui13.GameBase.spacer;
import static app.ui13.GameBase.tinted;
import static app.ui13.GameBase.translate;
import static app.gui.Gui.verticalBox;
import static util.Widgets.wrapField;
import static util.Widgets.wrapLabel;

import actor.Actor;
import app.gameui.Callback;
import app.config.AppConfig;
import app.game.ui2.ConfirmAction;
import confirm.ConfirmButton;
import controller.GameController;
import app.ui8.Button;
import app.ui8.DelayedHoverPane;
import controls.TextInput;
import icons.Icons;
import widget.Element;
import app.font.ScaledFont;
import app.format.ScaledFormat;
import alignment.HAlign;
import app.gameui.GameSettingsMenu;
import app.graphics.Clock;
import ids.Identifier;
import ids.Reference;
import app.layout2.Orientation;
import game.mission.World;
import app.model5.Model;
import app.model5.Piece;
import research.model.Focus;
import game.Scenario;
import app.gui.column.Strings;
import app.server.EntryState;
import game.sfx.MultiLayerIcon;
import app.game.ui.ShapeView;
import app.showcase.MessageUtil;
import app.ui.state.ButtonState;
import app.ui.state.Visibility;
import stock.Asset;
import stock.StockItem;
import app.timecontrol.ClockSettings;
import app.codec4.PlateFx;
import widget.InputField;
import app.widget.LinkedWidget;
import app.widget.PanelView;
import view.ScrollPane;
import app.widget.TimedValue;
import app.widget.ValueHolder;
import app.model4.AlignedWidget;
import app.model4.ContentView;
import app.model4.FixedSizeView;
import app.model4.InsetWidget;
import app.model4.LinearLayout;
import app.model4.PaddedWidget;

/**
 * A panel displaying actions.
 */
public final class ActionPanel extends LinearLayout {

    /** Panel variant: 0 shows upgrade/buy costs, 1 the selected actor, 2 the game overview. */
    public final int mode;

    /** The underlying game controller. */
    public final GameController game;

    /**
     * What these hold depends on mode. In the cost layout, rows, values and labels are parallel
     * arrays of row layouts, timed amounts and suffix labels, indexed by stock item. In the actor
     * layout they are the actor icon, the name field and the class icon. In the overview they are
     * the title holder, the unit panel array and the own-side column.
     */
    public final Object rows;
    public final Object values;
    public final Object labels;
    /**
     * In the actor layout model is the class-name holder. In the overview model is the opposing
     * column and piece is the versus box. In every other case update reads them as the selected
     * Model and Piece.
     */
    public Object model;
    public Object piece;

    /**
     * Variant 1 builds the two actor rows and returns early. Every other variant falls to the
     * default branch and builds one cost row per stock item of the current scenario.
     */
    public ActionPanel(final GameController context, final int variant) {
        super(Orientation.VERTICAL, 8);
        mode = variant;
        switch (variant) {
            case 1: {
                game = context;

                // actor
                ContentView actorView = new ContentView();
                // Each widget is stored in a shared Object field as soon as it is made, because
                // mode 1 update casts these fields back to exactly these types.
                rows = actorView;
                TextInput actorName = new InputField();
                values = actorName;
                // The name field opens the rename prompt of the shown actor (ActionHandler 29).
                actorName.action = new app.editor2.ActionHandler(this, context, 29);
                Element[] actorRow = {
                        aligned(padded(sized(actorView, 16, 16), 2, 2, 0, 0)),
                        MessageUtil.createHandler(0x80FFFFFF, "[=]: "),
                        wrapField(actorName)
                };
                addChild(new GameSettingsMenu("...", actorRow, 0), false);

                // class
                ContentView classView = new ContentView();
                labels = classView;
                // The class name starts with null text and is only filled by update from the
                // owner's resolved focus.
                ValueHolder className = new ValueHolder(null);
                model = className;
                Element[] classRow = {
                        aligned(padded(sized(classView, 16, 16), 2, 2, 0, 0)),
                        MessageUtil.createHandler(0x80FFFFFF, "[=]: "),
                        wrapLabel(className)
                };
                addChild(new GameSettingsMenu("...", classRow, 0), false);
                return;
            }
            default: {
                game = context;
                Scenario scenario = context.tracker.getWorld().board;
                // All three arrays take the scenario's stock item count at construction, and
                // update indexes them with the same loop. The scenario's item count therefore has
                // to stay the same while this panel lives.
                rows = new LinearLayout[scenario.getStockItemCount()];
                values = new TimedValue[scenario.getStockItemCount()];
                labels = new ValueHolder[scenario.getStockItemCount()];
                for (int i = 0; i < scenario.getStockItemCount(); i ++) {
                    StockItem item = scenario.getStockItemAt(i);
                    ((TimedValue[]) values)[i] = new TimedValue();
                    ((ValueHolder[]) labels)[i] = new ValueHolder(null);
                    LinearLayout[] panels = (LinearLayout[]) rows;
                    // The icon is found by item id through the network. Each row holds the icon
                    // with a build-cost tooltip, the timed amount, a spacer and a tinted suffix
                    // label that update later sets to the upgrade or buy text.
                    MultiLayerIcon icon = context.network.findStockItemFx(item.itemId).icon;
                    AlignedWidget iconBox = aligned(sized(new ContentView(icon), 20, 20));
                    String iconTag = formatTranslated("BuildCostX[i18n]: Build Cost {0}", item);
                    Element[] children = {
                            new DelayedHoverPane(iconBox, iconTag),
                            MessageUtil.createHandler(0x80FFFFFF, "[=]: "),
                            ((TimedValue[]) values)[i],
                            horizontalSpacer(5),
                            tinted(0x80FFFFFF, ((ValueHolder[]) labels)[i])
                    };
                    // The pattern string has one character per element of children, as in every
                    // row built in these files.
                    panels[i] = new GameSettingsMenu(".....", children, 0);
                    // Rows are added in stock item order, so child order matches the array index.
                    addChild(((LinearLayout[]) rows)[i], false);
                }
                return;
            }
        }
    }

    /**
     * This constructor always builds the overview layout (mode 2). allowForceWin feeds the
     * force-win visibility test, and withActions decides whether the force-win and resign rows are
     * added at all.
     */
    public ActionPanel(final GameController context, final boolean allowForceWin, final boolean withActions) {
        super(Orientation.VERTICAL, 3);
        mode = 2;
        game = context;

        World world = game.tracker.getWorld();

        // root title view
        rows = new ValueHolder(null);
        // The title holder starts empty and is only written by setActiveRecursive(true).
        InsetWidget titleBox = inset(6, (Element) rows);
        addChild(new LinkedWidget(titleBox), false);

        // player icons for this game (disabled)
        values = new PanelView[world.getUnitCount()];
        // One disabled panel is made per unit slot. update moves these same instances between the
        // two columns each frame rather than creating new ones.
        for (int index = 0; index < world.getUnitCount(); index ++) {
            PanelView[] unitPanels = (PanelView[]) values;
            ShapeView shapeView = (ShapeView) Icons.DEFAULT.create(ShapeView.FACTORY);
            PanelView panel = new PanelView(shapeView, context);
            panel.onStateChanged(ButtonState.DISABLED);
            unitPanels[index] = panel;
        }

        // own side
        labels = verticalBox(world.getUnitCount());

        // versus text
        ValueHolder versusText = new ValueHolder("vs");
        versusText.setFont(ScaledFont.ofWidth(app.format.FormatBase.centerAlign, 28.0F));
        versusText.applyLayout();
        PaddedWidget versusBox = new PaddedWidget(versusText, 40, 0);
        // The versus box is kept in piece so update can toggle its visibility together with both
        // columns.
        piece = versusBox;

        // opposing side
        LinearLayout opponents = verticalBox(world.getUnitCount());
        model = opponents;

        addChild(spacer(2), false);
        // The own column, the versus box and the opposing column sit side by side inside a scroll
        // pane whose scroll bar is forced visible.
        Element[] unitsBox = {
                centerTop((Element) labels),
                centerTop(versusBox),
                centerTop(opponents)
        };
        GameSettingsMenu topBox = new GameSettingsMenu("-.-", unitsBox, 0);
        ScrollPane scroller = new ScrollPane(topBox);
        scroller.scrollBarVisible = Boolean.TRUE;
        InsetWidget topPad = padded(scroller, 0, 0, 8, 8);
        PaddedWidget topOuter = new PaddedWidget(topPad, 0, 130);
        addChild(new LinkedWidget(0x10FFFFFF, topOuter), true);

        // spacer
        addChild(spacer(2), false);

        // Without actions the panel ends after the scroll box and the trailing spacer.
        if (withActions) {
            String host = AppConfig.instance().server.host;
            // claim victory: always offered in local test setups
            forceWin: {
                // The force-win row is skipped only when all three of these hold. First, the host
                // does not start with localhost and the test property is unset. Second, the world
                // owner has a non-local id, or the state's owner is not live, or allowForceWin is
                // false. Third, the host is not persistent or the phase is not WATCH. Example: a
                // remote host with no property, allowForceWin false and a non-persistent host
                // breaks out, so no row is added. A persistent host in the WATCH phase still gets
                // the row.
                if (!(host != null && host.startsWith("localhost")
                        || System.getProperty("com.noblemaster.lib.prop.tst") != null)) {
                    Reference owner = world.owner;
                    Comparable id;
                    if ((owner != null && (id = owner.id) != null && !((Identifier) id).isLocal()
                            || (!world.state.owner.isLive() || !allowForceWin))
                            && (!context.host.isPersistent() || context.phase != EntryState.WATCH)) {
                        break forceWin;
                    }
                }
                // The same one-element array goes to both the button and its listener, so they
                // read and write one shared flag. The last argument is 0 in this row and 1 in the
                // resign row.
                boolean[] confirmed = {false};
                String buttonText = translate("ForceWin[i18n]: Force-Win");
                Button button = new ConfirmButton(buttonText, context, confirmed, 0);
                button.stateListener = new ConfirmAction(context, confirmed, 0);
                FixedSizeView gap = filler();
                String label = Strings.concat("ClaimVictory[i18n]: Claim Victory", ": ", new StringBuilder());
                Element[] row = {
                        gap,
                        leftMiddle(tinted(0x80FFFFFF, new ValueHolder(label))),
                        new PaddedWidget(button, 140, 0)
                };
                addChild(new LinkedWidget(new GameSettingsMenu("-..", row, 0)), false);
            }

            // resign
            boolean[] confirmed = {false};
            String buttonText = translate("Resign[i18n]: Resign");
            // Unlike force-win, the resign row is added whenever withActions is true.
            Button button = new ConfirmButton(buttonText, context, confirmed, 1);
            button.stateListener = new ConfirmAction(context, confirmed, 1);
            FixedSizeView gap = filler();
            String label = Strings.concat("AcceptDefeat[i18n]: Accept Defeat", ": ", new StringBuilder());
            Element[] row = {
                    gap,
                    leftMiddle(tinted(0x80FFFFFF, new ValueHolder(label))),
                    new PaddedWidget(button, 140, 0)
            };
            addChild(new LinkedWidget(new GameSettingsMenu("-..", row, 0)), false);
        }
    }

    @Override
    public void setActiveRecursive(final boolean active) {
        // Only the overview mode does extra work on activation; the other modes just pass the flag
        // down.
        switch (mode) {
            case 2:
                // super runs first, then the title is written only when activating. Deactivating
                // leaves the previous text in place.
                super.setActiveRecursive(active);

                // title
                if (active) {
                    World world = game.tracker.getWorld();
                    Actor actor = game.getSettings();
                    // The title starts from the description of the current settings actor. The
                    // time-limit and truce sentences are joined onto it only when they apply.
                    String message = world.state.snapshot.getActorDescription(actor);

                    if (!world.state.ownerInfo.turnLimit.isUnlimited()) {
                        ClockSettings clock = world.state.ownerInfo;
                        // Inside this branch the limit is known not to be unlimited, so the
                        // duration passed is span times the limit value. For example, a span of 60
                        // and a value of 5 pass 300.
                        message = join(message, formatTranslated("TimeLimitXMinutesETC[i18n]: There is a time limit of {0} minutes.",
                                toDurationString(clock.turnLimit.isUnlimited() ? Long.MAX_VALUE : clock.span * clock.turnLimit.value, true)));
                    }
                    long truceTime = world.state.route.timestamp;
                    // A truce timestamp of zero or less adds no sentence.
                    if (truceTime > 0L) {
                        message = join(message, formatTranslated("TruceXMinutesETC[i18n]: The game starts with a truce of {0} minutes.",
                                toDurationString(truceTime, true)));
                    }

                    ((ValueHolder) rows).setText(message);
                }
                return;
            default:
                super.setActiveRecursive(active);
                return;
        }
    }

    @Override
    public final void update(final Clock c) {
        switch (mode) {
            case 0: {
                Piece selectedPiece = (Piece) piece;
                ValueHolder[] costLabels = (ValueHolder[]) labels;
                TimedValue[] costValues = (TimedValue[]) values;
                LinearLayout[] panels = (LinearLayout[]) rows;
                // An upgradable selected piece takes priority, and its upgrade cost fills the
                // rows. Only without one does a generated model's initial price fill them. When
                // neither applies, the rows keep their last values and visibility.
                if (selectedPiece != null && selectedPiece.canUpgrade) {
                    Asset cost = selectedPiece.upgrade.cost;
                    Scenario scenario = game.tracker.getWorld().board;
                    for (int i = 0; i < scenario.getStockItemCount(); i ++) {
                        StockItem item = scenario.getStockItemAt(i);
                        ScaledFormat scaler = item.getLabel(false);
                        // Grid items and items missing from the cost get INVISIBLE_GONE, so they
                        // take no space. For example, a cost naming two of five items shows only
                        // those two rows.
                        if (!item.grid && cost.hasItem(item)) {
                            TimedValue value = costValues[i];
                            // The item's scaled format is set before setTime, so the amount is
                            // formatted with that item's scale.
                            value.scale = scaler;
                            value.setTime(cost.getAmount(item));
                            costLabels[i].setText(translate("toUpgrade[i18n]: to Upgrade"));
                            panels[i].setVisibility(VISIBLE);
                        } else {
                            panels[i].setVisibility(INVISIBLE_GONE);
                        }
                    }
                } else {
                    Model selectedModel = (Model) model;
                    if (selectedModel != null && selectedModel.isGen) {
                        Asset cost = selectedModel.buildInfo.getIniPrice();
                        Scenario scenario = game.tracker.getWorld().board;
                        for (int i = 0; i < scenario.getStockItemCount(); i ++) {
                            StockItem item = scenario.getStockItemAt(i);
                            ScaledFormat scaler = item.getLabel(false);
                            if (!item.grid && cost.hasItem(item)) {
                                TimedValue value = costValues[i];
                                value.scale = scaler;
                                value.setTime(cost.getAmount(item));
                                costLabels[i].setText(translate("toBuy[i18n]: to Buy"));
                                panels[i].setVisibility(VISIBLE);
                            } else {
                                panels[i].setVisibility(INVISIBLE_GONE);
                            }
                        }
                    }
                }
                // Every mode calls super.update only after its own widgets are set, so the
                // children refresh with the new values.
                super.update(c);
                return;
            }
            case 1: {
                // update the main actor displayed
                Piece selectedPiece = (Piece) piece;
                // Nothing is written unless the piece has a validator and a ready ownership.
                // Otherwise the rows keep the last owner shown.
                if (selectedPiece != null && selectedPiece.hasValidator && selectedPiece.ownership.isReady()) {
                    ContentView actorView = (ContentView) rows;
                    Actor actor = selectedPiece.ownership.owner;
                    actorView.setCanvas(actor.getIcon(game.network));
                    ((InputField) values).setText(selectedPiece.ownership.owner.toString());

                    // class
                    ContentView classView = (ContentView) labels;
                    // The focus is resolved twice: once for the icon lookup and once for the name
                    // text.
                    Focus focus = selectedPiece.ownership.owner.stats.resolveFocus();
                    // Looks up the focus's trait effect by id and casts the result to PlateFx.
                    classView.setCanvas(((PlateFx) game.network.traitRaceFx.order.get(focus.key)).icon);
                    ((ValueHolder) model).setText(selectedPiece.ownership.owner.stats.resolveFocus().toString());
                }
                super.update(c);
                return;
            }
            default: {
                // The overview re-partitions every unit panel on each frame instead of caching the
                // split.
                World world = game.tracker.getWorld();
                Actor actor = game.getSettings();
                LinearLayout opponents = (LinearLayout) model;
                LinearLayout own = (LinearLayout) labels;
                Element versusBox = (PaddedWidget) piece;
                // Without a settings actor, all three columns are hidden and the panels are left
                // as they were.
                if (actor != null) {
                    Visibility shown = VISIBLE;
                    own.setVisibility(shown);
                    versusBox.setVisibility(shown);
                    opponents.setVisibility(shown);
                    // Both columns are emptied first, so each panel is added exactly once per
                    // frame. The panel array still has to have getUnitCount entries, the size
                    // fixed at construction.
                    own.removeAllChildren();
                    opponents.removeAllChildren();
                    for (int index = 0; index < world.getUnitCount(); index ++) {
                        Actor player = world.getUnit(index);
                        // Units the settings actor can target go to the opposing column; all
                        // others go to the own column.
                        boolean opposing = actor.canTarget(player);
                        PanelView[] unitPanels = (PanelView[]) values;
                        if (opposing) {
                            opponents.addChild(unitPanels[index], false);
                        } else {
                            own.addChild(unitPanels[index], false);
                        }
                        PanelView panel = unitPanels[index];
                        // An empty slot clears the panel's actor and subtitle, so it shows nothing
                        // left over from before.
                        if (player != null) {
                            // The controller used for icon, title and subtitle comes from the
                            // panel's shape listener, not from game.
                            GameController controller = ((ShapeView) panel.shape).listener;
                            panel.setActor(player, player.getIcon(controller.network), player.getTitle(controller));
                            panel.setSubtitle(player.getSubtitle(controller));
                        } else {
                            panel.setActor(null, null, null);
                            panel.setSubtitle(null);
                        }
                    }
                } else {
                    Visibility hidden = INVISIBLE_GONE;
                    own.setVisibility(hidden);
                    versusBox.setVisibility(hidden);
                    opponents.setVisibility(hidden);
                }
                super.update(c);
                return;
            }
        }
    }

}
