/*
 * Serves three separate roles: the constructor that is called fixes mode and reuses the same four
 * fields for different widgets. In mode 0 it builds a rotate toolbar with a primary button, two
 * rotate buttons and a details view, and setSelection enables the rotate buttons only for a
 * selection that has several rotations. In mode 1 it wraps a row and, on each update, moves the
 * row between a left-bottom and a right-top arrangement based on screen width. In mode 2 it copies
 * a ForwardingHandle's icon and text into an icon view and label on every update, as the mission
 * summary ribbon slots use it. Field names fit mode 0 only; in the other modes, read them through
 * the casts in update.
 */
package app.editor3;

import app.layout2.HorizontalFit;
import app.layout2.VerticalFit;
import app.ui13.GameBase;
import app.behavior.ForwardingHandle;
import app.widget.BaseWidget;
import app.collect.ActionTask;
import content.TextWidget;
import app.ui8.Button;
import app.ui8.DelayedHoverPane;
import app.ui8.PressState2;
import app.ui8.TextLabel;
import details.ShowDetails;
import widget.Element;
import app.game.ui.FormView;
import app.gameui.GameSettingsMenu;
import app.ui.CellGrid;
import app.model4.AlignedWidget;
import app.model4.ContentView;
import app.model4.InsetWidget;
import app.model4.LinearLayout;
import app.model4.PaddedWidget;
import text.markup.MarkupFormatter;
import app.map.MapView;
import app.map.SelectionState;
import app.setup.GameOptions;
import app.effects.IndexedWrapper;
import app.ui.state.ButtonState;
import app.ui.state.Visibility;
import app.avatar2.DispatchRunnable;
import app.graphics.Clock;
import app.editor2.ToolbarAction;
import ui.widget.ViewGroup;
import icons.IconLinkResolver;
import icons.Icons;
import widget.Widget;
import zones.ZoneAccess;

public final class RotateButtonsPanel extends AlignedWidget {
    // selects which of the three layouts this panel manages
    public final int mode;
    /**
     * Clockwise button in mode 0, the LinearLayout row in mode 1 and the ForwardingHandle in mode
     * 2, which is why it is typed Object.
     */
    public final Object rotateClockwiseButton;
    /**
     * Counter-clockwise button in mode 0, outer inset wrapper in mode 1, and the group that is
     * shown or hidden in mode 2.
     */
    public final Element rotateCounterClockwiseButton;
    /**
     * Details view in mode 0, inner inset in mode 1, icon view in mode 2.
     */
    public final Element rotationDisplay;
    /**
     * In mode 0 it holds the last selection shown, compared by identity in setSelection; mode 1
     * stores the hover pane here and mode 2 the label.
     */
    public Object currentSelection;

    public RotateButtonsPanel(ZoneAccess access, ActionTask actionTask, MapView target) {
        super();
        this.mode = 0;

        // The primary button uses cell 0 of the shared grid and dispatches code 15 through the
        // action task.
        BaseWidget primaryButton = new BaseWidget(null);
        primaryButton.setIcon(CellGrid.shared.cells[0]);
        primaryButton.setSettings(new DispatchRunnable(actionTask, 15));

        this.rotationDisplay = new ShowDetails(access, false);

        // Both rotate buttons start disabled until setSelection sees a suitable selection; their
        // ToggleListeners get 0 for counter-clockwise and 1 for clockwise, the only difference
        // between them.
        this.rotateCounterClockwiseButton = new BaseWidget(null);
        ((BaseWidget) this.rotateCounterClockwiseButton).setIcon(CellGrid.shared.cells[1]);
        ((BaseWidget) this.rotateCounterClockwiseButton).setSubtitle(new IndexedWrapper(-11513776,
                ((BaseWidget) this.rotateCounterClockwiseButton).getIcon(PressState2.NORM)));
        ((Widget) this.rotateCounterClockwiseButton).setEnabledState(ButtonState.DISABLED);
        ((BaseWidget) this.rotateCounterClockwiseButton).setSettings(new ToggleListener(target, actionTask, 0));

        this.rotateClockwiseButton = new BaseWidget(null);
        ((BaseWidget) this.rotateClockwiseButton).setIcon(CellGrid.shared.cells[2]);
        ((BaseWidget) this.rotateClockwiseButton).setSubtitle(new IndexedWrapper(-11513776,
                ((BaseWidget) this.rotateClockwiseButton).getIcon(PressState2.NORM)));
        ((Widget) this.rotateClockwiseButton).setEnabledState(ButtonState.DISABLED);
        ((BaseWidget) this.rotateClockwiseButton).setSettings(new ToggleListener(target, actionTask, 1));

        // The state button is the model of the FormView fetched from Icons.DEFAULT, reconfigured
        // in place: its background is cleared and its icon, popup and listener are replaced.
        Button stateSlot = ((FormView) Icons.DEFAULT.get(FormView.FACTORY)).model;
        stateSlot.setBackground(null);
        stateSlot.setIconForAll(CellGrid.shared.cells[3]);
        stateSlot.setPopup(new IndexedWrapper(-11513776, stateSlot.icons[0]));
        stateSlot.stateListener = new ActionTask(this, actionTask, access, 20, false);

        // The hover texts put the Q and E key links in front of the translated rotate hints, so
        // changing those options changes the shown keys.
        Element layout = new GameSettingsMenu(".-..",
                new Element[]{
                        GameBase.leftTop(GameBase.sized(primaryButton, 52, 52)),
                        GameBase.emptySpacer(),
                        GameBase.sized(
                                new DelayedHoverPane(rotateCounterClockwiseButton,
                                        MarkupFormatter.replaceTokens(IconLinkResolver.keyLink(
                                                GameOptions.qKey,
                                                true) + ": "
                                                + GameBase.translate(
                                                "RotateCounterClockwiseETC[i18n]: Rotate Counter-Clockwise."))),
                                52, 52),
                        GameBase.sized(
                                new DelayedHoverPane((Element) this.rotateClockwiseButton,
                                        MarkupFormatter.replaceTokens(IconLinkResolver.keyLink(
                                                GameOptions.eKey,
                                                true) + ": "
                                                + GameBase.translate(
                                                "RotateClockwiseETC[i18n]: Rotate Clockwise."))),
                                52, 52)
                }, 1);

        Element content = new GameSettingsMenu("..",
                new Element[]{
                        GameBase.padded(layout, 0, 2, 0, 0),
                        GameBase.row(223, GameBase.column(1, rotationDisplay))
                },
                0);

        // The whole toolbar is offset by 156 inside a PaddedWidget, which becomes the panel's
        // single child.
        this.setSingleChild(new PaddedWidget(content, 0, 156));
    }

    /**
     * Only valid in mode 0, because it casts the fields to ShowDetails and BaseWidget; passing the
     * same selection object again does nothing.
     */
    public void setSelection(SelectionState selectionState) {
        if (selectionState != currentSelection) {
            currentSelection = selectionState;
            ((ShowDetails) rotationDisplay).show(selectionState, null);
            Widget counterClockwise = (BaseWidget) rotateCounterClockwiseButton;
            Widget clockwise = (BaseWidget) rotateClockwiseButton;
            // rotating only makes sense when there is more than one rotation
            if (selectionState != null && selectionState.active && selectionState.type.mode.size() > 1) {
                // Example: an active selection whose type has a mode list of size 2 enables both
                // buttons, while size 1, an inactive selection or null disables both.
                clockwise.setEnabledState(ButtonState.ENABLED);
                counterClockwise.setEnabledState(ButtonState.ENABLED);
            } else {
                clockwise.setEnabledState(ButtonState.DISABLED);
                counterClockwise.setEnabledState(ButtonState.DISABLED);
            }
        }
    }

    /**
     * Stores the row in rotateClockwiseButton, the outer inset in rotateCounterClockwiseButton,
     * the inner inset in rotationDisplay and the hover pane in currentSelection; update depends on
     * exactly this mapping, while content and the fills go to the base widget.
     */
    public RotateButtonsPanel(Element content, LinearLayout layout, InsetWidget column,
                              InsetWidget rightColumn, DelayedHoverPane row) {
        super(content, HorizontalFit.FILL_X, VerticalFit.FILL_Y);
        this.mode = 1;
        this.rotateClockwiseButton = layout;
        this.rotateCounterClockwiseButton = column;
        this.rotationDisplay = rightColumn;
        this.currentSelection = row;
    }

    @Override
    public void update(Clock clock) {
        HorizontalFit fit;
        LinearLayout row;
        DelayedHoverPane hoverPane;
        InsetWidget inner;
        InsetWidget outer;
        switch (mode) {
            case 1:
                // narrow screens put the panel on the left and at the bottom
                fit = GameBase.screen.width < 800 ? HorizontalFit.LEFT : HorizontalFit.RIGHT;
                // The row is rebuilt only when the chosen side changes, so crossing the threshold
                // reorders it once instead of every frame. Width 640 gives LEFT, BOTTOM, outer
                // insets 132, 0, 0, 8 and inner before hoverPane; width 800 or more gives RIGHT,
                // TOP, insets 0, 120, 8, 0 and hoverPane first.
                if (fit != this.horizontalAlignment) {
                    this.setHorizontalAlignment(fit);
                    this.setVerticalAlignment(
                            fit == HorizontalFit.LEFT ? VerticalFit.BOTTOM : VerticalFit.TOP);
                    row = (LinearLayout) this.rotateClockwiseButton;
                    // Clearing first means each child is added exactly once; without it every
                    // switch would add the two children again.
                    row.removeAllChildren();
                    hoverPane = (DelayedHoverPane) this.currentSelection;
                    inner = (InsetWidget) this.rotationDisplay;
                    outer = (InsetWidget) this.rotateCounterClockwiseButton;
                    if (fit == HorizontalFit.LEFT) {
                        outer.setInsets(132, 0, 0, 8);
                        row.addChild(inner, false);
                        row.addChild(hoverPane, false);
                    } else {
                        outer.setInsets(0, 120, 8, 0);
                        row.addChild(hoverPane, false);
                        row.addChild(inner, false);
                    }
                }

                // The base update runs after any relayout in this mode, so it works on the new
                // alignment and children.
                super.update(clock);
                break;
            case 2:
                // Here the base update runs before the handle is read, so its icon and text are
                // copied after the base pass.
                super.update(clock);
                ForwardingHandle handle = (ForwardingHandle) this.rotateClockwiseButton;
                TextWidget icon = handle.getIcon();
                TextLabel label = (TextLabel) this.currentSelection;
                ContentView iconView = (ContentView) this.rotationDisplay;
                ViewGroup group = (InsetWidget) this.rotateCounterClockwiseButton;
                // A handle without an icon hides its whole group and clears the icon view and
                // label, so an empty slot takes no space and shows no stale text.
                if (icon != null) {
                    group.setVisibility(Visibility.VISIBLE);
                    iconView.setContent(handle.getIcon());
                    label.setText(handle.getText());
                } else {
                    group.setVisibility(Visibility.INVISIBLE_GONE);
                    iconView.setCanvas(null);
                    label.setText(null);
                }
                break;
            default:
                super.update(clock);
                break;
        }

    }

    /**
     * In the mission summary the same inset is passed both as content and as the group, so hiding
     * the group hides everything the panel shows.
     */
    public RotateButtonsPanel(InsetWidget content, ForwardingHandle handle, InsetWidget inset, ContentView iconView, TextLabel label) {
        super(content);
        this.mode = 2;
        this.rotateClockwiseButton = handle;
        this.rotateCounterClockwiseButton = inset;
        this.rotationDisplay = iconView;
        this.currentSelection = label;
    }
}
