/*
 * Works in one of four modes fixed by the constructor used, which also decides what payload holds.
 * Kind 0 paints two opposed score strips for a TargetFinder's two best entries over the children.
 * Kinds 1 and 2 pass button state on to a panel's item panel. Kind 3 keeps one SelectionPanel row
 * per entry of the current world's TargetTracker, adding, removing and refreshing rows before the
 * children update.
 */
package app.hud3;

import app.widget.OwnerBinding;
import app.comic.GameActions;
import app.editor3.TargetFinder;
import app.game.ui.ChartView;
import app.game.ui.InventoryPanel;
import app.game.ui.ItemListPanelController;
import app.game.ui.ListPanel;
import app.game.ui.ShapeView;
import app.game.ui.TargetInfoPanel;
import app.game.ui2.SelectionPanel;
import app.graphics.Batch;
import app.graphics.Clock;
import app.layout2.Orientation;
import app.model4.LinearLayout;
import app.ui.state.ButtonState;
import app.util.ArrayUtils;
import controller.GameController;
import goal.TargetEntry;
import goal.TargetTracker;
import icons.Icons;
import icons.ViewBase;

/**
 * Linear layout whose behaviour depends on {@link #kind}: a two-sided progress
 * gauge (0), forwarding of the button state to a panel's item view (1 and 2),
 * or a list with one row per tracked target (3).
 */
public final class GaugeView extends LinearLayout {
    public final int kind;
    /**
     * Holds a TargetFinder, InventoryPanel, ListPanel or GameController according to kind, and is
     * only read through the cast that matches kind, so the two must stay paired as the
     * constructors set them.
     */
    public final Object payload;

    public GaugeView(final TargetFinder finder) {
        super(Orientation.HORIZONTAL, 8);
        this.kind = 0;
        this.payload = finder;
    }

    public GaugeView(final InventoryPanel inventory) {
        super(Orientation.HORIZONTAL, 2);
        this.kind = 1;
        this.payload = inventory;
    }

    public GaugeView(final ListPanel list) {
        super(Orientation.HORIZONTAL, 2);
        this.kind = 2;
        this.payload = list;
    }

    public GaugeView(final GameController controller) {
        super(Orientation.VERTICAL, controller.tracker.currentWorld().getActorCount());
        this.kind = 3;
        this.payload = controller;
    }

    @Override
    public void render(final Batch batch) {
        switch (kind) {
            case 0: {
                // Children are drawn first, so the strips are painted over them.
                super.render(batch);
                final int width = this.width;
                // Splits the width into two halves with one pixel between them: width 101 gives 50
                // and 50 px, while width 100 gives 50 on the left and 49 on the right.
                final int splitIndex = width / 2;
                final int rightSplitIndex = width - splitIndex - 1;
                // The strip is 8 px tall and lies along the bottom edge of the view.
                final int rectY = this.height - 8;
                final TargetFinder finder = (TargetFinder) payload;
                int playerRoleIndex = 0;
                final TargetEntry entryA = finder.findBest(true);
                if (entryA != null) {
                    playerRoleIndex = entryA.getScore();
                }
                // Scales the score against the half width as a percentage: a score of 40 on a 50
                // px half fills 20 px. With no entry the bar stays empty.
                final int scoreA = playerRoleIndex * splitIndex / 100;
                final TargetEntry entryB = finder.findBest(false);
                int enemyRoleIndex = 0;
                if (entryB != null) {
                    enemyRoleIndex = entryB.getScore();
                }
                final int scoreB = enemyRoleIndex * rightSplitIndex / 100;
                // background of both halves, then the progress filled from the outer edges
                batch.fillRect(0.0F, rectY, splitIndex, 8.0F, -16753398);
                // The right background and its progress are anchored at the right edge, so the
                // second score grows leftwards toward the centre.
                batch.fillRect(width - rightSplitIndex, rectY, rightSplitIndex, 8.0F, -12254464);
                batch.fillRect(0.0F, rectY, scoreA, 8.0F, -11141276);
                batch.fillRect(width - scoreB, rectY, scoreB, 8.0F, -49869);
                break;
            } default: {
                super.render(batch);
            }
        }
    }

    @Override
    public void update(final Clock clock) {
        switch (kind) {
            case 3: {
                final GameController controller = (GameController) payload;
                final TargetTracker components = controller.tracker.currentWorld().state.snapshot.scheduler;

                // remove surplus rows
                while (children.size > components.entries.size) {
                    // Rows are removed from the end so the remaining rows keep their indices,
                    // which match tracker entries.
                    removeChildAt(children.size - 1);
                }
                // add missing rows
                while (children.size < components.entries.size) {
                    // Each new row wraps a fresh ListPanel in a SelectionPanel, gets its listeners
                    // and controller bindings, and starts enabled. The loop below fills in its
                    // values.
                    final ListPanel body = (ListPanel) Icons.DEFAULT.create(ListPanel.TYPE);
                    final SelectionPanel item = new SelectionPanel(body);
                    final GameActions selectAction = new GameActions(item, 23);
                    final ItemListPanelController itemPanel = body.itemPanel;
                    itemPanel.listener = new GameActions(selectAction, 24);

                    final TargetInfoPanel header = (TargetInfoPanel) itemPanel.target;
                    header.nameRow.bind(controller);
                    final ChartView chart = (ChartView) ((ShapeView) header.nameRow.panel).slider.chart;
                    chart.applyState(chart.style.mode != 0, false);
                    item.onStateChanged(ButtonState.ENABLED);
                    item.panel = new OwnerBinding(controller);
                    addChild(item, false);
                }

                // bring every row up to date with its entry
                for (int j = 0; j < components.entries.size; j++) {
                    final SelectionPanel item0 = (SelectionPanel) getChild(j);
                    final TargetEntry p0 = components.entryAt(j);
                    // entryAt can return null; such a row gets no selection and is blanked below.
                    item0.setSelected(p0 != null ? p0.target : null);
                    final short pos = p0 != null ? p0.rank : 0;
                    final int score = p0 != null ? p0.getScore() : 0;
                    // An entry counts as complete when its target is dead or removed, and its rank
                    // is then prefixed with a cross.
                    final boolean complete = p0 != null && (p0.target.state.isDead() || p0.target.removed);
                    final CharSequence message = p0 != null ? p0.getLabel() : null;
                    // The row's zoom, offset, locked and caption fields cache the rank, score,
                    // completion flag and label last written, so the labels are only set again
                    // when one of them differs.
                    if (pos != item0.zoom || score != item0.offset || complete != item0.locked || !ArrayUtils.equalsNullSafe(message, item0.caption)) {
                        item0.zoom = pos;
                        item0.offset = score;
                        item0.locked = complete;
                        item0.caption = message;
                        final ViewBase item2 = item0.target;
                        if (p0 != null) {
                            // Rank 3 yields 3. and, when complete, the cross mark followed by 3.
                            final String rankText = (complete ? "\u2715 " : "") + pos + ".";
                            final ListPanel row = (ListPanel) item2;
                            row.titleLabel.setText(rankText);
                            row.listLabel.setText(message);
                            row.scrollOffset = score;
                        } else {
                            final ListPanel row = (ListPanel) item2;
                            row.titleLabel.setText(null);
                            row.listLabel.setText(null);
                            row.scrollOffset = 0;
                        }
                    }
                }
                super.update(clock);
                break;
            } default: {
                super.update(clock);
            }
        }
    }

    @Override
    public void onStateChanged(final ButtonState state) {
        switch (kind) {
            case 2: {
                // Kinds 1 and 2 store the state and hand it to the payload's item panel instead of
                // calling super. Every other kind keeps the default handling.
                this.enabledState = state;
                ((ListPanel) payload).itemPanel.onStateChanged(state);
                break;
            } case 1: {
                this.enabledState = state;
                ((InventoryPanel) payload).itemPanel.onStateChanged(state);
                break;
            } default: {
                super.onStateChanged(state);
            }
        }
    }
}
