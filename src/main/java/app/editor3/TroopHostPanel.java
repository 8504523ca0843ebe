/*
 * Shows up to eight slots for the troops hosted by the selected units, grouped by model, after an
 * info button that explains the hosted-troop shortcuts. The constructor lays out the info button
 * and eight 52-by-52 slot buttons in a wrapping scroll area. Each slot's hover pane, preview,
 * count text and troop list sit in parallel arrays indexed by slot. update tallies the hosted
 * troops per model in troopScores, gives the most frequent models to the first slots and merges
 * any leftovers into the last slot. It then clears the tally and refreshes each slot's visibility,
 * tooltip, preview, marker and count.
 */
package app.editor3;

import actor.Actor;
import panels.PanelContext;
import app.ui.CellGrid;
import app.collect.ObjectList;
import app.collect.RankedList;
import app.editor.AbstractFontRenderer;
import app.editor.GestureType;
import app.editor.ModeNode;
import app.effects.AlignedWrapper;
import app.effects.EmptyNode;
import app.effects.FixedSizeWrapper;
import app.effects.FlaggedWrapper;
import app.effects.IndexedWrapper;
import app.effects.InsetWrapper;
import app.effects.NumericText;
import app.font.ScaledFont;
import app.font.ScopedStateNode;
import app.font.TintSettings;
import app.format.FormatBase;
import app.graphics.Clock;
import app.hud.InfoAction;
import app.map.MapView;
import app.model4.FixedSizeLayout;
import app.model4.WidgetGroup;
import app.model4.WrapLayout;
import app.model5.Model;
import app.model5.Piece;
import app.setup.GameOptions;
import app.setup.Markers;
import app.shortcuts.KeyCode;
import app.stats.view.TranslatorView;
import app.ui.state.Visibility;
import app.ui13.GameBase;
import app.ui8.DelayedHoverPane;
import app.widget.BaseWidget;
import controller.GameController;
import icons.IconLinkResolver;
import text.markup.MarkupFormatter;

public final class TroopHostPanel extends AbstractPanel {
    public final MapView gameView;
    public final GameController game;

    /**
     * The tally is filled and cleared within one update call, so it starts empty each time.
     */
    public final RankedList troopScores = new RankedList(32);
    public final DelayedHoverPane[] slotPanels;
    /**
     * Holds the model each slot's tooltip was last built for, so the markup is rebuilt only when a
     * slot's model changes.
     */
    public final Model[] slotTrainers;
    public final app.overlay.MapView[] selectors;
    /**
     * One marker wrapper is shared by the whole panel, and only the last slot's layers include it.
     */
    public final AlignedWrapper nation;
    public final NumericText[] nums;
    /**
     * Holds the units assigned to each slot; update resets and refills these lists on every call.
     */
    public final ObjectList[] troopLists;


    public TroopHostPanel(final PanelContext t, final MapView greenBoard, GameController b) {
        game = b;
        gameView = greenBoard;
        ScaledFont font = ScaledFont.ofWidth(FormatBase.topAlign, 12.0F);
        TintSettings tint = TintSettings.createDefault();
        tint.setHoverColor(-16777216);
        final ScopedStateNode numberText = ScopedStateNode.withState(font, tint);
        WidgetGroup group = new WrapLayout(24);
        setSingleChild(GameBase.scrollArea(104, group));

        TranslatorView infoButton = new BaseWidget(null);
        infoButton.setTitle(new IndexedWrapper(-1513240, CellGrid.shared.cells[17]));
        infoButton.setSubtitle(new IndexedWrapper(-10461088, CellGrid.shared.cells[17]));
        infoButton.setSettings(new InfoAction(t, 17));
        FixedSizeLayout infoLayout = GameBase.fixedSize(
                FormatBase.createSimpleComponent(Markers.slot23, null, infoButton), 104, 52);

        final CharSequence panelText = MarkupFormatter.replaceTokens(
                IconLinkResolver.keyLink(GameOptions.tKey, true)
                        + ": " + GameBase.translate("SelectHostedTroopsETC[i18n]: Select hosted troops.")
                        + "\n\n" +
                        GameBase.formatTranslated("AlternativelyUnloadTroopsUsingXETC[i18n]: Alternatively, unload hosted troops using {0}."
                                , MarkupFormatter.iconTag(GestureType.MOUSE_PUSH_2X1) + "+"
                                        + IconLinkResolver.keyLink(KeyCode.ALT_LEFT, true)));
        group.appendChild(new DelayedHoverPane(infoLayout, panelText));

        // All per-slot arrays have eight entries. The loops here and in update use
        // slotPanels.length and troopLists.length, so these sizes must stay equal.
        this.slotPanels = new DelayedHoverPane[8];
        this.slotTrainers = new Model[8];
        this.selectors = new app.overlay.MapView[8];
        this.nation = AbstractFontRenderer.alignCenter(null);
        this.nums = new NumericText[8];
        this.troopLists = new ObjectList[8];
        for (int org = 0; org < this.slotPanels.length; ++org) {
            // The hotkey is the entry org places past GameOptions.f1Key in KeyCode.ALL_KEYS; for
            // example, slot 2 uses the key two after it. update derives the same key for the
            // tooltip.
            final KeyCode slot_x = KeyCode.ALL_KEYS[GameOptions.f1Key.ordinal() + org];
            app.overlay.MapView canv = new app.overlay.MapView(b, null);
            canv.useCache = true;
            NumericText num = new NumericText(numberText, -986896);
            num.suffix = "x";
            // Each slot button is a TroopSlotButton tied to the map view and the slot's hotkey.
            // Its settings are a SlotListener for this slot index.
            TranslatorView view = new TroopSlotButton(greenBoard, slot_x);
            AlignedWrapper preview = AbstractFontRenderer.alignLeftBottom(
                    new InsetWrapper(canv, 5, 0, -8, 5));
            // the last slot also shows a marker when it collects several models
            ModeNode badge = org >= -1 + this.slotPanels.length
                    ? this.nation
                    : EmptyNode.INSTANCE;
            FixedSizeWrapper badgeBox = new FixedSizeWrapper(52, 52, badge);
            AlignedWrapper count = AbstractFontRenderer.alignLeftBottom(
                    new InsetWrapper(num, 6, 0, 0, 3));
            view.setTitle(AbstractFontRenderer.createLayerGroup(
                    preview,
                    badgeBox,
                    new FixedSizeWrapper(52, 52, count)));
            view.setSubtitle(AbstractFontRenderer.createLayerGroup(
                    new FlaggedWrapper(
                            new IndexedWrapper(-10461088, preview)),
                    new FixedSizeWrapper(52, 52, EmptyNode.INSTANCE)));
            view.setSettings(new SlotListener(org, this, 1, t));
            this.troopLists[org] = new ObjectList(64, true);
            this.slotPanels[org] = new DelayedHoverPane(GameBase.fixedSize(view, 52, 52));
            this.selectors[org] = canv;
            this.nums[org] = num;
            group.appendChild(this.slotPanels[org]);
        }

    }

    @Override
    public final void update(final Clock gameClock) {
        final Actor selected = game.getSettings();
        final MapView gftBoard = gameView;
        final RankedList slotByModel = troopScores;
        // count the hosted troops of the selected player per model
        if (selected != null) {
            // Counts only troops in the rally points of selected groups that have hasValidator set
            // and are owned by the selected actor. With no selected actor the tally stays empty,
            // and every slot ends up hidden.
            for (int i = 0, b = gftBoard.selectionState.units.size(); i < b; ++i) {
                final Piece loadGroup = (Piece) gftBoard.selectionState.units.get(i);
                if (loadGroup.selected) {
                    for (int b2 = loadGroup.rally.rallyPoints.size, j = 0; j < b2; ++j) {
                        final Piece unit = loadGroup.rally.rallyPoints.get(j);
                        if (unit.hasValidator && unit.ownership.isOwnedBy(selected)) {
                            slotByModel.addCount(1, unit.model);
                        }
                    }
                }
            }
        }

        // fill the slots with the most frequent models; the last slot takes all remaining ones
        boolean hasUnknown = false;
        for (int slot = 0; slot < troopLists.length; ++slot) {
            final ObjectList uloadGroup = troopLists[slot];
            uloadGroup.reset();
            int maxDex = Integer.MIN_VALUE;
            int bestDex = -1;
            // A linear scan for the top score. The strict comparison keeps the first of equal
            // scores; for example, ranks 3, 5, 5 pick index 1.
            for (int j = 0, b = slotByModel.list.size; j < b; ++j) {
                int score = slotByModel.rankAt(j);
                if (score > maxDex) {
                    bestDex = j;
                    maxDex = score;
                }
            }
            ObjectList slotByModelX = slotByModel.list;
            // bestDex stays -1 once the tally is empty, so the remaining slots get empty lists.
            if (bestDex >= 0) {
                Model model = (Model) slotByModelX.get(bestDex);
                for (int i = 0, b = gftBoard.selectionState.units.size(); i < b; ++i) {
                    final Piece loadGroup = (Piece) gftBoard.selectionState.units.get(i);
                    if (loadGroup.selected) {
                        for (int b2 = loadGroup.rally.rallyPoints.size, j = 0; j < b2; ++j) {
                            final Piece unit = loadGroup.rally.rallyPoints.get(j);
                            if (unit.hasValidator && unit.ownership.isOwnedBy(selected) && unit.model.equals(model)) {
                                uloadGroup.add(unit);
                            }
                        }
                    }
                }
                // Removing the chosen model lets the next slot pick the next most frequent one.
                slotByModel.removeAt(bestDex);
            }
            // On the last slot, every model still in the tally is merged into that slot and
            // hasUnknown marks it as mixed. For example, with ten models, slots 0 to 6 get the
            // seven most frequent, and slot 7 gets the eighth plus the two left over. With exactly
            // eight models, nothing is merged.
            if (slot >= troopLists.length - 1 && slotByModelX.size > 0) {
                while (slotByModelX.size > 0) {
                    Model model = (Model) slotByModelX.get(slotByModelX.size - 1);
                    for (int i2 = 0, b = gftBoard.selectionState.units.size(); i2 < b; ++i2) {
                        final Piece loadGroup = (Piece) gftBoard.selectionState.units.get(i2);
                        if (loadGroup.selected) {
                            for (int b2 = loadGroup.rally.rallyPoints.size, i3 = 0; i3 < b2; ++i3) {
                                final Piece unit = loadGroup.rally.rallyPoints.get(i3);
                                if (unit.hasValidator && unit.ownership.isOwnedBy(selected) && unit.model.equals(model)) {
                                    uloadGroup.add(unit);
                                }
                            }
                        }
                    }
                    // slotByModelX is the tally's own list, so removing by model shrinks it and
                    // ends the while loop.
                    slotByModel.remove(model);
                }
                hasUnknown = true;
            }
        }
        slotByModel.clear();

        for (int idx = 0; idx < troopLists.length; ++idx) {
            final ObjectList sub = troopLists[idx];
            if (sub.size > 0) {
                // The model is taken from the slot's first unit; for a mixed last slot it is only
                // one of its models.
                final Model model = ((Piece) sub.get(0)).model;
                final KeyCode hotkey = KeyCode.ALL_KEYS[GameOptions.f1Key.ordinal() + idx];
                slotPanels[idx].setVisibility(Visibility.VISIBLE);
                if (slotTrainers[idx] != model) {
                    slotPanels[idx].text = MarkupFormatter.replaceTokens(
                            IconLinkResolver.keyLink(hotkey, true) + " " + model);
                    slotTrainers[idx] = model;
                }
                // A mixed last slot shows no preview model and puts marker cell 26 into the shared
                // badge; otherwise the badge is emptied. Because the badge is shared, the last
                // visible slot decides what it holds.
                if (idx >= troopLists.length - 1 && hasUnknown) {
                    selectors[idx].updateLayout(null, null);
                    nation.setChild(CellGrid.shared.cells[26]);
                } else {
                    selectors[idx].updateLayout(((Piece) sub.get(0)).model, null);
                    nation.setChild(null);
                }
                // The count appears only for two or more units. For example, 3 units show the
                // number with the x suffix, and a single unit shows no text.
                if (sub.size >= 2) {
                    nums[idx].setNumber(sub.size);
                } else {
                    nums[idx].setText(null);
                }
            } else {
                slotPanels[idx].setVisibility(Visibility.INVISIBLE_GONE);
            }
        }
        super.update(gameClock);
    }

}
